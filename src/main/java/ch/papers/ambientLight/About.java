/*
 * Shows the about layout as this activity's whole content when it is created.
 */
package ch.papers.ambientLight;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {
	
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
    }
	
}
