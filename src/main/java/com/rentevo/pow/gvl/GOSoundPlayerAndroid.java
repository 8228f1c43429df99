package com.rentevo.pow.gvl;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Caches up to maxMediaPlayer players in most-recently-used order. Slot 0 is the one being played,
 * and createdSndId[i] names the sound in mediaPlayer[i], with -1 for none. All state is static, so
 * every instance shares one pool.
 */
public class GOSoundPlayerAndroid extends GOSound {
	private static boolean		isPlayingSound = false;
	private static boolean		isLoop = false;
	private static boolean		bPlayProcess = false;
	private static int			volume = 100;
	private static Activity		pClass;
    private static MediaPlayer[] mediaPlayer;
    private static int[] createdSndId;
    private static int maxMediaPlayer;
    private static int createCnt = 0;
    
	public GOSoundPlayerAndroid(Activity mClass, int maxMp) {
		pClass = mClass;
		maxMediaPlayer = maxMp;
		
		mediaPlayer = new MediaPlayer[maxMediaPlayer];
		createdSndId = new int[maxMediaPlayer];
		for (int i = 0; i < maxMediaPlayer; i++){
			createdSndId[i] = -1;
		}
	}
		
	/**
	 * If maxMediaPlayer = 5, It arranges mediaPlayers in the order of index 0,1,.,.,,,4 Here, when a new mediaPlayer is required,
	 * It arranges the mediaPlayers as follows 
	 * 1. Save existing mediaPlayer0 as mediaPlayer1
	 * 2. Save mediaPlayer1 to mediaPlayer2
	 * .
	 * .
	 * 3. Save mediaPlayer[n-2] to mediaPlayer[n-1] 
	 * 4. Make mediaPlayer[0] NULL
	 * Like this, It automatically arranges mediaPlayers
	 * 
	 * This method adjust arrangement of mediaPlayer array indexes.
	 * This method do followings
	 * 1. Check if mediaPlayer is already created by checking the id. If not created, by default it creates mediaPlayer[0]. And the others moves accordingly like (2)
	 * 2. If already created, It move the mediaPlayer to mediaPlayer[0]. The others moves accordingly.
	 *
	 * After this method, you should check mediaPlayer[0] and you don't worry if the mediaPlayer created or not. Because mediaPlayer[0] is made or seek to 1
	 * 
	 * @param id
	 * @param resId
	 * @return
	 * 0 - mediaPlayer[0] created from create(),  mediaPlayer[1] is set from mediaPlayer[0]... n-1 <- n(n-2)
	 * 1 - If id exist, moves the mediaPlayer to mediaPlayer[0] and fills the hole of that index. n-1~i<-n(n~i+1). Be sure when using this member.
	 * -1 - Create fail
	 */
	public int arrangePlayer(int id, int resId){
		int idx = -1; // target index to make free
		// Looks for a player already created for this id.
		for (int i = 0; i < maxMediaPlayer; i++){
			if ( createdSndId[i] == id){
				idx = i; // move and fill
				break;
			}
		}
		
		int ret = -1;
		if (idx == -1){ // 배열이 다 찼으면 최근 사용한 인덱스가 작으므로 null로 바꾸고 0번에 새로 create
			// Shifting from the last slot drops the least recently used player and leaves slot 0
			// free for the new one.
			if (mediaPlayer[maxMediaPlayer-1] != null){
				mediaPlayer[maxMediaPlayer-1].release();
			}
			shiftIndex(maxMediaPlayer-1); // i -> i+1, largest is now null
			// create new one
			try {
				if (mediaPlayer[0] != null){
					mediaPlayer[0] = null;
				}
				createCnt++;
				mediaPlayer[0] = MediaPlayer.create( pClass, resId );
				if (mediaPlayer[0] == null){
					return -1;
				}
				createdSndId[0] = id;
				
				ret = 0;
			} catch(Exception e) {
				Ksystem.println( "-----MediaPlayer create() err: " + e.toString() );
				ret = -1;
			}
		} else {
			MediaPlayer tmpM = mediaPlayer[idx];
			int tmpI = createdSndId[idx];
			// Example: ids [5, 7, 9] and id 9 give [9, 5, 7].
			shiftIndex(idx);  // now index is moved to 0 and it becomes null
			mediaPlayer[0] = tmpM;
			createdSndId[0] = tmpI;
			ret = 1;
		}
		return ret;
	}
	
