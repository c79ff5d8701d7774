/*
 * Acts as the start menu: it shows the main layout full screen and wires five buttons to one click
 * handler. Four buttons each open their own mode activity through an explicit intent, Exit
 * finishes this activity, and the options menu opens About.
 */
package ch.papers.ambientLight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import ch.papers.methods.Screen;

public class main extends Activity implements View.OnClickListener {
	Screen here;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Applied after setContentView, this flag hides the status bar for this window only; each
        // mode activity sets its own full screen through Screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        View button;
        button = findViewById(R.id.ExitB);
        button.setOnClickListener(this);
        button = findViewById(R.id.RelaxB);
        button.setOnClickListener(this);
        button = findViewById(R.id.CreativeB);
        button.setOnClickListener(this);
        button = findViewById(R.id.ExciteB);
        button.setOnClickListener(this);
        button = findViewById(R.id.ConcentrateB);
        button.setOnClickListener(this);
    }
    
    public void startExit(){
        // Closes only this activity through finish.
        finish();
    }
    
    public void startAbout(){
        // Each start method names its target class directly, so each target must be declared as an
        // activity, or startActivity fails.
        Intent i = new Intent (this,About.class);
        startActivity(i);
    }
    
    // The options menu holds one item, About, so any selection opens it.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.about_name);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startAbout();
        return true;
    }
    
    public void startRelax(){
		Intent i = new Intent (this, Relax.class);
    	startActivity(i);
    }
    
    public void startCreative(){
		Intent i = new Intent (this, Creative.class);
    	startActivity(i);
    }
    
    public void startExcite(){
		Intent i = new Intent (this, Excite.class);
    	startActivity(i);
    }
    
    public void startConcentrate(){
		Intent i = new Intent (this, Concentrate.class);
    	startActivity(i);    
    }
    
	public void onClick(View v) {
		// All five buttons share this listener, registered in onCreate, and dispatch on view id;
		// any other id does nothing.
		switch (v.getId()) {
			case R.id.RelaxB: startRelax(); break;
			case R.id.ExciteB: startExcite(); break;
			case R.id.CreativeB: startCreative(); break;
			case R.id.ConcentrateB: startConcentrate(); break;
			case R.id.ExitB: startExit(); break;
		}
	}
	
}
