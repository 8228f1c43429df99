package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Warehouse: an item from the bag to the warehouse and back. Safe: gold from the hero to the safe and back. */
@RunWith(RobolectricTestRunner.class)
public class TradeWarehouseTest {
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void warehouseAndSafe() throws Exception {
		try (TradeStandIn server = new TradeStandIn()) {
			GameDriver d = server.newHero("HERO", "1234");
			ItemShopTest.takeOffWeapon(d);                         // the sword 116 into the bag
			H.gold = 500;
			enterTrade(d);

			choose(d, 1);                                          // Warehouse
			press(d, OK);                                          // the bag's first slot
			assertEquals(0, H.bagInv[0].idx);
			assertEquals(116, Network.m_aoSvrItem[0].idx);
			assertTrue(Network.m_anSvrItemSerial[0] > 0);
			press(d, LEFT_SOFT, OK);                               // the warehouse's first slot
			assertEquals(116, H.bagInv[0].idx);
			assertEquals(0, Network.m_aoSvrItem[0].idx);
			assertEquals(1, Network.m_anCliItemSerial[0]);         // the bag slot's serial

			press(d, RIGHT_SOFT);
			choose(d, 2);                                          // Safe
			d.keys(OK);                                            // from the safe first
			assertEquals("The safe is empty.", message());
			d.keys(OK, DOWN, OK, 9, 7);                            // to the safe: 2, 0
			int amount = Network.m_aU4[14];
			assertEquals(20, amount);
			press(d, OK);
			assertEquals(500 - amount, H.gold);
			assertEquals(amount, Network.trdSvrGold);
			d.keys(UP, OK, 8);                                     // from the safe: 1
			int back = Network.m_aU4[14];
			assertEquals(1, back);
			press(d, OK);
			assertEquals(500 - amount + back, H.gold);
			assertEquals(amount - back, Network.trdSvrGold);

			press(d, RIGHT_SOFT, RIGHT_SOFT);                      // leave and come back: the safe kept it
			enterTrade(d);
			assertEquals(amount - back, Network.trdSvrGold);
		}
	}
}
