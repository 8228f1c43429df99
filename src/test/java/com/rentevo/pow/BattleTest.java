package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Missions, the battle, its end, the hero's death, the endings and a saved battle, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	static final int[] M = GameCanvas.m_menuFlag;
	static final INFO_HERO H = GameCanvas.m_sHero;
	static final int PAUSE = KeyEvent.KEYCODE_L, KEY1 = 8, KEY3 = 10;

	/** Mission list, sides, brief, the accept question, the ruler's words (left soft key skips). */
	@Test
	public void missionBriefAndRulerDialogue() throws Exception {
		GameDriver d = newGame();
		d.keys(OK);
		assertEquals(1, M[0]);
		assertEquals(1, GameCanvas.m_menuNum);                 // a new hero sees mission 1 only
		assertEquals("Border Fort", GameCanvas.m_missionName[0]);
		d.keys(OK);
		assertEquals(2, M[0]);
		assertEquals("Queen Mira", GameCanvas.m_rulerName[1]);
		d.keys(OK);
		assertEquals(3, M[0]);
		assertEquals("the old fort.", GameCanvas.m_brief[0][1].trim());
		d.keys(OK);
		assertEquals(6, GameCanvas.m_message.kind);            // Garon, level, gold, accept?
		assertEquals("Garon", GameCanvas.m_message.message[0]);
		d.keys(OK);
		assertEquals(4, M[0]);
		d.until(() -> GameCanvas.m_briefLine[0] > 0, 20);
		assertEquals("[King Aldo] Go", GameCanvas.m_brief[0][0].trim());  // typed, two lines a box
		assertEquals("now and win.", GameCanvas.m_brief[0][1].trim());
		d.keys(LEFT_SOFT);
		d.until(() -> GameCanvas.state == 3, 20);
		assertEquals(1, GameCanvas.m_evt1Cnt);
	}

	/** Walk (a wall stops), attack, a skill, an item, monsters that fight back, the pause menu. */
	@Test
	public void battleOnTheMap() throws Exception {
		GameDriver d = newGame();
		H.medInv[0].idx = 1;                                   // a small potion in quick slot L
		H.medInv[0].cnt = 1;
		toBattle(d, 0, 0);
		d.until(() -> GameCanvas.m_message.flag == 0, 30);
		press(d, UP);                                          // the wall at tiles (1..3, 2) stops him,
		boolean stopped = false;                               // then he slides round it
		for (int i = 0; i < 16; i++) {
			d.frames(1);
			stopped |= H.pos[0].y == 3 * 27 + 20;
			for (int c = 0; c < 4; c++)
				assertEquals(0, attr(H.pos[0].x + (c & 1) * 24 - 12, H.pos[0].y + (c >> 1) * 26 - 20) & 1);
		}
		assertTrue(stopped);
		d.until(() -> GameCanvas.m_monNum > 0, 60);            // a soldier comes in and fights back
		int hp = H.hp;
		d.until(() -> H.hp < hp, 300);

		d.keys(PAUSE);                                         // rows: resume, options, save, tools, help, exit, quit
		assertEquals(1, GameCanvas.m_playMenu.flag);
		d.keys(DOWN, OK);                                      // options
		assertEquals(3, GameCanvas.m_playMenu.flag);
		d.keys(RIGHT_SOFT);
		assertEquals(1, GameCanvas.m_playMenu.flag);
		d.keys(DOWN);                                          // save is skipped while monsters live
		assertEquals(3, M[1]);
		d.keys(OK);                                            // tools
		assertEquals(2, GameCanvas.m_playMenu.flag);
		d.keys(PAUSE, DOWN, OK);                               // back; help, then back into the battle
		assertEquals(27, M[0]);
		d.keys(RIGHT_SOFT);
		assertEquals(3, GameCanvas.state);
		assertEquals(4, M[1]);
		d.keys(UP, UP, UP, OK);                                // resume
		assertEquals(0, GameCanvas.m_playMenu.flag);
		for (int i = 0; i < 10 && H.atkFrame > 7; i++)
			press(d, OK);                                      // a blow (taken when he is free)
		assertTrue(H.atkFrame <= 7);
		d.frames(4);
		int vigor = H.vigor;
		for (int i = 0; i < 10 && H.vigor == vigor; i++)
			press(d, KEY1);                                    // keypad 1: the dash strike
		assertEquals(vigor - 5, H.vigor);                      // its price at skill level 1
		d.frames(10);
		H.hp = 5;
		press(d, LEFT_SOFT);                                   // the potion
		d.frames(4);
		assertTrue(H.hp > 5);
		assertEquals(0, H.medInv[0].cnt);
		d.keys(PAUSE);
		while (M[1] != 5) d.keys(DOWN);
		d.keys(OK, LEFT, OK);                                  // exit to the main menu: yes
		assertEquals(2, GameCanvas.state);
		assertEquals(5, M[0]);
	}

	/** The general's fall ends the stage: messages, exp, back to the hub, the clear kept for the side, mission 2 open. */
	@Test
	public void killingTheGeneralEndsTheStage() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		int fame = H.fame;
		play(d, () -> GameCanvas.m_curPage == 1 && GameCanvas.state == 5, 1500);
		assertEquals("Garon", GameCanvas.m_general.name);      // the general comes with his words
		play(d, () -> GameCanvas.m_message.kind == 10, 1500);
		assertEquals("Mission Success", GameCanvas.m_message.message[1]);
		d.until(() -> GameCanvas.m_message.kind == 11, 60);     // "Total Exp"
		d.until(() -> GameCanvas.state == 5, 200);             // Garon's last words
		assertTrue(H.fame > fame);
		assertTrue(GameCanvas.m_sHero.gold >= 300);
		d.keys(LEFT_SOFT);
		d.until(() -> GameCanvas.state == 2 && M[0] == 0, 40);
		assertEquals(1L, GameCanvas.m_missionComplete);
		assertEquals(1, GameCanvas.m_missionComSide[0]);       // mission 1, side 1
		d.keys(OK);
		assertEquals("Dark Castle", GameCanvas.m_missionName[0]);
	}

	/** Brute's blow kills the hero: "Mission fail!", then the hub; nothing is won. */
	@Test
	public void heroDeathEndsTheMission() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 1);
		d.until(() -> GameCanvas.m_message.kind == 22 && GameCanvas.m_message.flag != 0, 600);
		assertEquals("Brute", GameCanvas.m_general.name);
		assertEquals(0, H.hp);
		assertEquals("Mission fail!", GameCanvas.m_message.message[2]);
		d.until(() -> GameCanvas.state == 2 && M[0] == 0, 60);
		assertEquals(0, GameCanvas.m_warFlag);
		assertEquals(0L, GameCanvas.m_missionComplete);
	}

	/** Mission 1, then mission 2: its ending plays; the title menu's endings gallery replays it. */
	@Test
	public void lastMissionPlaysItsEnding() throws Exception {
		GameDriver d = newGame();
		winMission1(d);
		toBattle(d, 0, 0);
		play(d, () -> GameCanvas.state == 10, 2000);
		assertEquals(1, GameCanvas.m_endingFlag);
		d.until(() -> GameCanvas.m_nDialogProgress == 3, 400);  // the words, then the pictures
		d.until(() -> GameCanvas.state == 2, 1500);
		assertEquals(0, GameCanvas.mission);                   // a new round: mission 1 again
		ItemShopTest.hub(d, 4);
		d.keys(OK, DOWN, DOWN, OK, LEFT, OK);                  // system, main menu: yes
		assertEquals(5, M[0]);
		while (M[1] != 4) d.keys(RIGHT);
		d.keys(OK);
		assertEquals(25, M[0]);
		d.keys(OK);                                            // "Peace", unlocked
		assertEquals(10, GameCanvas.state);
		d.keys(LEFT_SOFT);
		d.until(() -> GameCanvas.state == 2, 1500);
		assertEquals(25, M[0]);
	}

	/** Saved from the pause menu between pages; continue after a restart brings the battle back. */
	@Test
	public void savedBattleComesBackOnContinue() throws Exception {
		GameDriver d = newGame();
		toBattle(d, 0, 0);
		play(d, () -> GameCanvas.delayFlag == 1, 1500);       // page 1 cleared
		d.keys(PAUSE, DOWN, DOWN, OK);
		assertEquals(0, GameCanvas.m_message.kind);            // "Saving Success!"
		d = MenuTest.restart(d);
		MenuTest.toTitleMenu(d).keys(OK);                      // continue
		assertEquals(3, GameCanvas.state);
		assertEquals(4 * 27 + 8, H.pos[0].x);                  // back in the middle of the page
		assertEquals(4 * 27 + 8, H.pos[0].y);
		assertEquals("Border Fort", GameCanvas.m_selMisName);
		play(d, () -> GameCanvas.m_curPage == 1, 400);         // on to the next page
	}

	// ------------------------------------------------------------------ helpers

	static GameDriver newGame() throws Exception {
		GameDriver d = MenuTest.fresh();
		GameCanvas.rand = new Random(5);
		MenuTest.newGame(d);
		return d;
	}

	/** From the hub: mission row, side row, brief, yes, the ruler's words skipped. */
	static void toBattle(GameDriver d, int mission, int side) {
		ItemShopTest.hub(d, 0);
		d.keys(OK);
		for (int i = 0; i < mission; i++) d.keys(DOWN);
		d.keys(OK);
		for (int i = 0; i < side; i++) d.keys(DOWN);
		d.keys(OK, OK, OK, LEFT_SOFT);
		d.until(() -> GameCanvas.state == 3, 300);
	}

	static void winMission1(GameDriver d) {
		toBattle(d, 0, 0);
		play(d, () -> GameCanvas.state == 2 && M[0] == 0, 3000);
		d.frames(3);
	}

	/** The map attribute (bit 0: blocked) of the tile under the pixel (x, y). */
	static int attr(int x, int y) {
		STRUCT_MAP_INFO m = GameCanvas.m_sMapInfo;
		return m.InfoFile[m.Attr + y / 27 * m.InfoHeader.AllW + x / 27];
	}

	static void press(GameDriver d, int code) {
		d.view().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		d.frames(1);
	}

	/**
	 * Plays as a player would until done: walks to the nearest monster and strikes, skips the
	 * generals' words, and once a page is clear walks out through its open side.
	 */
	static void play(GameDriver d, BooleanSupplier done, int max) {
		int[] dirKey = {DOWN, LEFT, UP, RIGHT};
		for (int f = 0; f < max && !done.getAsBoolean(); f++) {
			if (GameCanvas.state == 5) {
				press(d, LEFT_SOFT);
				continue;
			}
			if (GameCanvas.state != 3 || GameCanvas.m_message.flag != 0 || H.act[0] > 1) {
				d.frames(1);
				continue;
			}
			INFO_MON near = null;
			int best = 1 << 30;
			for (int i = 0; i < GameCanvas.m_monNum; i++) {
				INFO_MON m = GameCanvas.m_sMon[GameCanvas.m_seqMon[i]];
				int dx = m.pos[0].x - H.pos[0].x, dy = m.pos[0].y - H.pos[0].y;
				if (m.hp > 0 && dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					near = m;
				}
			}
			int dir = -1;
			if (near != null) {
				int dx = near.pos[0].x - H.pos[0].x, dy = near.pos[0].y - H.pos[0].y;
				if (best <= 36 * 36) {
					press(d, OK);
					continue;
				}
				dir = dy > dx ? (dy > -dx ? 0 : 1) : (dy > -dx ? 3 : 2);
			} else if (GameCanvas.delayFlag == 1 && GameCanvas.m_monTable[0] == 0) {
				for (int k = 0; k < 4; k++)
					if (GameCanvas.m_stageInfo[GameCanvas.m_curPage].movDir[k] != 0)
						dir = k;
			}
			if (dir >= 0 && (H.act[0] == 0 || H.advDir != dir * 2))
				press(d, dirKey[dir]);
			else
				d.frames(1);
		}
		assertTrue("not reached while playing", done.getAsBoolean());
	}
}
