package com.rentevo.pow;

import static com.rentevo.pow.BattleTest.*;
import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle's rules, checked in a running battle: collision, damage, exp and level up, stage end. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	static final INFO_HERO H = GameCanvas.m_sHero;

	/** A step into a blocked tile shrinks to the free part; the page border holds the hero in. */
	@Test
	public void collision() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		GamePlay g = GameCanvas.gameplay;
		POINT p = new POINT();
		p.x = 66;
		p.y = 3 * 27 + 20 + 3;                                 // 3 px below the wall row (1..3, 2)
		assertEquals(-3, g.CheckTile(p, -6, 4));
		p.x = 150;                                             // no wall above (5, 3)
		assertEquals(-6, g.CheckTile(p, -6, 4));
		p.x = 200;
		assertEquals(4, g.CheckScr(p, 10, 0)[0]);              // page 1 ends at x 216: 12 px short
		assertTrue(g.CollisionCheck(0, 0, 17, 18, 16, 0, 17, 17));
		assertTrue(!g.CollisionCheck(0, 0, 17, 18, 17, 0, 17, 17));
	}

	/** A blow takes attack minus defence, at least 1; a monster's blow the same from the hero. */
	@Test
	public void damage() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		d.until(() -> GameCanvas.m_monNum > 0, 100);
		int n = GameCanvas.m_seqMon[0];
		INFO_MON m = GameCanvas.m_sMon[n];
		m.hp = m.maxHp = 50;
		m.def = 2;
		GameCanvas.gameplay.SetHitMon(n, 3);
		assertEquals(50 - (H.allAtk - 2), m.hp);
		m.def = 100;
		GameCanvas.gameplay.SetHitMon(n, 3);
		assertEquals(50 - (H.allAtk - 2) - 1, m.hp);
		m.atk = 20;
		int hp = H.hp;
		GameCanvas.gameplay.SetHitHero(n);
		assertEquals(hp - (20 - H.allDef), H.hp);
		assertEquals(9, H.act[0]);                             // knocked back
	}

	/** The mission's fame becomes exp; passing the table's 100 raises the level and gives 3 points. */
	@Test
	public void expAndLevelUp() throws Exception {
		GameDriver d = newGame();
		H.exp = 95;
		int points = H.abilityPoint;
		toBattle(d, 0, 0);
		play(d, () -> GameCanvas.m_message.kind == 10, 3000);
		d.until(() -> GameCanvas.m_message.kind != 10, 60);
		int add = GameCanvas.m_getFame << ((GameCanvas.m_defFlag ^ 1) + 1);
		d.until(() -> H.level == 2, 200);
		assertEquals(95 + add - 100, H.exp);
		assertEquals(points + 3, H.abilityPoint);
		assertEquals("Level Up : Lv 2", GameCanvas.m_message.message[5]);
	}

	/** The last foe's fall ends a page ("Stage 1 Complete."); leaving then wins nothing. */
	@Test
	public void stageEnd() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		play(d, () -> GameCanvas.m_message.kind == 9, 1500);
		assertEquals("Stage 1 Complete.", GameCanvas.m_message.message[2]);
		assertEquals(0, GameCanvas.playEndFlag);
		d.until(() -> GameCanvas.m_message.flag == 0, 40);
		d.keys(PAUSE, UP, UP, OK, LEFT, OK);                   // out to the main menu: nothing won
		assertEquals(0L, GameCanvas.m_missionComplete);
	}

	/** In battle a tick comes one frame of the speed option after the last: 140 ms at 0, 60 ms at 4. */
	@Test
	public void speedOptionSetsTheBattlePace() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		long[] frameMs = new long[2];
		for (int i = 0; i < 2; i++) {
			GameCanvas.m_spdFlag = (short) (4 * i);
			d.frames(2);
			int ticks = GameCanvas.iThreadCnt;
			long from = SystemClock.uptimeMillis();
			d.frames(40);
			frameMs[i] = (SystemClock.uptimeMillis() - from) / (GameCanvas.iThreadCnt - ticks);
		}
		assertEquals(140, frameMs[0], 5);
		assertEquals(60, frameMs[1], 5);
	}

	/** The demo limit: a hero of level 10 is kept from the missions. */
	@Test
	public void levelTenIsKeptFromMissions() throws Exception {
		GameDriver d = newGame();
		H.level = 10;
		d.keys(OK);
		assertTrue(GameCanvas.bDemoMsg);
		assertEquals(0, GameCanvas.m_menuFlag[0]);
		d.keys(OK);                                            // the message closes; still the hub
		assertTrue(!GameCanvas.bDemoMsg);
		assertEquals(0, GameCanvas.m_menuFlag[0]);
	}
}
