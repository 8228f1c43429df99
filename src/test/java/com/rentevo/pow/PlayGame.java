package com.rentevo.pow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches AuthActivity under Robolectric, runs the game for
 * -Dplay.seconds (default 5) of game time after the logo, pressing -Dplay.keys (Android key codes,
 * comma separated) once a second, and saves what the game's view shows to -Dplay.png (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	@Test
	public void play() throws Exception {
		GameDriver d = GameDriver.start();
		d.until(() -> Logo.cuState > Logo.STATE_LOGO_SHOW, 100);
		String[] keys = System.getProperty("play.keys", "").split(",");
		int seconds = Integer.getInteger("play.seconds", 5);
		for (int s = 0, k = 0; s < seconds; s++) {
			d.frames(10);
			if (k < keys.length && !keys[k].isEmpty())
				d.keys(Integer.parseInt(keys[k++].trim()));
		}
		d.save(System.getProperty("play.png", "target/screen.png"));
	}
}
