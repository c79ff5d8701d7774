/*
 * Tests Screen against a plain Activity's window. A brightness value is clamped to 10 through 100
 * and stored as screenBrightness from 0.1 to 1.0. Fullscreen sets both keep-on and fullscreen
 * flags, and the width and height come from the display's pixels.
 */
package ch.papers.methods;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final Screen screen = new Screen(activity);

	private float brightness(int value) {
		screen.setBrightness(value);
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void brightnessIsClampedTo10Through100AndSetAsATenthToOne() {
		// A value of 55 is within range, so it becomes 55 / 100 = 0.55.
		assertEquals(0.55f, brightness(55), 1e-6f);
		// A value of 5 is raised to 10, giving 0.1.
		assertEquals(0.1f, brightness(5), 1e-6f);
		// A value of 150 is capped at 100, giving 1.0.
		assertEquals(1.0f, brightness(150), 1e-6f);
	}

	@Test
	public void fullscreenKeepsTheScreenOnAndHidesTheStatusBar() {
		screen.setFullscreen();
		int flags = activity.getWindow().getAttributes().flags;
		// Masking ignores any other flags the window already had.
		assertEquals(FLAG_KEEP_SCREEN_ON | FLAG_FULLSCREEN, flags & (FLAG_KEEP_SCREEN_ON | FLAG_FULLSCREEN));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void widthAndHeightAreTheDisplaysPixels() {
		// At xhdpi, 2 pixels per dp, 360 dp gives 720 pixels and 640 dp gives 1280.
		assertEquals(720, screen.getWidth());
		assertEquals(1280, screen.getHeight());
	}
}
