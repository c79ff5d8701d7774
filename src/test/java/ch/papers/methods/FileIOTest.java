/*
 * Checks that FileIO round-trips strings and ints through the application's files. It answers 0
 * from each write, and "-1" or -1 when reading a file that is missing.
 */
package ch.papers.methods;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileIOTest {

	private final FileIO files = new FileIO(RuntimeEnvironment.getApplication());

	@Test
	public void textAndNumbersAreKeptInTheAppsFiles() {
		// From N on, Android refuses world-readable files; the app's own stay private.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		assertEquals(0, files.writeToFile("note", "Relax at 10"));
		assertEquals("Relax at 10", files.readFromFile("note"));
		assertEquals(0, files.writeInt("minutes", -30));
		assertEquals(-30, files.readInt("minutes"));
		// An empty string reads back as "", which is distinct from the "-1" of a missing file.
		assertEquals(0, files.writeToFile("note", ""));
		assertEquals("", files.readFromFile("note"));
	}

	@Test
	public void aMissingFileReadsAsMinusOne() {
		assertEquals("-1", files.readFromFile("absent"));
		assertEquals(-1, files.readInt("absent"));
	}
}
