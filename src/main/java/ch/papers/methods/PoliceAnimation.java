/*
 * Flashes a view's background in police-light patterns: each cycle shows one colour as a long
 * flash and up to two short ones, separated by black. generateAnimation advances a phase state
 * machine by one step per call, and a Runnable reposts itself through a new Handler after every
 * step until quit is set. setQuit(true) therefore stops it after the current step. Up to three
 * colour slots take turns.
 */
package ch.papers.methods;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.Random;

public class PoliceAnimation {

	// Basics
	View view;
	int color;
	int firstColor;
	int secondColor;
	int thirdColor;
	int colorState;
	int firstColorState = 0;
	int secondColorState = 0;
	int thirdColorState = 0;
	int phase;
	int colorTurn;
	double speed;
	boolean quit;
	boolean enableColorTurn;
	Handler handler;

	// Get Random colors
	public enum colorType {
		DARK, MIDDLE, BRIGHT, FLASHY, ALL
	};

	// Randomize :)
	public static int[] shuffleArray(int[] mA) {
		Random generator = new Random(System.currentTimeMillis());
		int[] result = mA.clone();
		for (int i = 0; i < result.length; i++) {
			int firstPlace = generator.nextInt(result.length);
			int secondPlace = generator.nextInt(result.length);
			int tmp = result[firstPlace];
			result[firstPlace] = result[secondPlace];
			result[secondPlace] = tmp;
		}
		return result;
	}

	// Get Random colors
	public static int randColor(colorType type) {
		// Random object
		Random generator = new Random(System.currentTimeMillis());
		// Color
		int genColor = 0;
		// Get color
		switch (type) {
		// nextInt(86) yields 0 to 85, so DARK spans 0-85, MIDDLE 85-170 and BRIGHT 170-255 per
		// channel.
		case DARK:
			genColor = Color.rgb(generator.nextInt(86), generator.nextInt(86),
					generator.nextInt(86));
			break;
		case MIDDLE:
			genColor = Color.rgb(generator.nextInt(86) + 85,
					generator.nextInt(86) + 85, generator.nextInt(86) + 85);
			break;
		case BRIGHT:
			genColor = Color.rgb(generator.nextInt(86) + 170,
					generator.nextInt(86) + 170, generator.nextInt(86) + 170);
			break;
		// FLASHY makes one channel 170-255 and two 0-255, then shuffles so the bright channel
		// lands in any position.
		case FLASHY:
			// Get random colors
			int[] colors = { generator.nextInt(86) + 170,
					generator.nextInt(256), generator.nextInt(256) };
			// Shuffle them
			colors = shuffleArray(colors);
			// Send color
			genColor = Color.rgb(colors[0], colors[1], colors[2]);
			break;
		case ALL:
			genColor = Color.rgb(generator.nextInt(256),
					generator.nextInt(256), generator.nextInt(256));
			break;
		default:
			break;
		}
		return genColor;
	}

	// Functions
	public PoliceAnimation(View newV) {
		view = newV;
		phase = 0;
		colorTurn = 0;
		firstColor = 0xff00A9ff;
		quit = false;
		speed = 1.0;
		secondColor = 1;
		enableColorTurn = true;
	}

	public PoliceAnimation(View newV, int newCol) {
		view = newV;
		firstColor = newCol;
		phase = 0;
		colorTurn = 0;
		quit = false;
		speed = 1.0;
		secondColor = 1;
		enableColorTurn = true;
	}

	/**
	 * State 2 on the first slot and 0 on the others gives one long and one short flash per cycle,
	 * always from slot 0.
	 */
	public void discoAnimation(View newV) {
		view = newV;
		quit = false;
		phase = 0;
		colorTurn = 0;
		firstColorState = 2;
		secondColorState = 0;
		thirdColorState = 0;
		handler = new Handler();
		handler.post(mDiscoAnimation);
	}

	public int getFirstColor() {
		return firstColor;
	}

