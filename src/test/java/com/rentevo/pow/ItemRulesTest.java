/*
 * Checks the shop's item rules by calling the game's menu methods directly, with no key presses.
 * setUp starts the game, makes a level 1 hero, seeds the random source, stocks both shops and
 * empties the bag and equipment slots, so each test starts from the same tables. Before each shop
 * action a test sets GameCanvas.m_anCommon the way the menu screens would: the mode in entry 0 and
 * the cursor cell in entry 18. It then reads the results back from that array, from m_oMixedItem
 * and from the hero.
 */
package com.rentevo.pow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentevo.pow.gvl.GVUtil;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item rules as the game's own methods apply them to the shipped tables. */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesTest {
	GameMenu m;
	INFO_HERO h;

	@Before
	public void setUp() throws Exception {
		GameDriver.start();
		m = GameCanvas.gamemenu;
		h = GameCanvas.m_sHero;
		h.name = "Test";
		h.level = 1;
		// Seeded so that SetupSingleShopItem's random stock is the same on every run.
		GameCanvas.rand = new Random(7);
		m.SetupSingleShopPotion();
		m.SetupSingleShopItem();
		for (INFO_ITEM it : h.bagInv) it.init();
		for (INFO_ITEM it : h.equipInv) it.init();
	}

	@Test
	public void pricesComeFromTheRightTable() {
		assertEquals(50, m.GetItemPrice(item(1)));
		assertEquals(150, m.GetItemPrice(item(11)));
		assertEquals(100, m.GetItemPrice(m.MakeItemFromIndex(101)));      // Long Sword 1: atk 1
		assertEquals(2100, m.GetItemPrice(m.MakeItemFromIndex(116)));     // the starting sword
		assertEquals(1200, m.GetItemPrice(m.MakeItemFromIndex(301)));     // Jade Helmet: def 3, enchantable
		assertEquals(800, m.GetItemPrice(m.MakeItemFromIndex(434)));      // Life Pill: hp 5, not enchantable
		assertEquals(20000, m.GetItemPrice(m.MakeItemFromIndex(501)));
		// selling gives half
		h.bagInv[0] = m.MakeItemFromIndex(116);
		h.gold = 0;
		// Sell mode (1) with the cursor on cell 5, which the sell screen maps to bag slot 0; the
		// sword's 2100 halves to 1050.
		GameCanvas.m_anCommon[0] = 1;
		GameCanvas.m_anCommon[18] = 5;
		m.SellSingleShopItem();
		assertEquals(1050, h.gold);
		assertEquals(0, h.bagInv[0].idx);
	}

	@Test
	public void theShopListsOnlyWhatTheHeroCanWear() {
		// Each level from 1 to 12 is restocked 20 times, so a piece above the hero's level would
		// have many chances to show up.
		for (int level = 1; level <= 12; level++) {
			h.level = level;
			for (int n = 0; n < 20; n++) {
				m.SetupSingleShopItem();
				for (int i = 8; i < 25; i++) {
					int id = GameCanvas.m_aoSingleShopItem[i].idx;
					assertTrue(id >= 101 && id <= 200);
					assertTrue("item " + id + " at level " + level, m.GetEquipLevel(id) <= level);
					// the level the info line shows is the level the equipment screen asks for
					assertEquals(Constants_array.s_anItemLevel[(id - 101) % 5], m.GetEquipLevel(id));
					assertTrue(m.GetItemName(id).length() > 0);
				}
			}
		}
	}

	@Test
	public void enchantSucceedsOrFailsWithinTheRates() {
		int[] ids = { 101, 127, 143, 159, 175, 191, 301, 308 };
		for (int id : ids) {
			for (int trial = 0; trial < 30; trial++) {
				h.bagInv[0] = m.MakeItemFromIndex(id);
				// Enchants the same piece again and again until it is destroyed (idx 0) or refused
				// at level 3.
				while (h.bagInv[0].idx != 0) {
					INFO_ITEM before = copy(h.bagInv[0]);
					// The gold is reset every round so that the price can be checked exactly from
					// the gold that is left.
					h.gold = 1000000;
					GameCanvas.m_anCommon[0] = 2;
					GameCanvas.m_anCommon[18] = 0;
					m.CalcItemUpgradePrice();
					if (GameCanvas.m_anCommon[20] == 3) {     // fully enchanted: refused
						assertTrue(before.level >= 3);
						break;
					}
					int price = GameCanvas.m_anCommon[21];
					// Example: Long Sword 1 (id 101, atk 1) costs 1 * 100 = 100 to enchant.
					assertEquals(before.atk * 100 + before.def * 100 + before.hp * 20 + before.vigor * 100 / 3, price);
					m.DoItemUpgrade();
					assertEquals(1000000 - price, h.gold);
					INFO_ITEM after = h.bagInv[0];
					// Entry 23 is 0 on success; on failure the piece is either gone or unchanged.
					if (GameCanvas.m_anCommon[23] == 0) {
						assertEquals(before.level + 1, after.level);
						grew(before.atk, after.atk);
						grew(before.def, after.def);
						grew(before.hp, after.hp);
						grew(before.vigor, after.vigor);
					} else {
						assertTrue("level 0 always succeeds", before.level > 0);
						assertTrue(after.idx == 0 || after.level == before.level && after.atk == before.atk);
					}
				}
			}
		}
	}

	@Test
	public void compoundingFindsEachRowOfTheTable() throws Exception {
		byte[] t = GVUtil.readFile(GameCanvas.scrEdat.getStr(68));
		// 596 16-bit entries make four columns of 149 rows: first piece, second, third and result.
		// A first piece of 65535 marks an empty row.
		assertEquals(596 * 2, t.length);
		for (int row = 0; row < 149; row++) {
			int a = u16(t, row), b = u16(t, 149 + row), c = u16(t, 298 + row), res = u16(t, 447 + row);
			if (a == 65535) continue;
			// picked in any order
			h.bagInv[4] = m.MakeItemFromIndex(c);
			h.bagInv[7] = m.MakeItemFromIndex(a);
			h.bagInv[9] = m.MakeItemFromIndex(b);
			mix(4, 7, 9);
			assertTrue(GameCanvas.m_anCommon[22] == 0 || GameCanvas.m_anCommon[22] == 1);
			assertEquals(res, GameCanvas.m_oMixedItem.idx);
			INFO_ITEM plain = m.MakeItemFromIndex(res);
			// The compounding fee is a quarter of the plain result's price.
			assertEquals(m.GetItemPrice(plain) / 4, GameCanvas.m_anCommon[21]);
		}
		// three pieces no row names
		h.bagInv[4] = m.MakeItemFromIndex(101);
		h.bagInv[7] = m.MakeItemFromIndex(102);
		h.bagInv[9] = m.MakeItemFromIndex(103);
		mix(4, 7, 9);
		assertEquals(2, GameCanvas.m_anCommon[22]);
	}

	@Test
	public void equipmentGoesToItsSlotAndAddsItsStats() {
		h.atk = 5;
		h.def = 4;
		h.maxHp = 30;
		h.maxVigor = 10;
		boolean[] used = new boolean[9];
		for (int kind = 0; kind < 20; kind++) {
			int id = 101 + kind * 5;
			// Ids step by 5 because each kind spans five grades. The 20 kinds have to fill all 9
			// slots, so some kinds share a slot.
			int slot = Constants_array.g_equipIdx[m.GetType(id)];
			if (m.GetType(id) < 2) assertEquals("weapons share slot 0", 0, slot);
			h.equipInv[slot] = m.MakeItemFromIndex(id);
			used[slot] = true;
		}
		for (boolean u : used) assertTrue(u);
		m.GetAddAbility();
		int atk = 0, def = 0, hp = 0, mp = 0;
		for (INFO_ITEM it : h.equipInv) {
			atk += it.atk; def += it.def; hp += it.hp; mp += it.vigor;
		}
		assertEquals(5 + atk, h.allAtk);
		assertEquals(4 + def, h.allDef);
		assertEquals(30 + hp, h.allHp);
		assertEquals(10 + mp, h.allVigor);
		assertTrue(atk > 0 && def > 0 && hp > 0 && mp > 0);
	}

	/**
	 * Clears earlier picks, sets compound mode (3) and loads three bag slots as the selection with
	 * a count of 3, which CalcItemMixing then reads.
	 */
	void mix(int... slots) {
		m.ClearMixInfo();
		GameCanvas.m_anCommon[0] = 3;
		GameCanvas.m_anCommon[27] = 0;
		for (int i = 0; i < 3; i++) GameCanvas.m_anItemSelOffset[i] = slots[i];
		GameCanvas.m_anItemSelOffset[3] = 3;
		m.CalcItemMixing();
	}

	/**
	 * A nonzero stat grows by 5% to 10% of itself, rounded and at least 1: atk 30 gains 2 to 3. A
	 * zero stat stays at 0.
	 */
	static void grew(int before, int after) {
		if (before == 0) assertEquals(0, after);
		else {
			assertTrue(after - before >= Math.max(1, (before * 5 + 50) / 100));
			assertTrue(after - before <= Math.max(1, (before * 10 + 50) / 100));
		}
	}

	/**
	 * Reads little-endian 16-bit entry i: for example, bytes 0x2D, 0x01 give 301.
	 */
	static int u16(byte[] t, int i) {
		return (t[2 * i] & 0xff) | (t[2 * i + 1] & 0xff) << 8;
	}

	/**
	 * An item with only an id, which is enough for the potion prices.
	 */
	static INFO_ITEM item(int id) {
		INFO_ITEM it = new INFO_ITEM();
		it.idx = (short) id;
		return it;
	}

	/**
	 * A snapshot taken before DoItemUpgrade, so the comparison holds whether the bag item is
	 * changed in place or replaced.
	 */
	static INFO_ITEM copy(INFO_ITEM i) {
		INFO_ITEM c = new INFO_ITEM();
		c.idx = i.idx; c.atk = i.atk; c.def = i.def; c.hp = i.hp; c.vigor = i.vigor; c.level = i.level;
		return c;
	}
}
