package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Matches: rooms filled by the stand-in, a battle's turns to the result screen, challenges refused. */
@RunWith(RobolectricTestRunner.class)
public class MultiMatchTest extends MultiStandInTest {
	/** 1-on-1, 2-on-2 and a mission fill; seats and teams are shown; RSK leaves the battle. */
	@Test
	public void roomsFillWithSeatsAndTeams() throws Exception {
		upload("SEATER", "Sia", 4, 0);
		login("SEATER");
		press(OK);                                   // Duel
		at(11);
		press(OK);                                   // 1-on-1
		at(92);
		assertEquals(1, mp().g_myTeamCnt);
		assertEquals(1, mp().g_enTeamCnt);
		assertEquals(1, mp().guLocation[1] % 2);     // the foe on the other side
		assertEquals(1, mp().guFaceType[1]);         // a CPU fighter
		leaveBattle();
		press(OK);
		at(11);
		press(RIGHT, OK);                            // 2-on-2
		at(92);
		assertEquals(2, mp().g_myTeamCnt);
		assertEquals(2, mp().g_enTeamCnt);
		int[] seats = new int[4];
		for (int i = 0; i < 4; i++)
			seats[mp().guLocation[i]]++;
		assertArrayEquals(new int[] {1, 1, 1, 1}, seats);
		leaveBattle();
		press(RIGHT, OK);                            // Mission
		at(12);
		press(OK);                                   // a mission
		at(91);
		assertTrue(mp().missionName.length() > 0);
		assertEquals(1, mp().g_curStage);
		at(92);
		for (int i = 1; i < 4; i++)
			if (mp().guJoin[i] && mp().guLocation[i] % 2 == 1)
				assertEquals(2, mp().guFaceType[i]);     // the stage's monsters
		assertEquals(2, mp().g_myTeamCnt);
		leaveBattle();
	}

	/**
	 * A 2-on-2 to its end: evade, defend, an attack on the other foe, then the skill whenever MP
	 * allows (else attack); each turn's HP/MP are drawn; the result screen, then OK: the Duel menu.
	 */
	@Test
	public void battleTurnsToTheResult() throws Exception {
		upload("FIGHTER", "Fia", 6, 0);
		login("FIGHTER");
		press(OK);
		at(11);
		press(RIGHT, OK);                            // 2-on-2
		turn(UP, 0);                                 // evade
		assertEquals(2, mp().guAct[0]);
		turn(LEFT, 0);                               // defend
		assertEquals(1, mp().guAct[0]);
		int[] hp = mp().guHp.clone();
		assertTrue(hp[0] + hp[1] + hp[2] + hp[3] < mp().guMaxHp[0] + mp().guMaxHp[1] + mp().guMaxHp[2] + mp().guMaxHp[3]);
		turn(RIGHT, DOWN);                           // attack the other foe
		assertEquals(0, mp().guAct[0]);
		assertTrue(mp().guHp[mp().gMyTargetIdx] < hp[mp().gMyTargetIdx]);
		int wins = mp().g_myWin + mp().g_myLose;
		boolean skilled = false;
		while (mp().state != 105) {
			boolean skill = mp().guMp[0] >= mp().myNeedMp[mp().gMySkill[0] - 3];
			turn(skill ? DOWN : RIGHT, 0);
			skilled |= skill && mp().state != 105;
			if (skill && mp().state != 105)
				assertEquals(mp().gMySkill[0], mp().guAct[0]);
		}
		assertTrue(skilled);
		await(() -> mp().stateCount > 20, 5000);
		assertEquals(wins + 1, mp().g_myWin + mp().g_myLose);
		assertTrue(mp().g_gainGold > 0);
		press(OK);
		at(11);
	}

	/** A mission: its first stage won, the next stage (other scene) starts, then the mission's result. */
	@Test
	public void missionStagesToTheResult() throws Exception {
		upload("RAIDER", "Rai", 3, 0);
		login("RAIDER");
		press(RIGHT, OK);                            // Mission
		at(12);
		press(OK);
		at(91);
		int bg = mp().gBgType;
		while (mp().g_curStage == 1 && mp().state != 105)
			fight();
		assertEquals(2, mp().g_curStage);
		assertTrue((bg ^ mp().gBgType) >> 6 == 1);   // day, then night
		while (mp().state != 105)
			fight();
		await(() -> mp().stateCount > 20, 5000);
		assertEquals(1, mp().g_battleResult);
		assertTrue(mp().g_gainExp > 0);
		press(OK);
		at(12);
	}

	/** A turn with the skill when MP allows, else an attack. */
	void fight() throws Exception {
		await(() -> mp().state == 94 || mp().state == 105, 30000);
		if (mp().state == 94)
			turn(mp().guMp[0] >= mp().myNeedMp[mp().gMySkill[0] - 3] ? DOWN : RIGHT, 0);
	}

	/** Challenge by ID: the server's refusals (unknown, self, offline, invitations denied) shown. */
	@Test
	public void challengesRefused() throws Exception {
		upload("CHALLER", "Cal", 3, 0);
		upload("ABSENT", "Abe", 3, 0);
		upload("DENIER", "Den", 3, 0);
		try (Other denier = new Other("DENIER")) {
			assertEquals(1, denier.permit(0));
			login("CHALLER");
			press(OK);
			at(11);
			press(RIGHT, RIGHT, OK);                 // Challenge
			at(20);
			press(OK);                               // 1-on-1
			String[] ids = {"NOBODY", "CHALLER", "ABSENT", "DENIER"};
			int[] errors = {3, 9, 2, 18};            // unregistered, yourself, not online, denied
			for (int i = 0; i < ids.length; i++) {
				at(21);
				type(ids[i], 26);
				at(4);
				assertEquals(errors[i], mp().tmpMsgErr);
				press(OK);
			}
			at(21);
		}
	}

	/** One turn: the action's key, then target / skill / bar as asked (a target key first if given). */
	void turn(int act, int targetKey) throws Exception {
		await(() -> mp().state == 94 || mp().state == 105, 30000);
		if (mp().state == 105)
			return;
		press(act);
		while (mp().state >= 95 && mp().state <= 97) {
			if (mp().state == 96 && targetKey != 0) {
				int before = mp().gMyTargetIdx;
				press(targetKey);
				assertTrue(mp().gMyTargetIdx != before);
				targetKey = 0;
			}
			press(OK);
		}
		await(() -> mp().state == 93 || mp().state == 94 || mp().state >= 103, 30000);   // results played
	}

	/** In a turn's choice, RSK opens the exit popup; its "yes" reconnects to the menu. */
	void leaveBattle() throws Exception {
		at(94);
		press(RIGHT_SOFT, LEFT, OK);
		at(10);
	}
}
