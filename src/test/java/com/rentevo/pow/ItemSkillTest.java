package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.ItemShopTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skill slots and potion quick slots from the hero menu, then both used in battle. */
@RunWith(RobolectricTestRunner.class)
public class ItemSkillTest {
	@Test
	public void skillAndQuickSlots() throws Exception {
		GameDriver d = MenuTest.fresh();
		GameCanvas.rand = new java.util.Random(5);
		MenuTest.newGame(d);
		hero(d, 1);                                            // skills: slots hold Rush (12) and Power (17)
		assertEquals(12, H.skillInv[0]);
		d.keys(OK);                                            // take Rush out of slot 1
		assertEquals(0, H.skillInv[0]);
		d.keys(DOWN, DOWN, OK);                                // Power from the book
		assertEquals(17, H.skillInv[0]);
		d.keys(RIGHT, RIGHT, OK, RIGHT, OK);                   // slot 3: Leap is not learned
		assertEquals(0, H.skillInv[2]);
		d.keys(LEFT, OK);                                      // Rush is
		assertEquals(12, H.skillInv[2]);

		takeOffWeapon(d);                                      // gold for two potions
		shop(d, 1);
		go(d, 5);
		d.keys(OK);
		closeMessage(d);
		d.keys(RIGHT_SOFT, UP, OK, OK);
		closeMessage(d);
		d.keys(RIGHT, RIGHT, RIGHT, OK);
		closeMessage(d);
		assertEquals(1, H.medInv[0].idx);
		assertEquals(4, H.medInv[1].idx);

		hero(d, 4);                                            // quick slots: the MP potion on L
		assertEquals(0, H.quickFlag[0]);
		d.keys(RIGHT, OK);
		assertEquals(1, H.quickFlag[0]);
		assertEquals(0, H.quickFlag[1]);
		d.keys(40);                                            // here L (not the soft key) goes back
		assertEquals(13, GameCanvas.m_menuFlag[0]);

		hub(d, 0);                                             // the first mission, the first side
		d.keys(OK, OK, OK, OK, OK);
		d.until(() -> GameCanvas.state == 3 || GameCanvas.state == 5, 200).frames(10);
		if (GameCanvas.state == 5) d.keys(LEFT_SOFT);          // the general's greeting, skipped
		d.until(() -> GameCanvas.state == 3, 40).frames(10);
		for (int i = 0; i < 10 && H.medInv[1].idx != 0; i++) {  // L: the MP potion (in a greeting, L skips it)
			H.vigor = 5;
			d.keys(LEFT_SOFT).frames(5);
		}
		assertEquals(0, H.medInv[1].idx);
		assertTrue(H.vigor > 5);
		int mp = H.vigor;
		for (int i = 0; i < 10 && H.vigor == mp; i++)
			d.keys(8).frames(5);                               // key 1: slot 1 holds Power
		assertTrue(H.vigor < mp);
	}
}