	public boolean getQuit() {
		return quit;
	}

	public void setFirstColor(int newCol) {
		firstColor = newCol;
	}

	public void setSecondColor(int newCol) {
		secondColor = newCol;
	}

	public void setThirdColor(int newCol) {
		thirdColor = newCol;
	}

	public void setFirstColorState(int newState) {
		firstColorState = newState;
	}

	public void setSecondColorState(int newState) {
		secondColorState = newState;
	}

	public void setThirdColorState(int newState) {
		thirdColorState = newState;
	}

	public void setQuit(boolean newQuit) {
		quit = newQuit;
	}

	public void setView(View newV) {
		view = newV;
	}

	public void setSpeed(double newSpeed) {
		speed = newSpeed;
	}

	public void policeLight() {
		handler = new Handler();
		handler.post(mPoliceAnimation);
	}

	// Core Animation
	private void generateAnimation() {

		// Set first color
		if (enableColorTurn) {

			// Chooses the colour for the new cycle. The next slot is used only if its state is
			// above 0, and slot 2 is reached only after slot 1; otherwise the turn returns to slot
			// 0.
			switch (colorTurn) {

			case 0:
				color = firstColor;
				colorState = firstColorState;
				if (secondColorState > 0)
					colorTurn = 1;
				else
					colorTurn = 0;
				break;

			case 1:
				color = secondColor;
				colorState = secondColorState;
				if (thirdColorState > 0)
					colorTurn = 2;
				else
					colorTurn = 0;
				break;

			case 2:
				color = thirdColor;
				colorState = thirdColorState;
				colorTurn = 0;
				break;
			}

			// The colour is latched for the whole cycle, so a colour set mid-cycle, as the disco
			// loop does every step, shows from the next cycle.
			enableColorTurn = false;

		}

		long freq;

		// Each call performs one step and sleeps on the calling thread for its duration scaled by
		// speed. With state exactly 3 and speed 1.0 a cycle is 600 on, 40 black, 90 on, 40 black,
		// 90 on, 40 black: 900 ms. State 2 stops after the first short flash.
		switch (phase) {
		case 0:
			freq = Math.round(600.0 * speed);
			view.setBackgroundColor(color);
			SystemClock.sleep(freq);
			phase = 1;
			break;

		case 1:
			freq = Math.round(40.0 * speed);
			view.setBackgroundColor(Color.BLACK);
			SystemClock.sleep(freq);
			if (colorState >= 2) {
				phase = 2;
			} else {
				phase = 0;
				enableColorTurn = true;
			}
			break;

		case 2:
			freq = Math.round(90.0 * speed);
			view.setBackgroundColor(color);
			SystemClock.sleep(freq);
			phase = 3;
			break;

		case 3:
			freq = Math.round(40.0 * speed);
			view.setBackgroundColor(Color.BLACK);
			SystemClock.sleep(freq);
			if (colorState == 3) {
				phase = 4;
			} else {
				phase = 0;
				enableColorTurn = true;
			}
			break;

		case 4:
			freq = Math.round(90.0 * speed);
			view.setBackgroundColor(color);
			SystemClock.sleep(freq);
			phase = 5;
			break;

		case 5:
			freq = Math.round(40.0 * speed);
			view.setBackgroundColor(Color.BLACK);
			SystemClock.sleep(freq);
			phase = 0;
			enableColorTurn = true;
			break;
		}
	}

	// Disco loop: new random color each step, reposted until quit
	private Runnable mDiscoAnimation = new Runnable() {

		public void run() {

			firstColor = randColor(colorType.FLASHY);

			generateAnimation();

			if (!quit) {
				handler = new Handler();
				handler.post(mDiscoAnimation);
			}

		}

	};

	// Police light loop, reposted until quit
	private Runnable mPoliceAnimation = new Runnable() {

		public void run() {

			generateAnimation();

			if (!quit) {
				handler = new Handler();
				handler.post(mPoliceAnimation);
			}

		}

	};

}
