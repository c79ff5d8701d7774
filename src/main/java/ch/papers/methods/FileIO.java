/*
 * Saves and loads short strings and integers in the app's private files, reporting write failures
 * as -1 and read failures as the string "-1".
 */
package ch.papers.methods;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileIO {

	Context context;

	public FileIO(Context where) {
		context = where;
	}

	public int writeToFile(String filename, String payload) {
		int result = -1;
		FileOutputStream fOut;
		OutputStreamWriter osw;
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(payload.toCharArray());
			osw.flush();
			osw.close();
			result = 0;
		} catch (IOException e) {
		}
		return result;
	}

	public String readFromFile(String filename) {
		String data = "-1";
		FileInputStream fIn;
		InputStreamReader isr;
		char[] inputBuffer;
		try {
			fIn = context.openFileInput(filename);
			isr = new InputStreamReader(fIn);
			inputBuffer = new char[255];
			// A single read of at most 255 chars, so anything longer comes back cut.
			int length = isr.read(inputBuffer);
			isr.close();
			data = new String(inputBuffer, 0, Math.max(length, 0));
		} catch (IOException e) {
		}
		return data;
	}

	public int readInt(String filename) {
		String data = readFromFile(filename);
		// An empty file gives an empty string, which parseInt rejects with NumberFormatException;
		// a failed read gives -1.
		return Integer.parseInt(data.trim());
	}

	public int writeInt(String filename, int payload) {
		return writeToFile(filename, Integer.toString(payload));
	}

}
