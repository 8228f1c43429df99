package com.rentevo.pow.gvl;

/**
 * Sound player contract keyed by integer sound IDs chosen by the caller. Every member is protected
 * and abstract, so a subclass must supply each one. A subclass may widen them to public for
 * callers outside this package, as the Android player does. Volume has two setters: setVolume
 * stores the level, and setVolumeEx also applies it.
 */
public abstract class GOSound {
	/**
	 * Stop current playing music. if play sound, loop. stop current playing sound.
	 */
	protected abstract void		stop();

	/**
	 * If sound ID exist, destory that sound. Create new sound object.
	 * Mark that sound object % Player will automatically search inactive player object
	 * If currently exist too many valid player, destroy player of no less priority.
	 * @param path: No path. Write like "bgm.smd"
	 * @param ID: classifying ID of that sound.
	 */
	protected abstract boolean	load(String path, int ID, String s);

	/**
	 * Adjust player priority that ID. Priority is 0>1>... , -1 is lowest
	 * @param ID: Target player
	 * @param priority : priority level
	 */
	protected abstract void		setPriority(int ID, int priority);

	/**
	 * If you set sound, you can set priority. BGM is initialized like loop is true, priority is 0.
	 * Also, if you set loop false, priority is 1.
	 * Priority is managed by player. If priority level is smaller than currently playable Music,
	 * that snd isn't played
	 * @param ID		: handled sound id
	 * @param isLoop	: if always want to loop, set this value as 'true'
	 */
	protected abstract void		play(int ID, boolean isLoop);

	/**
	 * This is usually used in bgm of the game. This sound is restarted when the app restart. This implies
	 * that it ignores the value of 'savedVolume' and forcibly use the input by 'volume'
	 * @param ID		: handled sound id
	 * @param isLoop	: if always want to loop, set this value as 'true'
	 * @param svdVol	: use saved volume last time
	 * @param vol		: if svdVol is false, this is useful.
	 */
	protected abstract void		playEx(int ID, boolean isLoop, boolean svdVol, int vol);

	/**
	 * Return current playing sound
	 * @return playingSoundID
	 */
	protected abstract int		getPlayingSound();

	/**
	 * Return sound to be looped
	 * @return sound to be looped
	 */
	protected abstract int		getLoopSound();

	/**
	 * PAUSE ALL PLAYERS
	 */
	protected abstract void		hideNotify();

	/**
	 * RESUME ALL PLAYERS
	 */
	protected abstract void		showNotify();

	/**
	 * EX-myVolume is saved
	 */
	protected abstract void		setVolume(int vol);

	/**
	 * EX-use saved myVolume in the last time.  saves the current volume as 'myVolume'
	 */
	protected abstract void		setVolumeEx(int vol);
	
	/**
	 * return current volume.
	 */
	protected abstract int		getVolume();

	/**
	 * return priority
	 */
	protected abstract int		getPriority(int ID);

}
