/*
 * Drives a game whose regist file holds a known account into trade and back to the hub, then
 * rewrites the file with another password and checks that the refusal, followed by the connection
 * error, also returns to the hub.
 */
package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade with a regist file: straight to the trade menu; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
	@Test
	public void loginWithTheRegistFile() throws Exception {
		try (TradeStandIn server = new TradeStandIn()) {
			GameDriver d = server.newHero("HERO", "1234");
			enterTrade(d);
			assertEquals("HERO", GameCanvas.regID);
			assertEquals("Arcade Hub", Network.m_pcBackTitle);
			d.keys(RIGHT_SOFT);                                    // back: the hub
			assertEquals(2, GameCanvas.state);
			assertEquals(0, GameCanvas.m_menuFlag[0]);

			writeRegist(d, "HERO", "9999");
			ItemShopTest.hub(d, 2);
			d.keys(OK, OK);
			assertEquals("Wrong password.", awaitMessage(d));
			d.keys(OK);
			assertEquals("Could not connect|to the server.", awaitMessage(d));
			d.keys(OK);
			assertEquals(2, GameCanvas.state);
			assertEquals(0, GameCanvas.m_menuFlag[0]);
		}
	}
}
