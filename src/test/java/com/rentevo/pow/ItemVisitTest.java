/*
 * Plays a new game to the hub's visit entry before and after winning the first mission. It checks
 * the refusal, the visitable list, the scripted speech, one topic's reward and the
 * one-visit-a-mission rule. All checks read GameCanvas statics directly, so each wait polls live
 * game state until the expected menu or message appears.
 */
package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visit: a general met in battle is listed; the visit shows his words, a topic, the outcome. */
@RunWith(RobolectricTestRunner.class)
public class ItemVisitTest {
	/**
	 * An alias of the static menu state: M[0] is read as the open menu's number.
	 */
	static final int[] M = GameCanvas.m_menuFlag;
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void visitAGeneralMetInBattle() throws Exception {
		GameDriver d = BattleTest.newGame();
		ItemShopTest.hub(d, 3);                                // no general met yet: refused
		d.keys(OK);
		// Kind 35 is the refusal message; the following OK clears its flag, closing it.
		assertEquals(35, GameCanvas.m_message.kind);
		d.keys(OK);
		assertEquals(0, GameCanvas.m_message.flag);

		BattleTest.winMission1(d);                             // Garon closes mission 1
		assertEquals(1, GameCanvas.m_nVisitCount);
		// Row 0 of m_anVisitable holds each met general's entry and row 1 its friendship, indexed
		// by the same column.
		assertEquals(1, GameCanvas.m_anVisitable[0][0]);
		assertEquals(5, GameCanvas.m_anVisitable[1][0]);       // friendship 5
		assertEquals(1, H.visitFlag);

		ItemShopTest.hub(d, 3);
		d.keys(OK);
		assertEquals(19, M[0]);
		assertEquals(1, GameCanvas.m_menuNum);
		d.keys(OK);
		assertEquals(20, M[0]);
		assertEquals("[Ab] Hello, sir. ", GameCanvas.m_pcVisitSpeech[0]);
		assertEquals("[Garon] Who are you? ", GameCanvas.m_pcVisitSpeech[1]);
		// Waits for the two greeting lines (progress 3), then for the topic choice (kind 14) to be
		// shown.
		d.until(() -> GameCanvas.m_nDialogProgress == 3, 200);
		d.until(() -> GameCanvas.m_message.kind == 14 && GameCanvas.m_message.flag != 0, 200);
		int def = H.def;
		// Reseeding just before the choice fixes the roll, so the outcome asserted below repeats.
		GameCanvas.rand = new Random(59);                      // a lucky roll: under the friendship (5)
		d.keys(DOWN, OK);                                      // "weapons"
		d.until(() -> GameCanvas.m_message.kind != 14, 100);
		assertEquals(1, GameCanvas.m_visitDlgKind);
		assertEquals("[Ab] Which weapon is best? ", GameCanvas.m_pcVisitSpeech[3]);
		assertEquals("[Garon] The one you know. ", GameCanvas.m_pcVisitSpeech[4]);
		// The outcome comes in order: the topic text (kind 16), then the reward (kind 15); each
		// wait also needs the flag set, so the message is on screen.
		d.until(() -> GameCanvas.m_message.kind == 16 && GameCanvas.m_message.flag != 0, 300);
		assertEquals("weapons with", GameCanvas.m_message.message[1]);
		d.until(() -> GameCanvas.m_message.kind == 15 && GameCanvas.m_message.flag != 0, 100);
		assertEquals(def + 1, H.def);                          // the reward
		assertEquals("Defence +1", GameCanvas.m_message.message[5]);
		assertEquals(10, GameCanvas.m_anVisitable[1][0]);      // friendship +5
		assertEquals(0, H.visitFlag);                          // one visit a mission
		d.keys(OK);
		// The hub must be back, with menu 0 and no message, before the next hub call steers to row
		// 3.
		d.until(() -> GameCanvas.m_message.flag == 0 && M[0] == 0, 100);
		ItemShopTest.hub(d, 3);                                // visited: closed until the next mission
		d.keys(OK);
		assertEquals(35, GameCanvas.m_message.kind);
	}
}
