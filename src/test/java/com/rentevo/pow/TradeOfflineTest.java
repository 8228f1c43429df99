package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade with no server to reach: the connection error, then the hub. */
@RunWith(RobolectricTestRunner.class)
public class TradeOfflineTest {
	@Test
	public void noServerShowsTheErrorAndReturns() throws Exception {
		System.setProperty("pow.server", "127.0.0.3");            // nothing listens there
		GameDriver d = MenuTest.newGame(MenuTest.fresh());
		writeRegist(d, "HERO", "1234");
		ItemShopTest.hub(d, 2);
		d.keys(OK, OK);
		assertEquals(11, GameCanvas.state);
		assertEquals("Could not connect|to the server.", awaitMessage(d));
		d.keys(OK);
		assertEquals(2, GameCanvas.state);
		assertEquals(0, GameCanvas.m_menuFlag[0]);
		assertEquals(2, GameCanvas.m_menuFlag[1]);              // back on "trade"
	}
}
