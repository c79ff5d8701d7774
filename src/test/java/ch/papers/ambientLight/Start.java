/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints its buttons
 * and options, and renders it to a PNG. It can optionally press one button or option by its exact
 * word and render the screen that opens. show() builds any activity up to resume and runs at most
 * 300 main-looper tasks. It gathers Buttons with the recursive buttons() walk and draws the window
 * into a bitmap the size of the display. The latest showing dialog is drawn centred on top.
 * start() only decides which intent to hand to show() next.
 */
package ch.papers.ambientLight;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric as Android would: the manifest's launcher activity, its screen
 * written to target/NAME.png and its buttons' and options' words printed. Given a word
 * (-Dpress=Relax), it presses that button or option and shows the screen that opens the same way.
 * Not part of the default test run: mvn -q test -Dtest=Start [-Dpress=WORD]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity the manifest marks as launcher.
		Activity menu = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String word = System.getProperty("press");
		// With no word given, only the launcher screen is rendered.
		if (word == null) {
			return;
		}
		for (Button button : buttons(menu.getWindow().getDecorView(), new ArrayList<Button>())) {
			// The match is exact and case-sensitive against the button's displayed text.
			if (word.equals(button.getText().toString())) {
				button.performClick();
			}
		}
		Menu options = new RoboMenu(menu);
		// The return value is ignored here because only the item titles are compared.
		menu.onCreateOptionsMenu(options);
		for (int k = 0; k < options.size(); k++) {
			if (word.equals(options.getItem(k).getTitle().toString())) {
				menu.onOptionsItemSelected(options.getItem(k));
			}
		}
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The intent is null when nothing matched or the match started nothing; Exit finishes the
		// menu instead.
		if (next == null) {
			System.out.println(menu.isFinishing() ? "The menu finished." : "Nothing opened for " + word);
		} else {
			show(next);
		}
	}

	/** Starts the activity, lets a mood screen take its first animation steps, and shows it. */
	private static Activity show(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The build stops at resume, because setup()'s idle would never end on a mood screen.
		Activity activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null)
				.resume().get();
		// A mood screen never goes idle since its animation reposts, so the cap of 300 tasks ends
		// the loop; other screens stop as soon as the looper is idle.
		for (int k = 0; k < 300 && !shadowOf(getMainLooper()).isIdle(); k++) {
			shadowOf(getMainLooper()).runOneTask();
		}
		String name = type.getSimpleName();
		System.out.println("Opened " + name + ": " + activity.getTitle());
		List<String> words = new ArrayList<String>();
		for (Button button : buttons(activity.getWindow().getDecorView(), new ArrayList<Button>())) {
			words.add(button.getText().toString());
		}
		if (!words.isEmpty()) {
			System.out.println("Buttons: " + String.join(", ", words));
		}
		Menu options = new RoboMenu(activity);
		// Options are printed only when the activity asks for its menu to be shown.
		if (activity.onCreateOptionsMenu(options)) {
			for (int k = 0; k < options.size(); k++) {
				System.out.println("Options menu: " + options.getItem(k).getTitle());
			}
		}
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// EXACTLY makes the window fill the whole bitmap.
		draw(activity.getWindow().getDecorView(), canvas, width, height, MeasureSpec.EXACTLY);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": "
					+ String.join(", ", shadowOf(dialog).getItems()));
			// AT_MOST lets the dialog wrap its content within 90% of the width; on a 720-pixel
			// display that is at most 648, drawn centred over the screen.
			draw(dialog.getWindow().getDecorView(), canvas, width * 9 / 10, height, MeasureSpec.AT_MOST);
		}
		// The path is relative to the working directory.
		String file = "target/" + name + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
		return activity;
	}

	/** Lays the view out to (mode EXACTLY) or within (AT_MOST) width and height, and draws it centred. */
	private static void draw(View view, Canvas canvas, int width, int height, int mode) {
		view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
		// Laying out at the origin with the measured size makes getWidth and getHeight valid for
		// the centring in draw.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// save and restore keep the translation from carrying into the next draw on the same
		// canvas.
		canvas.save();
		// Example: a 720-pixel canvas and a 648-pixel view give a left offset of 36.
		canvas.translate((canvas.getWidth() - view.getWidth()) / 2f, (canvas.getHeight() - view.getHeight()) / 2f);
		view.draw(canvas);
		canvas.restore();
	}

	/**
	 * The walk is depth-first and adds Buttons to found in child order, so printed words follow
	 * layout order.
	 */
	private static List<Button> buttons(View view, List<Button> found) {
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				buttons(((ViewGroup) view).getChildAt(k), found);
			}
		}
		return found;
	}
}
