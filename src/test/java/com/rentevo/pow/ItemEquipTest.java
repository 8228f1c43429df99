package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.ItemShopTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hero's equipment from the hub: take off, wear; attack and defence follow. */
@RunWith(RobolectricTestRunner.class)
public class ItemEquipTest {
	@Test
	public void wearAndTakeOff() throws Exception {
		GameDriver d = MenuTest.fresh();
		GameCanvas.rand = new Random(3);
		MenuTest.newGame(d);
		int atk = H.atk, def = H.def;

		hero(d, 0);                                            // level up shows the totals
		assertEquals(atk + 1, H.allAtk);                       // the starting sword: attack +1
		assertEquals(def, H.allDef);

		takeOffWeapon(d);
		hero(d, 0);
		assertEquals(atk, H.allAtk);

		shop(d, 1);                                            // sell the sword, buy a weapon and a helmet
		go(d, 5);
		d.keys(OK);
		closeMessage(d);
		d.keys(RIGHT_SOFT, UP, OK);
		buy(d, 101, 106, 111, 121);
		buy(d, 126);
		assertEquals(2, countBag());

		hero(d, 3);                                            // the bag: wear both
		d.keys(OK, RIGHT, OK);
		assertEquals(0, countBag());
		assertTrue(H.equipInv[0].idx != 0);
		assertEquals(126, H.equipInv[Constants_array.g_equipIdx[2]].idx);
		hero(d, 2);
		hero(d, 0);
		assertEquals(atk + 1, H.allAtk);
		assertEquals(def + 1, H.allDef);
	}

	/** Buys the first shop piece among ids. */
	static void buy(GameDriver d, int... ids) {
		for (int i = 8; i < 25; i++)
			for (int id : ids)
				if (GameCanvas.m_aoSingleShopItem[i].idx == id) {
					go(d, i);
					d.keys(OK);
					closeMessage(d);
					return;
				}
		throw new AssertionError("not in the shop");
	}

	static int countBag() {
		int n = 0;
		for (INFO_ITEM it : H.bagInv) if (it.idx != 0) n++;
		return n;
	}
}
