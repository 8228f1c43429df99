package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's branches for the stand-in's refusals: no further page, sold before the buy, sold before the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class TradeErrorsTest {
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void refusalsShowTheirMessages() throws Exception {
		try (TradeStandIn server = new TradeStandIn(); TradeStandIn.Player seller = server.new Player("SELLER", "5555");
				TradeStandIn.Player rival = server.new Player("RIVAL", "7777")) {
			seller.sync(0, 121, 0);
			assertEquals(1, seller.sell(1, 300));
			rival.sync(5000);
			GameDriver d = server.newHero("HERO", "1234");
			ItemShopTest.takeOffWeapon(d);                         // the sword 116 into the bag
			H.gold = 1000;
			enterTrade(d);
			choose(d, 0);
			choose(d, 0);
			choose(d, 0);
			int kind = GameCanvas.m_aoItemArray[0].getInt(121 - 101, 7);
			for (int i = 0; i < kind % 5; i++) d.keys(RIGHT);
			for (int i = 0; i < kind / 5; i++) d.keys(DOWN);
			press(d, OK, OK);                                      // grade 0: the one listing
			assertEquals(1, Network.m_nItemPage);

			press(d, DOWN, DOWN, DOWN, DOWN);                      // past the last row: page 2 is asked for
			assertEquals("No more items.", awaitMessage(d));
			assertEquals(1, Network.m_nItemPage);
			d.keys(OK, UP, UP, UP);

			assertEquals(1, rival.buy(Network.m_anTradeSeq[0]));   // someone else buys it first
			d.keys(OK, OK);
			assertEquals("Already sold.", awaitMessage(d));
			assertEquals(1000, H.gold);

			d.keys(OK);
			for (int i = 0; i < 8 && Network.m_pfnEvKey != 3; i++) press(d, RIGHT_SOFT);
			choose(d, 1);                                          // sell the sword
			press(d, OK);
			d.keys(8, 7);
			press(d, OK);
			d.keys(OK);
			press(d, RIGHT_SOFT);
			choose(d, 2);                                          // own listings
			assertEquals(116, Network.m_aoTradeItem[0].idx);
			assertEquals(1, rival.buy(Network.m_anTradeSeq[0]));   // bought before the withdrawal
			d.keys(OK, OK);
			assertEquals("Already sold.", awaitMessage(d));
			assertEquals(0, Network.m_aoTradeItem[0].idx);          // gone from the list
			assertEquals(0, H.bagInv[0].idx);
		}
	}
}
