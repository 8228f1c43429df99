/*
 * Activity that hosts the game canvas. onStart builds GameCanvas and its thread once, guarded by
 * the static appStart flag, and onPause forwards to the canvas's hideNotify. onDestroy clears the
 * static game state so a later onStart rebuilds everything.
 */
package com.rentevo.pow;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class pow extends Activity {
	public static boolean appStart 	= false;
	public static GameCanvas gamecanvas  	= null;

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and content is set later, in
        // onStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Resetting appStart lets the next onStart create a fresh canvas. GameCanvas.thread is
    	// left as is, so a new canvas gets no new thread while that field is set.
    	appStart = false;
    	
		GameCanvas.bMsgAttach = false;
		GameCanvas.state = 0;
		Logo.cuState = -1;
		GameCanvas.logoView.clearClass();
		GameCanvas.logoView = null;
		
    	gamecanvas = null;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        gamecanvas.hideNotify();
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart also runs after onRestart, and the flag keeps the existing canvas in that case.
        if( !appStart ) {
        	appStart = true;
        	
            gamecanvas  	= new GameCanvas( this );
            GameCanvas.m_message = new INFO_MESSAGE();
            setContentView( gamecanvas );
            if( GameCanvas.thread == null ) {
            	GameCanvas.thread = new Thread( gamecanvas );
            	GameCanvas.thread.start( );
            }
        }
        
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    public void destroyApp() {
        finish();
    }
}
