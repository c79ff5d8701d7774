/*
 * Moves a view's background colour one channel at a time and keeps the colour last applied in
 * currentColor, which both stepping methods read and write. goToColor walks toward a target, one
 * channel per call in the order red, green, blue, and is meant to be called repeatedly until it
 * returns true. generateColor takes a random-walk step on one channel per call. Each new colour
 * comes from Color.rgb, so it is opaque whatever alpha the start colour had.
 */
package ch.papers.methods;

import android.graphics.Color;
import android.view.View;

import java.util.Random;

public class ColorChanger {

	View mScreen;

	int changer;

	/**
	 * Direction of generateColor's walk: true lowers the chosen channel, false raises it.
	 */
	boolean descend;

	int currentColor;

	/**
	 * Channel that goToColor changes on its next call: 0 red, 1 green, 2 blue.
	 */
	int loop;

	int shuffler;

	public ColorChanger(View v, int colorNow) {
		changer = 51;
		descend = false;
		currentColor = colorNow;
		mScreen = v;
		loop = 0;
	}

	public void setChanger(int newChange) {
		changer = newChange;
	}

	public int getColor() {
		return currentColor;
	}

	/**
	 * Moves one channel per call, by step toward the target or straight onto it when within step.
	 * The rotation advances even when that channel already matches, so some calls change nothing.
	 * Returns true only if the colour already equals toColor on entry. Example, black to (100, 0,
	 * 0) with step 51: red becomes 51, two calls change nothing, red becomes 100, and the next
	 * call returns true.
	 */
	public boolean goToColor(int toColor, int step) {
		boolean arrived = false;
		int cRed = Color.red(currentColor);
		int cGreen = Color.green(currentColor);
		int cBlue = Color.blue(currentColor);
		int tRed = Color.red(toColor);
		int tGreen = Color.green(toColor);
		int tBlue = Color.blue(toColor);
		int difRed, difGreen, difBlue;
		int pRed = 1;
		int pGreen = 1;
		int pBlue = 1;
		if ((tRed - cRed == 0) && (tGreen - cGreen == 0)
				&& (tBlue - cBlue == 0)) {
			arrived = true;
		} else {
			difRed = tRed - cRed;
			difBlue = tBlue - cBlue;
			difGreen = tGreen - cGreen;
			if (difRed < 0) {
				pRed = -1;
			} else {
				pRed = 1;
			}
			if (difGreen < 0) {
				pGreen = -1;
			} else {
				pGreen = 1;
			}
			if (difBlue < 0) {
				pBlue = -1;
			} else {
				pBlue = 1;
			}
			switch (loop) {
			case 0:
				if (tRed - cRed != 0) {
					if (difRed * pRed > step) {
						currentColor = Color.rgb(cRed + step * pRed, cGreen,
								cBlue);
					} else {
						currentColor = Color.rgb(tRed, cGreen, cBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}
				loop = 1;
				break;
			case 1:
				if (tGreen - cGreen != 0) {
					if (difGreen * pGreen > step) {
						currentColor = Color.rgb(cRed, cGreen + step * pGreen,
								cBlue);
					} else {
						currentColor = Color.rgb(cRed, tGreen, cBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}
				loop = 2;
				break;
			case 2:
				if (tBlue - cBlue != 0) {
					if (difBlue * pBlue > step) {
						currentColor = Color.rgb(cRed, cGreen, cBlue + step
								* pBlue);
					} else {
						currentColor = Color.rgb(cRed, cGreen, tBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}
				loop = 0;
				break;
			}
		}
		return arrived;
	}

	public void generateColor() {
		// Reseeded from the clock on each call, so calls within the same millisecond pick the same
		// channel.
		Random generator = new Random(System.currentTimeMillis());

		shuffler = generator.nextInt(3);

		int mRed = Color.red(currentColor);
		int mGreen = Color.green(currentColor);
		int mBlue = Color.blue(currentColor);

		// The 0 check runs after the 255 check, so a colour with one channel at 255 and another at
		// 0 keeps ascending, and the full channel stays at 255: channels stay within 0 and 255.
		// With changer 51 a channel runs 0, 51, 102, 153, 204, 255.
		if (mBlue >= 255 || mGreen >= 255 || mRed >= 255) {
			descend = true;
		}

		if (mBlue <= 0 || mGreen <= 0 || mRed <= 0) {
			descend = false;
		}

		if (descend) {

			switch (shuffler) {

			case 0:
				// Blue
				currentColor = Color.rgb(mRed, mGreen, Math.max(mBlue - changer, 0));
				mScreen.setBackgroundColor(currentColor);
				break;

			case 1:
				// Green
				currentColor = Color.rgb(mRed, Math.max(mGreen - changer, 0), mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;

			case 2:
				// Red
				currentColor = Color.rgb(Math.max(mRed - changer, 0), mGreen, mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;

			}

		} else {

			switch (shuffler) {

			case 0:
				// Blue
				currentColor = Color.rgb(mRed, mGreen, Math.min(changer + mBlue, 255));
				mScreen.setBackgroundColor(currentColor);
				break;

			case 1:
				// Green
				currentColor = Color.rgb(mRed, Math.min(changer + mGreen, 255), mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;

			case 2:
				// Red
				currentColor = Color.rgb(Math.min(changer + mRed, 255), mGreen, mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;
			}
		}
	}

}
