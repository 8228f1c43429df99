package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade: buy another player's listing by class, kind and grade; sell; see and withdraw own listings. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void buySellAndWithdraw() throws Exception {
		try (TradeStandIn server = new TradeStandIn(); TradeStandIn.Player seller = server.new Player("SELLER", "5555")) {
			seller.sync(0, 121, 2);                                // item 121 at enchant level 2, for 300
			assertEquals(1, seller.sell(1, 300));
			GameDriver d = server.newHero("HERO", "1234");
			GameCanvas.m_sHero.gold = 1000;
			enterTrade(d);

			choose(d, 0);                                          // Trade
			choose(d, 0);                                          // Buy Item
			choose(d, 0);                                          // Normal Items
			int kind = GameCanvas.m_aoItemArray[0].getInt(121 - 101, 7);
			for (int i = 0; i < kind % 5; i++) d.keys(RIGHT);
			for (int i = 0; i < kind / 5; i++) d.keys(DOWN);
			press(d, OK);                                          // the kind: counts per grade
			assertEquals(6, Network.m_pfnEvKey);
			assertEquals(1, Network.m_aU2[15 - 2]);
			d.keys(RIGHT, RIGHT);
			press(d, OK);                                          // grade 2: the listing
			assertEquals(7, Network.m_pfnEvKey);
			assertEquals(121, Network.m_aoTradeItem[0].idx);
			assertEquals(300, Network.m_anTradePrice[0]);
			d.keys(OK);
			String name = d.view().gamemenu.GetItemName(121);
			assertEquals(name + "|Price 300|Buy it?", message());
			d.keys(OK);
			assertEquals("You bought| " + name, awaitMessage(d));
			assertEquals(700, H.gold);
			assertEquals(121, H.bagInv[0].idx);                     // the first empty slot
			assertEquals(2, H.bagInv[0].level);
			assertEquals(270, seller.sync(0));                     // the price less 10% tax

			d.keys(OK);
			for (int i = 0; i < 8 && Network.m_pfnEvKey != 3; i++) press(d, RIGHT_SOFT);
			choose(d, 1);                                          // Sell Item
			press(d, OK);                                          // the bag's first slot
			d.keys(8, 7);                                          // the price's digits: 1, 0
			assertEquals(10, Network.m_aU4[14]);
			press(d, OK);
			assertEquals("Your item is|now for sale.", awaitMessage(d));
			assertEquals(0, H.bagInv[0].idx);

			d.keys(OK);
			press(d, RIGHT_SOFT);
			int stored = Network.m_aU1[6];
			choose(d, 2);                                          // Cancel Sell: own listings
			assertEquals(13, Network.m_pfnEvKey);
			assertEquals(121, Network.m_aoTradeItem[0].idx);
			assertEquals(10, Network.m_anTradePrice[0]);
			d.keys(OK);
			assertEquals("Take back|from sale|the item|" + name + "?", message());
			d.keys(OK);
			assertEquals(name + "|is back.", awaitMessage(d));
			assertEquals(121, H.bagInv[0].idx);
			assertEquals(stored, Network.m_aU1[6]);                // the warehouse keeps its count
			assertEquals(0, Network.m_aoTradeItem[0].idx);
		}
	}
}
