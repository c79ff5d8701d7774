/*
 * Plays a full-screen color animation that steps through a fixed color list and can close itself
 * after a chosen time. onCreate sets up the screen, asks for a timer in a dialog and builds the
 * ColorChanger on the white view. onResume starts a loop on a Handler where each generateAnimation
 * pass reposts itself, and onPause cancels the pending pass.
 */
package ch.papers.ambientLight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import ch.papers.methods.ColorChanger;
import ch.papers.methods.Screen;

public class Concentrate extends Activity {
	ColorChanger mChanger;
	Handler handler;
	/**
	 * timer holds a duration in milliseconds, where 0 means no limit; it stays 0 until a dialog
	 * item is picked, so the loop runs without end before that.
	 */
	long startTime, timer = 0;
	int freq = 50;
	int[] colorArray = {0xFFFFF312, 0xFFFBFAB6, 0xFFF9CF63, 0xFFF5F83F, 0xFFE2FC60, 0xFFFBEE00, 0xFFF3FFA3};
	int i = 0;
	final CharSequence[] items = {"5 Min", "10 Min", "30 Min", "60 Min", "\u221E Min"};
	private Runnable mAnimation = 
		  new Runnable() { 
				public void run() { 
		           generateAnimation(); 
		        }
		  };
	
	@Override protected void onCreate(Bundle icicle) {
		Screen mScreen = new Screen(this);
        mScreen.setBrightness(100);
        mScreen.setFullscreen();
		super.onCreate(icicle);
		setContentView(R.layout.white);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set the Timer!");
    	builder.setItems(items, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int item) { 
            	startTime = System.currentTimeMillis();
        		// Positions map to milliseconds: 0 gives 5 × 60000 = 300000 and 3 gives 3600000;
        		// the last item and any other position give 0, no limit.
        		switch (item) {
        			case 0:	timer = 300000; break;
        			case 1: timer = 600000; break;
        			case 2: timer = 1800000; break;
        			case 3: timer = 3600000; break;
        			case 4: timer = 0; break;
        			default: timer = 0; break;
        		}
        		Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
        	}
    	});
    	AlertDialog alert = builder.create();
        alert.show();
        
        View vScreen = findViewById(R.id.mScreen);
        mChanger = new ColorChanger(vScreen, Color.WHITE);
	}
	
	@Override protected void onResume() {
        super.onResume();
    	// A new Handler is made on every resume; onPause removes the callback from this same
    	// instance, so the loop stops while the activity is hidden.
    	handler = new Handler();
    	handler.post(mAnimation);
	}
	
	@Override protected void onPause() {
        super.onPause();
    	handler.removeCallbacks(mAnimation);
	}
	
	public void generateAnimation() {
	    // i moves on only when goToColor returns true, so with seven colors it counts 0 to 6 and
	    // wraps back to 0.
	    if (mChanger.goToColor(colorArray[i], 5)) {
	    	if (i < colorArray.length - 1) i++;
	    	else i = 0;
		}
	    SystemClock.sleep (freq);
	    // With startTime t and timer 600000, passes keep reposting until t + 600000 ms, then the
	    // activity finishes.
	    if(timer == 0 || System.currentTimeMillis() < (startTime + timer)) {
	    	handler.post(mAnimation);
	    } else this.finish();
	}
}
