/*
 * Runs the app's menu activity under Robolectric and checks that its buttons and options menu
 * start the right screens. It then follows each mood screen from its timer dialog through pause
 * and resume, its colour cycle and its finish at the picked limit. The helpers chain: press clicks
 * a button and captures the intent, and open builds the screen from that intent. After that, pick
 * answers the dialog, fadesThrough steps the main looper one task at a time, and finishesAt jumps
 * the clock to just short of the deadline. The screens' private fields timer, colorArray,
 * startTime and mInstrumentation are read by reflection.
 */
package ch.papers.ambientLight;

import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as its manifest joins it: the menu, its buttons and options menu, and the screens they
 * open. A mood screen's animation reposts itself, so its steps run one task at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * JUnit makes a new test instance for each test, so every test starts from a freshly set-up
	 * menu activity.
	 */
	private final main menu = Robolectric.buildActivity(main.class).setup().get();

	/** Presses a menu button and answers the screen it started. */
	private Intent press(int button) {
		menu.findViewById(button).performClick();
		// getNextStartedActivity takes the recorded intent off the queue and answers null when the
		// click started nothing, as with ExitB.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuIsFullScreenAndEachButtonStartsItsScreen() {
		assertTrue((menu.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0);
		// There are five buttons and words but only four screens, because Exit starts no screen;
		// the second loop stops before it.
		int[] buttons = {R.id.RelaxB, R.id.ExciteB, R.id.CreativeB, R.id.ConcentrateB, R.id.ExitB};
		String[] words = {"Relax", "Excite", "Creative", "Concentrate", "Exit"};
		Class<?>[] screens = {Relax.class, Excite.class, Creative.class, Concentrate.class};
		for (int k = 0; k < buttons.length; k++) {
			assertEquals(words[k], ((Button) menu.findViewById(buttons[k])).getText().toString());
		}
		for (int k = 0; k < screens.length; k++) {
			// Each press takes its own intent off the queue, so one button's screen is never
			// compared against another button's.
			assertEquals(screens[k].getName(), press(buttons[k]).getComponent().getClassName());
		}
	}

	@Test
	public void exitFinishesTheMenu() {
		assertNull(press(R.id.ExitB));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutOpensFromTheOptionsMenuAndShowsTheAboutText() {
		// The activity fills a RoboMenu as it would the options menu, and the About item is
		// expected at index 0.
		Menu options = new RoboMenu(menu);
		assertTrue(menu.onCreateOptionsMenu(options));
		assertEquals(menu.getString(R.string.about_name), options.getItem(0).getTitle().toString());
		menu.onOptionsItemSelected(options.getItem(0));
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(About.class.getName(), started.getComponent().getClassName());
		// The About screen is built from the very intent the menu started.
		About about = Robolectric.buildActivity(About.class, started).setup().get();
		// The content frame's first child is the view About set as its content, and the test
		// expects it to be a TextView.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}

	/** Opens a mood screen from its menu button, up to onResume: idling after it never returns. */
	private <T extends Activity> T open(int button, Class<T> screen) {
		// The lifecycle is built step by step instead of with setup(), because setup()'s final
		// idle would keep running the reposted animation.
		T activity = Robolectric.buildActivity(screen, press(button)).create().start().postCreate(null)
				.resume().get();
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & FLAG_KEEP_SCREEN_ON) != 0 && (flags & FLAG_FULLSCREEN) != 0);
		assertEquals(Color.WHITE, color(activity));
		// The latest alert dialog is the timer dialog the screen showed while starting.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Set the Timer!", shadowOf(dialog).getTitle().toString());
		// pick's item index follows this order, so 0 through 3 are 5, 10, 30 and 60 minutes, and 4
		// is infinity.
		assertArrayEquals(new String[] {"5 Min", "10 Min", "30 Min", "60 Min", "\u221E Min"},
				shadowOf(dialog).getItems());
		return activity;
	}

	private static int color(Activity activity) {
		// A background that is not a ColorDrawable fails here with a ClassCastException.
		return ((ColorDrawable) activity.findViewById(R.id.mScreen).getBackground()).getColor();
	}

	private static void pick(int item, String label) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Picking an item must also show a toast repeating its label.
		assertEquals(label, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * From white, the background reaches each colour in turn and then the first again, moving one
	 * channel by at most 5 per step, a step at least every 50 ms.
	 */
	private static void fadesThrough(Activity activity, int[] colors) {
		int shown = color(activity);
		long last = ShadowSystem.currentTimeMillis();
		// The loop runs colors.length + 1 passes, and pass k targets colors[k % length]; with
		// three colours the targets are 0, 1, 2, 0, which proves the cycle wraps.
		for (int k = 0; k <= colors.length; k++) {
			for (int tasks = 0; shown != colors[k % colors.length]; tasks++) {
				// Capping each colour at 2000 tasks makes a stuck animation fail instead of
				// looping forever.
				assertTrue(tasks < 2000);
				// In paused looper mode, running a task moves the clock to that task's due time,
				// so the elapsed time checked below reflects the posted delay.
				shadowOf(getMainLooper()).runOneTask();
				int now = color(activity);
				if (now != shown) {
					// This is the sum of channel differences; for example, going from white to
					// (255, 250, 255) gives moved 5 and channels 1.
					int moved = Math.abs(Color.red(now) - Color.red(shown)) + Math.abs(Color.green(now)
							- Color.green(shown)) + Math.abs(Color.blue(now) - Color.blue(shown));
					int channels = (Color.red(now) != Color.red(shown) ? 1 : 0) + (Color.green(now)
							!= Color.green(shown) ? 1 : 0) + (Color.blue(now) != Color.blue(shown) ? 1 : 0);
					assertTrue(moved <= 5 && channels == 1);
					// Tasks that leave the colour unchanged do not reset last, so the 50 ms is
					// measured between visible changes.
					assertTrue(ShadowSystem.currentTimeMillis() - last >= 50);
					last = ShadowSystem.currentTimeMillis();
					shown = now;
				}
			}
		}
		// A full cycle must fit inside the picked limit.
		assertFalse(activity.isFinishing());
	}

	/** Runs the screen to just before its limit, then on until it finishes, right after the limit. */
	private static void finishesAt(Activity activity, long deadline) {
		// Worked example: with startTime 1000, a limit of 300000 and a current time of 20000, the
		// clock advances 280900 ms to 300900, which is 100 ms before the deadline of 301000.
		ShadowSystemClock.advanceBy(Duration.ofMillis(deadline - 100 - ShadowSystem.currentTimeMillis()));
		for (int tasks = 0; !activity.isFinishing(); tasks++) {
			// Before each task the screen must still be short of the deadline, so it has to finish
			// on the first task that runs at or after the deadline, within 20 tasks.
			assertTrue(tasks < 20 && ShadowSystem.currentTimeMillis() < deadline);
			shadowOf(getMainLooper()).runOneTask();
		}
		assertTrue(ShadowSystem.currentTimeMillis() >= deadline);
	}

	/**
	 * Opens a mood screen from the menu, picks a time, and follows the screen through its own colours
	 * until it finishes once that time has passed.
	 */
	private void runsUntilTheLimit(int button, Class<? extends Activity> screen, int item,
			String label, long limit) {
		Activity activity = open(button, screen);
		pick(item, label);
		// The timer is kept in milliseconds: 5 × 60 × 1000 = 300000.
		assertEquals(limit, (long) ReflectionHelpers.getField(activity, "timer"));
		// Paused, the screen holds its colour; resumed, it goes on.
		int held = color(activity);
		// Activity's private Instrumentation runs the screen's own onPause and onResume, as
		// Android would.
		Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
		instrumentation.callActivityOnPause(activity);
		// Twenty tasks while paused must leave the colour exactly where it was.
		for (int tasks = 0; tasks < 20; tasks++) {
			shadowOf(getMainLooper()).runOneTask();
		}
		assertEquals(held, color(activity));
		instrumentation.callActivityOnResume(activity);
		fadesThrough(activity, ReflectionHelpers.<int[]>getField(activity, "colorArray"));
		// The screen should finish at startTime + limit.
		finishesAt(activity, ReflectionHelpers.<Long>getField(activity, "startTime") + limit);
	}

	@Test
	public void relaxFadesThroughItsColoursUntilFiveMinutesPass() {
		// Items 0 through 3 pair with limits of 5, 10, 30 and 60 minutes in milliseconds.
		runsUntilTheLimit(R.id.RelaxB, Relax.class, 0, "5 Min", 300000);
	}

	@Test
	public void creativeFadesThroughItsColoursUntilTenMinutesPass() {
		runsUntilTheLimit(R.id.CreativeB, Creative.class, 1, "10 Min", 600000);
	}

	@Test
	public void exciteFadesThroughItsColoursUntilThirtyMinutesPass() {
		runsUntilTheLimit(R.id.ExciteB, Excite.class, 2, "30 Min", 1800000);
	}

	@Test
	public void concentrateFadesThroughItsColoursUntilAnHourPasses() {
		runsUntilTheLimit(R.id.ConcentrateB, Concentrate.class, 3, "60 Min", 3600000);
	}

	@Test
	public void withInfinityOrNoPickTheScreenGoesOn() {
		Relax unpicked = open(R.id.RelaxB, Relax.class);
		// pick acts on the latest dialog, so only the second screen gets a choice, and the first
		// keeps its dialog unanswered.
		Relax infinite = open(R.id.RelaxB, Relax.class);
		pick(4, "\u221E Min");
		// A timer of 0 stands for no limit.
		assertEquals(0, infinite.timer);
		// Two hours is past every finite choice, so neither screen may finish.
		ShadowSystemClock.advanceBy(Duration.ofHours(2));
		for (int tasks = 0; tasks < 20; tasks++) {
			shadowOf(getMainLooper()).runOneTask();
		}
		assertFalse(unpicked.isFinishing() || infinite.isFinishing());
		// Both screens have left white, which shows that their animations ran.
		assertTrue(color(unpicked) != Color.WHITE && color(infinite) != Color.WHITE);
	}
}
