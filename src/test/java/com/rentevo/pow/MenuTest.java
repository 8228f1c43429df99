package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** From the logo to the hub: the jobs of the title menu and the camp, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final int[] M = GameCanvas.m_menuFlag;

	/** Logo, sound question (off), title, mode select; its right soft key opens the exit popup. */
	@Test
	public void startReachesModeSelect() throws Exception {
		GameDriver d = fresh();
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60).keys(RIGHT_SOFT);
		assertEquals(Logo.STATE_TITLE, Logo.cuState);
		assertArrayEquals(new byte[] {0, 2}, read(d, "rentevoPowEnv.txt"));
		d.frames(3);
		int p = d.screen().getPixel(120, 10);                  // the title's first band: dark blue
		assertTrue(Color.red(p) < 40 && Color.blue(p) > 80);
		d.keys(OK);
		assertEquals(1, GameCanvas.state);
		d.keys(DOWN);
		assertEquals(1, GameCanvas.modeSelect);
		d.keys(UP, RIGHT_SOFT);
		assertTrue(GameCanvas.bExitPopup);
		d.keys(OK);                                            // "no" is chosen first: the popup closes
		assertFalse(GameCanvas.bExitPopup);
		assertEquals(1, GameCanvas.state);
	}

	/** 1P opens the title menu; left/right walk its six rows; back returns to mode select. */
	@Test
	public void titleMenuRowsRespond() throws Exception {
		GameDriver d = toTitleMenu(fresh());
		assertEquals(1, M[1]);                                 // no save yet: the cursor starts on "New Game"
		int[] labelRow = new int[6];
		for (int i = 0; i < 6; i++) {
			labelRow[M[1]] = GameCanvas.deviceImg.getPixel(70, 258);
			d.keys(RIGHT);
		}
		assertEquals(1, M[1]);
		assertTrue(labelRow[1] != labelRow[0]);                // "Continue" is greyed without a save
		d.keys(LEFT, OK);                                      // Continue without a save does nothing
		assertEquals(5, M[0]);
		d.keys(RIGHT_SOFT);
		assertEquals(1, GameCanvas.state);                     // back to mode select
	}

	/** Difficulty, face, name (an empty one refused), ability points, save question, opening, hub. */
	@Test
	public void newGameReachesTheHub() throws Exception {
		GameDriver d = toTitleMenu(fresh());
		d.keys(OK);
		assertEquals(29, M[0]);
		d.keys(DOWN, OK);                                      // "Hard", then its warning
		assertEquals(0, GameCanvas.m_defFlag);
		d.keys(OK);                                            // yes
		assertEquals(6, M[0]);
		d.keys(RIGHT, OK);
		assertEquals(1, GameCanvas.m_sHero.headNum);
		assertEquals(7, M[0]);
		d.keys(LEFT, OK);                                      // "OK" with no letters
		assertEquals(7, M[0]);
		d.keys(RIGHT, OK, RIGHT, OK, LEFT, LEFT, OK);          // "Ab", then OK
		assertEquals(8, M[0]);
		assertEquals("Ab", GameCanvas.m_sHero.name);
		d.keys(OK, OK, DOWN, DOWN, OK, OK, OK);                // +10 HP, +3 attack
		assertEquals(40, GameCanvas.m_sHero.maxHp);
		assertEquals(8, GameCanvas.m_sHero.atk);
		assertTrue(GameCanvas.m_message.flag != 0);            // "Character settings are complete."
		d.keys(OK);
		assertEquals(10, GameCanvas.state);                    // the opening
		assertTrue(d.view().existSaveDataFile());
		d.until(() -> GameCanvas.m_nDialogProgress == 2, 600);   // the two pages, then the dialogue
		assertEquals("[Master] You are ready.", GameCanvas.m_pcDialog[0]);
		d.until(() -> GameCanvas.state == 2, 800).frames(3);
		assertEquals(0, M[0]);
		int[] seen = new int[5];
		for (int i = 0; i < 5; i++) {
			seen[i] = M[1];
			d.keys(DOWN);
			d.frames(3);
		}
		assertArrayEquals(new int[] {0, 1, 2, 3, 4}, seen);
		assertEquals(0, M[1]);
	}

	/** Save from the hub's system entry; after a restart, continue brings the same hero back. */
	@Test
	public void saveAndContinue() throws Exception {
		GameDriver d = newGame(fresh());
		GameCanvas.m_sHero.gold = 777;
		d.keys(UP).frames(3);
		assertEquals(4, M[1]);                                 // System
		d.keys(OK, DOWN, OK);
		assertEquals(11, M[0]);
		d.keys(OK);
		assertTrue(read(d, "rentevoPowData.txt").length == 2000);
		d = restart(d);
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60).keys(LEFT_SOFT, OK);
		d.keys(OK);
		assertEquals(0, M[1]);                                 // Continue
		GameCanvas.m_sHero.gold = 0;
		d.keys(OK);
		assertEquals(0, M[0]);
		assertEquals("Ab", GameCanvas.m_sHero.name);
		assertEquals(1, GameCanvas.m_sHero.level);
		assertEquals(777, GameCanvas.m_sHero.gold);
	}

	/** Volume 0..5 and speed 0..4 change in the options and are kept; the volume keys work anywhere. */
	@Test
	public void optionsAreKept() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());   // the host plays the sounds
		GameDriver d = toTitleMenu(fresh());
		d.keys(RIGHT, OK);
		assertEquals(9, M[0]);
		assertEquals(4, Sound.m_VolFlag);
		assertEquals(0.8f, playingVolume(), 0.001f);           // the title music, at 4 of 5
		d.keys(RIGHT);
		assertEquals(1f, playingVolume(), 0.001f);             // louder at once
		d.keys(RIGHT);                                         // round to 0: silent
		assertEquals(0, Sound.m_VolFlag);
		assertEquals(0f, playingVolume(), 0.001f);
		d.keys(DOWN, RIGHT, RIGHT, RIGHT);                     // speed 2 -> 0
		assertEquals(0, GameCanvas.m_spdFlag);
		d.keys(LEFT);
		assertEquals(4, GameCanvas.m_spdFlag);
		assertArrayEquals(new byte[] {0, 4}, read(d, "rentevoPowEnv.txt"));
		d.keys(RIGHT_SOFT);
		d.keys(24, 24);                                        // volume up twice on the title menu
		assertEquals(2, Sound.m_VolFlag);
		d = restart(d);
		assertEquals(0, Sound.m_VolFlag);
		assertEquals(4, GameCanvas.m_spdFlag);
	}

	/** The help list and its pages, then about. */
	@Test
	public void helpPagesAndAbout() throws Exception {
		GameDriver d = toTitleMenu(fresh());
		d.keys(RIGHT, RIGHT, OK);
		assertEquals(27, M[0]);
		assertEquals(5, GameCanvas.m_menuNum);
		d.keys(OK);
		assertEquals(28, M[0]);
		assertEquals(2, GameCanvas.m_menuNum);                 // "Controls" has two pages
		d.keys(RIGHT);
		assertEquals(1, M[1]);
		assertEquals("the volume anywhere.", GameCanvas.m_brief[0][1]);
		d.keys(RIGHT);
		assertEquals(0, M[1]);
		d.keys(RIGHT_SOFT, DOWN, OK);
		assertEquals(28, M[0]);
		assertEquals(1, GameCanvas.m_helpKind);
		assertEquals("OK or 5 attacks.", GameCanvas.m_brief[0][0]);
		d.keys(RIGHT_SOFT, RIGHT_SOFT, RIGHT, RIGHT, OK);       // back to the list, the title menu, About
		assertEquals(28, M[0]);
		assertEquals(8, GameCanvas.m_helpKind);
		d.keys(RIGHT);
		assertEquals("Version", GameCanvas.m_brief[0][0]);
		d.keys(RIGHT_SOFT);
		assertEquals(5, M[0]);
		assertEquals(5, M[1]);
	}

	/** The exit popup's "yes" shows the outro, then the activity finishes. */
	@Test
	public void exitShowsTheOutroAndFinishes() throws Exception {
		GameDriver d = fresh();
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60).keys(LEFT_SOFT, OK, RIGHT_SOFT, LEFT, OK);
		assertEquals(12, GameCanvas.state);
		int p = GameCanvas.deviceImg.getPixel(120, 150);       // the outro's first band: dark red
		assertTrue((p >> 16 & 0xff) > 100 && (p >> 8 & 0xff) < 50);
		d.until(() -> d.activity.isFinishing(), 400);
	}

	/** Leaving the app pauses the game and its music; coming back shows RESUME and OK resumes. */
	@Test
	public void leavingPausesAndOkResumes() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		GameDriver d = toTitleMenu(fresh());
		d.frames(5);
		assertEquals(0, Sound.curLoopSound);
		d.controller.pause();
		d.frames(2);
		assertTrue(GameCanvas.bPause);
		assertEquals(-1, Sound.curLoopSound);
		d.controller.resume();
		d.frames(2).keys(RIGHT);
		assertEquals(1, M[1]);                                 // keys other than OK do nothing
		d.keys(OK).frames(2);
		assertFalse(GameCanvas.bPause);
		assertEquals(0, Sound.curLoopSound);
		assertEquals(5, M[0]);
		for (android.media.MediaPlayer p : players())          // a call in a wrong state fails, as on a device
			if (p != null) shadowOf(p).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		Sound.sndPlayer.exitAppUsingSoundBug(0, 2130837505);  // the title music's player let go
		d.controller.pause();
		d.frames(2);
		d.controller.resume();
		d.frames(2).keys(OK).frames(2);
		assertEquals(0, Sound.curLoopSound);                   // played again by a new player
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the program with the statics a new process has (the app's files stay). */
	static GameDriver fresh() throws Exception {
		return fresh(true);
	}

	static GameDriver fresh(boolean start) throws Exception {
		GameCanvas.bExistSaveDataFile = false;
		GameCanvas.AlphabetCursor = 0;
		GameCanvas.modeSelect = 0;
		GameCanvas.bExitPopup = false;
		Sound.m_VolFlag = 0;
		return start ? GameDriver.start() : null;
	}

	static GameDriver toTitleMenu(GameDriver d) {
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60).keys(LEFT_SOFT, OK, OK);
		assertEquals(2, GameCanvas.state);
		assertEquals(5, M[0]);
		return d;
	}

	/** Easy, face 0, name "Ab", the ability points on HP, the opening skipped: the hub. */
	static GameDriver newGame(GameDriver d) {
		toTitleMenu(d).keys(OK, OK, OK, OK, OK, RIGHT, OK, LEFT, LEFT, OK, OK, OK, OK, OK, OK, OK);
		d.until(() -> GameCanvas.state == 10, 10).keys(LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
		d.until(() -> GameCanvas.state == 2 && M[0] == 0, 40).frames(3);
		return d;
	}

	/**
	 * Closes the app and opens the game again, its files kept. The trial allows one use, so the
	 * second start opens the game's activity itself.
	 */
	static GameDriver restart(GameDriver old) throws Exception {
		old.controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		fresh(false);
		GameDriver.resetStatics();
		return GameDriver.open(new Intent(old.activity, pow.class));
	}

	/** The volume the host's player of the sound in play was given. */
	static float playingVolume() throws Exception {
		return shadowOf(players()[0]).getLeftVolume();
	}

	/** The host's players that the game keeps, the one in play first. */
	static android.media.MediaPlayer[] players() throws Exception {
		java.lang.reflect.Field f = com.rentevo.pow.gvl.GOSoundPlayerAndroid.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (android.media.MediaPlayer[]) f.get(null);
	}

	static byte[] read(GameDriver d, String file) throws Exception {
		try (InputStream in = d.activity.openFileInput(file)) {
			return in.readAllBytes();
		}
	}
}
