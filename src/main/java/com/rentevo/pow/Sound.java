/*
 * Wraps the sound player with a one-slot request queue: putSound records an id in reserveSoundID,
 * and a later playSoundCheck takes it, clears it and plays it through playSound. Ids 0 to 3 are
 * treated as looping sounds tracked in curLoopSound, and a request for the loop already running is
 * skipped. m_VolFlag picks a percentage from volume_table before each play, with level 0 meaning
 * silence. sndHideNotify and sndShowNotify save the running loop and request it again.
 */
package com.rentevo.pow;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;

import com.rentevo.pow.gvl.GOSoundPlayerAndroid;

class Sound extends GameCanvas {
	/**
	 * Indexed by m_VolFlag from 0 to VOLUME_MAX; level 3 gives 60 percent.
	 */
	public int[] volume_table = {0, 20, 40, 60, 80, 100};
	
	public static GOSoundPlayerAndroid sndPlayer = null;

	public static int reserveSoundID = -1;
	public static int curLoopSound = -1;
	public static int sndForResume = -1;

	public static int lastPlayed = -1;

	public static int loadSound = 0;

	public static final int LOAD_SND_NONE 		= 0;
	public static final int LOAD_SND_WAITING 	= 1;
	public static final int LOAD_SND_DONE 		= 2;
	
	public static final int VOLUME_MAX = 5;
	public static int m_VolFlag;
	public static long timeLastPlayed;
	
	static public int limitedTime[] = new int[19];

	private static ContextWrapper 	contextWrapper;
	private static Vibrator 		vibrator;

	public Sound( pow p ) {
		super( p );
		sndPlayer = new GOSoundPlayerAndroid( p, 11 );
		
		vibrator = (Vibrator)new ContextWrapper( p ).getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void changeVolume( ) {
		sndPlayer.setVolumeEx( volume_table[m_VolFlag] );
	}

	public void playSound( int snd , boolean isLoop ) {
		
		changeVolume( );
		
		if( m_VolFlag == 0 ) {
			stopSound( );
		} else {
			// sound resources are numbered consecutively from this base id
			sndPlayer.play( snd , 2130837505 + snd, isLoop );
		}
	}

	public void playSoundCheck( ) {
		int no;
		boolean isLoop = false, bPlay = true;

		// The reservation is cleared before playing, so each putSound leads to at most one play.
		if( sndPlayer != null && reserveSoundID != -1 ) {
			no = reserveSoundID;
			reserveSoundID = -1;
			if( no != -1 ){
				isLoop = false;
				bPlay = true;
				// Example: while loop 2 runs, a request for 2 leaves it playing, but a request for
				// 1 stops 2 first and starts 1 looping.
				if( no <= 3 ) {
					if( curLoopSound == no ) {
						bPlay = false;
					} else {
						stopSound();
					}
					curLoopSound = no;
					isLoop = true;
				} else {
					curLoopSound = -1;
				}
				
				if( bPlay ) {
					playSound( no, isLoop );
				}
			}
		}
	}
	
	public void playVib() {

		println( "----------playVib()" );
		
	    vibrator.vibrate(60);
	}

	@Override
	public void putSound( int no ) {

		if( sndPlayer != null ) {
			// Ids above 3, other than 4, 7, 15, 17 and 18, cut off the current sound as soon as
			// they are requested, before playSoundCheck runs.
			if( no > 3 && no != 15 && no != 15 &&
	        		no != 18 && no != 4 && no != 4 &&
	        		no != 7 && no != 17 )
				stopSound( );

			reserveSoundID = no;
			lastPlayed = no;
		}
	}

	public void sndHideNotify( ) {
		// Saved before stopSound, because stopSound resets curLoopSound to -1.
		sndForResume = curLoopSound;
		stopSound( );
	}

	public void sndShowNotify( ) {
		if( sndForResume != -1 )
			putSound( sndForResume );
	}

	public void stopSound( ) {
		reserveSoundID = -1;
		curLoopSound = -1;
		sndPlayer.stop( );
	}
}
