package com.rentevo.pow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The logo, then the sound question, then (left soft key: sound on) the title. */
	@Test
	public void startReachesTheTitle() throws Exception {
		GameDriver d = GameDriver.start();
		assertEquals(0, GameCanvas.state);
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60);
		d.keys(GameDriver.LEFT_SOFT);
		assertEquals(Logo.STATE_TITLE, Logo.cuState);
		d.frames(3);
		// the title's first band (dark blue) fills the top of the game's frame
		int p = d.screen().getPixel(120, 10);
		assertTrue(Color.red(p) < 40 && Color.blue(p) > 80);
		assertTrue(Sound.m_VolFlag > 0);
	}
}
