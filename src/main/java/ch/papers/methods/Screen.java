/*
 * Adjusts the window of the given Activity: brightness, fullscreen with the screen kept on, and
 * the default display's size in pixels.
 */
package ch.papers.methods;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Screen {

	Activity activity;

	public Screen(Activity act) {
		activity = act;
	}

	/**
	 * Clamps value to 10-100 and stores it as a fraction, so 5 gives 0.1 and 150 gives 1.0; it
	 * only affects this window.
	 */
	public void setBrightness(int value) {
		if (value < 10) {
			value = 10;
		} else if (value > 100) {
			value = 100;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = (float) value / 100;
		activity.getWindow().setAttributes(lp);
	}
	
	public void setFullscreen() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Reads the default display's metrics anew on each call.
	 */
	public int getWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public int getHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

}
