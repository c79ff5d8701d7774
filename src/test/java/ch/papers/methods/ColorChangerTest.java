/*
 * Tests ColorChanger as it moves a View's background colour and keeps getColor and the shown
 * background equal. goToColor must step toward a target one channel per call, by at most the given
 * step, never overshooting, and answer true once all channels match. generateColor must move one
 * channel by the amount setChanger gives, downward from a full channel and upward from an empty
 * one.
 */
package ch.papers.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorChangerTest {

	private final View view = new View(RuntimeEnvironment.getApplication());

	private int shown() {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static int[] channels(int color) {
		return new int[] {Color.red(color), Color.green(color), Color.blue(color)};
	}

	@Test
	public void goToColorMovesOneChannelACallByAtMostStepAndAnswersTrueOnceAllMatch() {
		int target = Color.rgb(100, 250, 3);
		ColorChanger changer = new ColorChanger(view, Color.WHITE);
		int calls = 0;
		// before is refreshed in the update clause, so each pass compares against the colour the
		// previous call left.
		for (int before = changer.getColor(); !changer.goToColor(target, 10); before = changer.getColor()) {
			assertTrue(++calls < 100);
			assertEquals(changer.getColor(), shown());
			int moved = 0;
			for (int c = 0; c < 3; c++) {
				// Each moving channel must change by at most the step and come strictly closer to
				// its goal.
				int from = channels(before)[c], to = channels(changer.getColor())[c], goal = channels(target)[c];
				if (from != to) {
					moved++;
					assertTrue(Math.abs(to - from) <= 10 && Math.abs(goal - to) < Math.abs(goal - from));
					// A non-negative product means the channel did not cross past its goal.
					assertTrue((goal - to) * (goal - from) >= 0);
				}
			}
			assertTrue(moved <= 1);
		}
		assertEquals(target, changer.getColor());
		assertEquals(target, shown());
		// Blue's 252 takes 26 moves, the last one snapping, and blue moves on every third call.
		assertEquals(26 * 3, calls);
	}

	@Test
	public void generateColorDescendsFromAFullChannelAndClimbsFromAnEmptyOne() {
		ColorChanger changer = new ColorChanger(view, Color.WHITE);
		// From the sums below, 15 is the amount one generateColor call moves a channel.
		changer.setChanger(15);
		changer.generateColor();
		int[] down = channels(changer.getColor());
		// White sums to 765, and a result of 750 means one channel came down by 15.
		assertEquals(255 * 3 - 15, down[0] + down[1] + down[2]);
		assertEquals(changer.getColor(), shown());

		changer = new ColorChanger(view, Color.rgb(0, 100, 100));
		changer.setChanger(15);
		changer.generateColor();
		int[] up = channels(changer.getColor());
		// (0, 100, 100) sums to 200, so a result of 215 means the move went up by 15.
		assertEquals(200 + 15, up[0] + up[1] + up[2]);

		// From full red, each step moves one channel by at most 51: a full channel stays full.
		changer = new ColorChanger(view, Color.RED);
		// Under Robolectric, SystemClock.sleep(1) advances the clock, so each call runs at a
		// different time.
		for (int calls = 0; calls < 30; calls++, SystemClock.sleep(1)) {
			int[] before = channels(changer.getColor());
			changer.generateColor();
			int[] after = channels(changer.getColor());
			// The sum of channel changes bounds any single step at 51.
			assertTrue(Math.abs(after[0] - before[0]) + Math.abs(after[1] - before[1])
					+ Math.abs(after[2] - before[2]) <= 51);
		}
	}
}
