package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop from the hub: buy, sell, enchant, compound. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopTest {
	static final int[] M = GameCanvas.m_menuFlag, C = GameCanvas.m_anCommon;
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void buySellEnchantCombine() throws Exception {
		GameDriver d = MenuTest.fresh();
		GameCanvas.rand = new Random(3);
		MenuTest.newGame(d);
		assertEquals(0, H.gold);

		shop(d, 0);                                            // buy, with no gold: refused
		d.keys(OK);
		assertEquals(4, C[20]);
		assertEquals(0, H.gold);
		assertEquals(0, H.medInv[0].idx);
		closeMessage(d);

		takeOffWeapon(d);                                      // the starting sword goes to the bag
		shop(d, 1);                                            // sell it: half its price
		go(d, 5);
		d.keys(OK);
		assertEquals(1050, H.gold);
		assertEquals(0, H.bagInv[0].idx);
		closeMessage(d);

		d.keys(RIGHT_SOFT, UP, OK);                            // buy a potion and three pieces
		assertEquals(21, M[0]);
		d.keys(OK);
		assertEquals(1000, H.gold);
		assertEquals(1, H.medInv[0].idx);
		closeMessage(d);
		int bought = 0, gold = H.gold;
		for (int i = 8; i < 25 && bought < 3; i++) {
			int id = GameCanvas.m_aoSingleShopItem[i].idx;
			if (id < 126 || id > 161 || id % 5 != 1) continue;  // grade 1 of Helmet..Shoes: the table combines these
			int price = GameCanvas.gamemenu.GetItemPrice(GameCanvas.m_aoSingleShopItem[i]);
			go(d, i);
			d.keys(OK);
			closeMessage(d);
			assertEquals(gold -= price, H.gold);
			assertEquals(id, H.bagInv[bought++].idx);
		}
		assertEquals(3, bought);

		d.keys(RIGHT_SOFT, DOWN, DOWN, OK);                    // enchant: level 0 always succeeds
		assertEquals(23, M[0]);
		INFO_ITEM it = H.bagInv[0];
		int lv = it.level, stat = it.atk + it.def + it.hp + it.vigor;
		d.keys(OK);
		int price = C[21];
		assertTrue(price > 0);
		d.keys(OK).frames(8);
		assertEquals(gold -= price, H.gold);
		assertEquals(lv + 1, H.bagInv[0].level);
		assertTrue(H.bagInv[0].atk + H.bagInv[0].def + H.bagInv[0].hp + H.bagInv[0].vigor > stat);
		closeMessage(d);

		d.keys(RIGHT_SOFT, DOWN, OK);                          // compound the three
		assertEquals(24, M[0]);
		d.keys(OK);                                            // "Please select 3 items"
		d.keys(OK, RIGHT, OK, RIGHT, OK);
		assertTrue(C[22] == 0 || C[22] == 1);
		int result = GameCanvas.m_oMixedItem.idx, fee = C[21];
		assertTrue(result >= 301 && result <= 437);
		d.keys(KeyEvent.KEYCODE_5).frames(8);                  // "yes" with keypad 5
		assertEquals(gold - fee, H.gold);
		int left = 0;
		for (int i = 0; i < 3; i++) if (H.bagInv[i].idx != 0) left++;
		if (C[22] == 0) {                                      // the third slot holds the new piece
			assertEquals(result, H.bagInv[2].idx);
			assertEquals(1, left);
		} else
			assertTrue(left >= 2);
	}

	/** From the hub to the shop's row (0 buy, 1 sell, 2 enchant, 3 combine). */
	static void shop(GameDriver d, int row) {
		hub(d, 1);
		d.keys(OK);
		for (int i = 0; i < row; i++) d.keys(DOWN);
		d.keys(OK);
		assertEquals(21 + row, M[0]);
	}

	/** Back to the hub and onto its entry (0 mission, 1 shop, 2 trade, 3 visit, 4 system). */
	static void hub(GameDriver d, int entry) {
		for (int i = 0; i < 6 && M[0] != 0; i++) d.keys(RIGHT_SOFT);
		assertEquals(0, M[0]);
		for (int i = 0; i < 5 && M[1] != entry; i++) d.keys(DOWN).frames(3);
		assertEquals(entry, M[1]);
	}

	/** System, Hero, then the hero's row (0 level up, 1 skills, 2 equipment, 3 bag, 4 quick slots). */
	static void hero(GameDriver d, int row) {
		hub(d, 4);
		d.keys(OK, OK);
		assertEquals(13, M[0]);
		for (int i = 0; i < row; i++) d.keys(DOWN);
		d.keys(OK);
		assertEquals(14 + row, M[0]);
	}

	static void takeOffWeapon(GameDriver d) {
		hero(d, 2);
		assertEquals(0, M[2]);
		d.keys(OK);                                            // the weapon slot: off to the bag
		assertEquals(17, M[0]);
		assertEquals(0, H.equipInv[0].idx);
		assertEquals(116, H.bagInv[0].idx);
	}

	/** Moves the shop cursor to cell n. */
	static void go(GameDriver d, int n) {
		for (int i = 0; i < 30 && C[18] != n; i++) d.keys(RIGHT);
		assertEquals(n, C[18]);
	}

	static void closeMessage(GameDriver d) {
		d.until(() -> GameCanvas.m_message.flag == 0, 40);
	}
}