	public void exitAppUsingSoundBug(int id, int resId) {
		arrangePlayer(id, resId);
		if (mediaPlayer[0] != null){
			mediaPlayer[0].stop();
			mediaPlayer[0].release();
			shiftIndex(0);
		}
	}
	
	@Override
	public int getLoopSound() {
		return -1;
	}
	
	@Override
	public int getPlayingSound() {
		// Only slot 0 can be playing, so its id is reported while isPlayingSound is set.
		return (isPlayingSound)? createdSndId[0]: -1;
	}
	
	@Override
	public int getPriority(int ID) {
		return 0;
	}
	
	@Override
	public int getVolume() {
		return 0;
	}
	
	@Override
	public void hideNotify() {
		stop();
	}
	
	@Override
	public boolean load(String path, int ID, String s) {
		return false;
	}
	
	public void play(int ID, int resId, boolean loop){
		// A request that arrives while another play is still in progress is dropped.
		if (bPlayProcess == true)
			return;
		else
			bPlayProcess = true;
		
		try {
			// Pauses the old slot-0 player before arrangePlayer moves it out of slot 0.
			stop();
			int res = arrangePlayer(ID, resId);
			if (res == -1){
				bPlayProcess = false;
				return;
			}
			if (loop == true){
				isLoop = true;
				mediaPlayer[0].setLooping(true);
			} else {
				isLoop = false;
				mediaPlayer[0].setLooping(false);
			}
			setVolumeEx(volume);
			
			// A reused player is rewound to 1 ms and started at once. A failing seek is ignored.
			if (res == 1){ // already created, seek
				try { // 간혹 setSaeek에서 exception 나면 안되므로 해준다
					mediaPlayer[0].seekTo(1);
				} catch (Exception e) {}
				mediaPlayer[0].start();
				isPlayingSound = true;
			}else {
				mediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Looping is redone here on completion, as well as through setLooping.
						if (isLoop == true){
							mp.start();
							isPlayingSound = true;
						} else {
							stop();
						}
					}
				});
				mediaPlayer[0].setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						isPlayingSound = false;
						// For this error code the slot is emptied, so the next play of the id
						// creates a new player.
						if (what == -38){
							mp.reset();
							for (int i = 0; i < maxMediaPlayer; i++){
								if (mediaPlayer[i] == mp){
									createdSndId[i] = -1;
								}
							}
						}
						return true;
					}
				});
				mediaPlayer[0].start();
				isPlayingSound = true;
			}
		} catch (Exception e) {
			isLoop = false;
			Ksystem.println( "-----playSound err: " + e.toString() );
		}
		
		bPlayProcess = false;
	}
	
	@Override
	public void play(int ID, boolean loop) {
		playEx(ID, loop, false, 0);
	}
	
	@Override
	public void playEx(int ID, boolean loop, boolean svdVol, int vol) {
		
	}
	
	public void println(String s) {
		Ksystem.println(s);
	}
	
	@Override
	public void setPriority(int ID, int priority) {
		
	}
	
	@Override
	public void setVolume(int vol) {
		volume = vol;
	}
	
	@Override
	public void setVolumeEx(int vol) {
		volume = vol;
		if (mediaPlayer[0] != null)
			mediaPlayer[0].setVolume(volume / 100f, volume / 100f);
	}
	
	/**
	 * Move [X] to [X+1]
	 * Move PLUS index to the start.
	 * Last MediaPlayer is set NULL
	 */
	public void shiftIndex( int plusI ){
		
		// Drops the player at plusI, moves slots 0..plusI-1 up one and empties slot 0. Slots above
		// plusI are untouched. plusI must be within 0..maxMediaPlayer-1.
		if (mediaPlayer[plusI] != null){
			mediaPlayer[plusI] = null;
			createdSndId[plusI] = -1;
		}
		
		for (int i = plusI; i > 0; i--){ // Move 0~maxMP-2 to 1~maxMP-1
			mediaPlayer[i] = mediaPlayer[i-1];
			createdSndId[i] = createdSndId[i-1];
		}
		
		mediaPlayer[0] = null;
		createdSndId[0] = -1;
	}
	
	@Override
	public void showNotify() {
		
	}
	
	@Override
	public void stop() {
		// Pauses rather than stops, since a stopped MediaPlayer must be prepared again before
		// start. A paused one can be restarted from the cache.
		if (isPlayingSound){
			if (mediaPlayer[0] != null){
				mediaPlayer[0].pause();
			}
		}
		isLoop = false;
		isPlayingSound = false;
	}	
}
