package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.MenuTest.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the menu jobs: the save file's round trip and the menus' OK/back tables. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	static final int[] M = GameCanvas.m_menuFlag;

	/** Every field the save writes comes back from it, at its full width. */
	@Test
	public void saveLoadRoundTrip() throws Exception {
		GameDriver d = fresh();
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60).keys(LEFT_SOFT, OK);   // GameInit
		GameCanvas g = d.view();
		INFO_HERO h = GameCanvas.m_sHero;
		g.InitNewGame();
		g.SetupSingleShopPotion();
		g.SetupSingleShopItem();
		h.name = "Zedhero8"; h.level = 200; h.atk = 301; h.def = 42; h.maxHp = 999; h.hp = 500;
		h.maxVigor = 77; h.vigor = 66; h.gold = 1234567; h.fame = 5000; h.exp = 88888; h.killCnt = 321;
		h.abilityPoint = 9; h.visitFlag = 1; h.headNum = 3; h.skillInv[3] = 14; h.skillFlag[2] = 1;
		h.equipInv[0].atk = 300; h.equipInv[0].level = 3; h.bagInv[0].idx = 130; h.bagInv[0].def = 12;
		h.medInv[1].idx = 2; h.medInv[1].cnt = 4; h.quickFlag[0] = 1;
		GameCanvas.m_defFlag = 1; GameCanvas.mission = 7; GameCanvas.m_missionAvail = 1L << 44 | 5;
		GameCanvas.m_missionComplete = 1L << 40; GameCanvas.m_endingFlag = 1 << 23; GameCanvas.m_getFame = 70000;
		GameCanvas.m_anVisitable[0][3] = 200; GameCanvas.m_anVisitable[1][3] = 55; GameCanvas.m_nVisitCount = 4;
		GameCanvas.m_evt1Cnt = 3; GameCanvas.m_missionComSide[7] = 0x80000001;
		int shopItem = GameCanvas.m_aoSingleShopItem[9].idx;
		g.GameSave();
		byte[] file = read(d, "rentevoPowData.txt");
		assertEquals(2000, file.length);
		assertEquals(965, file[0] & 0xff | (file[1] & 0xff) << 8);

		g.InitNewGame();
		GameCanvas.m_defFlag = 0; GameCanvas.mission = 0; GameCanvas.m_getFame = 0; GameCanvas.m_evt1Cnt = 0;
		GameCanvas.m_missionComSide[7] = 0; GameCanvas.m_aoSingleShopItem[9].idx = 0;
		g.GameLoad();
		assertEquals("Zedhero8", h.name);
		int[] got = {h.level, h.atk, h.def, h.maxHp, h.hp, h.maxVigor, h.vigor, h.gold, h.fame, h.exp, h.killCnt,
				h.abilityPoint, h.visitFlag, h.headNum, h.skillInv[0], h.skillInv[1], h.skillInv[3], h.skillFlag[2],
				h.equipInv[0].idx, h.equipInv[0].atk, h.equipInv[0].level, h.bagInv[0].idx, h.bagInv[0].def,
				h.medInv[1].idx, h.medInv[1].cnt, h.quickFlag[0], h.quickFlag[1], GameCanvas.m_defFlag,
				GameCanvas.mission, GameCanvas.m_endingFlag, GameCanvas.m_getFame, GameCanvas.m_anVisitable[0][3],
				GameCanvas.m_anVisitable[1][3], GameCanvas.m_nVisitCount, GameCanvas.m_evt1Cnt,
				(int) GameCanvas.m_missionComSide[7], GameCanvas.m_aoSingleShopItem[9].idx};
		int[] want = {200, 301, 42, 999, 500, 77, 66, 1234567, 5000, 88888, 321, 9, 1, 3, 12, 17, 14, 1, 116, 300, 3,
				130, 12, 2, 4, 1, 1, 1, 7, 1 << 23, 70000, 200, 55, 4, 3, 0x80000001, shopItem};
		org.junit.Assert.assertArrayEquals(want, got);
		assertEquals(1L << 44 | 5, GameCanvas.m_missionAvail);
		assertEquals(1L << 40, GameCanvas.m_missionComplete);
	}

	/** From the hub, every menu the OK table opens goes back, on the back key, to the row it left. */
	@Test
	public void okThenBackReturnsToTheRow() throws Exception {
		GameDriver d = newGame(fresh());
		d.keys(OK);
		assertEquals(1, M[0]);                                 // the mission list
		back(d, RIGHT_SOFT, 0, 0);
		d.keys(DOWN).frames(3);
		okBack(d, 1, 12, RIGHT_SOFT);                          // shop
		d.keys(OK);
		for (int row = 0; row < 3; row++)                      // buy, sell, enchant
			okBack(d, row, 21 + row, RIGHT_SOFT);
		okBack(d, 3, 24, OK);                                  // combine: "at least 3 items", OK closes it
		back(d, RIGHT_SOFT, 0, 1);
		d.keys(DOWN, DOWN, DOWN).frames(3);
		okBack(d, 4, 10, RIGHT_SOFT);                          // system
		d.keys(OK);
		okBack(d, 1, 11, RIGHT_SOFT);                          // save
		d.keys(UP);
		okBack(d, 0, 13, RIGHT_SOFT);                          // hero
		d.keys(OK);
		for (int row = 0; row < 5; row++)                      // level up, skills, equipment, bag, quick slots
			okBack(d, row, 14 + row, row == 4 ? 40 : RIGHT_SOFT);
		d.keys(UP, UP, OK, OK);                                // equipment, then the bag from it
		assertEquals(17, M[0]);
		back(d, RIGHT_SOFT, 16, 0);
		back(d, RIGHT_SOFT, 13, 2);
		back(d, RIGHT_SOFT, 10, 0);
		back(d, RIGHT_SOFT, 0, 4);
	}

	/** With the cursor on row, OK opens menu; its back key must come back to this menu and row. */
	static void okBack(GameDriver d, int row, int menu, int backKey) {
		int from = M[0];
		while (M[1] != row)
			d.keys(DOWN);
		d.keys(OK);
		assertEquals(menu, M[0]);
		back(d, backKey, from, row);
	}

	static void back(GameDriver d, int key, int menu, int row) {
		d.keys(key).frames(3);
		assertEquals(menu, M[0]);
		assertEquals(row, M[1]);
	}
}
