package com.rentevo.pow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.rentevo.pow.net.Communicator;

@RunWith(RobolectricTestRunner.class)
public class MultiLoginTest extends MultiStandInTest {
	/** No registered ID: 2P shows the code's own message (1) without connecting; OK goes back. */
	@Test
	public void withoutRegisteredIdTwoPlayerShowsTheRegisterError() throws Exception {
		startRegistered(null);
		twoPlayer();
		assertEquals(4, mp().state);
		assertEquals(1, mp().tmpMsgErr);
		assertFalse(Communicator.isConnected);
		d.keys(GameDriver.OK);
		assertEquals(1, GameCanvas.state);
		assertFalse(GameCanvas.bMultiPlay);
	}

	/** A registered ID without an uploaded character: the stand-in refuses the login (263 -2). */
	@Test
	public void withoutUploadedCharacterTheServerRefusesTheLogin() throws Exception {
		startRegistered("NOCHAR");
		twoPlayer();
		assertEquals(10000, mp().state);
		await(() -> mp().state == 4, 15000);
		assertEquals(1, mp().tmpMsgErr);
		d.keys(GameDriver.OK);
		assertEquals(1, GameCanvas.state);
	}

	/** Login: the notice, Welcome, the menu; the profile is the uploaded character's. */
	@Test
	public void loginShowsNoticeAndProfile() throws Exception {
		upload("LOGINER", "Lia", 7, 120);
		startRegistered("LOGINER");
		twoPlayer();
		at(6);
		assertTrue(mp().strNotice[0].length() > 0);
		d.keys(GameDriver.OK);
		at(7);
		d.keys(GameDriver.OK);
		at(10);
		assertEquals("Lia", mp().myNickName);
		assertEquals(7, mp().g_myGrade);
		assertEquals(3, mp().gMySkill[0]);
		assertEquals(1, mp().gMaxSkill);
		d.keys(GameDriver.RIGHT, GameDriver.RIGHT, GameDriver.OK);   // Character
		at(16);
		d.keys(GameDriver.OK);                                       // Records
		at(80);
		assertEquals(120, mp().g_myFame);
	}

	/** Another login with the same ID (the server's push 280) ends this session: error 17, then mode select. */
	@Test
	public void secondLoginWithTheSameIdEndsTheFirst() throws Exception {
		upload("TWICE", "Two", 3, 0);
		login("TWICE");
		try (Other other = new Other("TWICE")) {
			at(4);
			assertEquals(17, mp().tmpMsgErr);
			d.keys(GameDriver.OK);
			assertEquals(1, GameCanvas.state);
			assertFalse(GameCanvas.bMultiPlay);
		}
	}

	/** The demo limit: a saved hero at level 10 can't start 2P (the demo message shows instead). */
	@Test
	public void heroAtLevelTenCannotStartTwoPlayer() throws Exception {
		upload("VETERAN", "Vet", 10, 0);
		startRegistered("VETERAN");
		byte[] save = new byte[2000];
		save[471] = 10;                                             // hero level
		try (java.io.OutputStream o = d.activity.openFileOutput("rentevoPowData.txt", 0)) {
			o.write(save);
		}
		twoPlayer();
		assertTrue(GameCanvas.bDemoMsg);
		assertFalse(GameCanvas.bMultiPlay);
		assertEquals(1, GameCanvas.state);
		assertFalse(Communicator.isConnected);
	}
}
