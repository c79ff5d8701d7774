/*
 * Tests PoliceAnimation's looper-driven flashing on a View. phases() runs one main-looper task at
 * a time and records the resulting background colour and how far the clock moved to reach that
 * task. policeLight must flash each colour as many times as its state, with the delays set by
 * speed, and disco must flash each new flashy colour twice. Setting quit stops the reposting,
 * which leaves the looper idle. randColor's channel ranges and shuffleArray's copy are checked as
 * static helpers.
 */
package ch.papers.methods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PoliceAnimationTest {

	private final View view = new View(RuntimeEnvironment.getApplication());

	/** Runs the animation's next phases and answers each one's colour and time, "#RRGGBB ms". */
	private List<String> phases(int count) {
		List<String> seen = new ArrayList<String>();
		for (int k = 0; k < count; k++) {
			// Running a task moves the clock to its due time, so the difference below is the delay
			// before that phase.
			long start = SystemClock.uptimeMillis();
			shadowOf(getMainLooper()).runOneTask();
			int color = ((ColorDrawable) view.getBackground()).getColor();
			// Masking drops alpha so the format gives six hex digits; opaque red 0xFFFF0000
			// becomes "#FF0000".
			seen.add(String.format("#%06X %d", color & 0xFFFFFF, SystemClock.uptimeMillis() - start));
		}
		return seen;
	}

	@Test
	public void policeLightFlashesEachColourByItsStateAtItsSpeedUntilQuit() {
		PoliceAnimation police = new PoliceAnimation(view, Color.RED);
		police.setSecondColor(Color.BLUE);
		police.setThirdColor(Color.GREEN);
		police.setFirstColorState(2);
		police.setSecondColorState(3);
		police.setThirdColorState(1);
		police.setSpeed(0.5);
		police.policeLight();
		// States 2, 3 and 1 give red twice, blue three times and green once, each flash followed
		// by 20 ms of black, then red again. A colour's first flash comes after 300 ms and its
		// repeats after 45.
		assertEquals(Arrays.asList("#FF0000 300", "#000000 20", "#FF0000 45", "#000000 20",
				"#0000FF 300", "#000000 20", "#0000FF 45", "#000000 20", "#0000FF 45", "#000000 20",
				"#00FF00 300", "#000000 20", "#FF0000 300"), phases(13));
		police.setQuit(true);
		// One more task runs after quit, and then nothing is left to run.
		phases(1);
		assertTrue(shadowOf(getMainLooper()).isIdle());
	}

	@Test
	public void discoFlashesTwiceInANewFlashyColourEachRound() {
		PoliceAnimation disco = new PoliceAnimation(view);
		disco.discoAnimation(view);
		List<String> seen = phases(12);
		// Each round is four phases: a colour after 600 ms, black after 40, the same colour after
		// 90, and black after 40.
		for (int round = 0; round < 12; round += 4) {
			// Characters 0 to 6 are "#RRGGBB", so substring(7) is the time part.
			assertEquals(" 600", seen.get(round).substring(7));
			assertEquals(seen.get(round).substring(0, 7) + " 90", seen.get(round + 2));
			assertEquals("#000000 40", seen.get(round + 1));
			assertEquals("#000000 40", seen.get(round + 3));
			int color = Integer.parseInt(seen.get(round).substring(1, 7), 16);
			assertTrue(Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color))) >= 170);
		}
		// At least two of the three rounds differ, which shows that a new colour was drawn.
		assertTrue(!seen.get(0).equals(seen.get(4)) || !seen.get(4).equals(seen.get(8)));
		disco.setQuit(true);
		phases(1);
		assertTrue(shadowOf(getMainLooper()).isIdle());
	}

	@Test
	public void randColorKeepsEachTypesChannelRange() {
		// The ranges are inclusive, with one row per entry of types in the same order.
		int[][] ranges = {{0, 85}, {85, 170}, {170, 255}, {0, 255}};
		PoliceAnimation.colorType[] types = {PoliceAnimation.colorType.DARK,
				PoliceAnimation.colorType.MIDDLE, PoliceAnimation.colorType.BRIGHT, PoliceAnimation.colorType.ALL};
		for (int sample = 0; sample < 50; sample++) {
			// Moving the clock by 1 ms gives each sample's draws a different time.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			for (int t = 0; t < types.length; t++) {
				int color = PoliceAnimation.randColor(types[t]);
				for (int channel : new int[] {Color.red(color), Color.green(color), Color.blue(color)}) {
					assertTrue(channel >= ranges[t][0] && channel <= ranges[t][1]);
				}
			}
			int flashy = PoliceAnimation.randColor(PoliceAnimation.colorType.FLASHY);
			// FLASHY only needs its brightest channel to reach 170.
			assertTrue(Math.max(Color.red(flashy), Math.max(Color.green(flashy), Color.blue(flashy))) >= 170);
		}
	}

	@Test
	public void shuffleArrayReturnsAShuffledCopy() {
		int[] given = {1, 2, 3, 4, 5, 6, 7, 8};
		int[] shuffled = PoliceAnimation.shuffleArray(given);
		assertNotSame(given, shuffled);
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8}, given);
		int[] sorted = shuffled.clone();
		Arrays.sort(sorted);
		assertArrayEquals(given, sorted);
		// With eight elements there are 8! = 40320 orders, so an unchanged result has a chance of
		// 1 in 40320.
		assertFalse(Arrays.equals(given, shuffled));
	}
}
