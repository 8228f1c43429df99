package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multiplayer menu's Ranking and Character screens. */
@RunWith(RobolectricTestRunner.class)
public class MultiCharacterTest extends MultiStandInTest {
	/** Fame, duel and mission rankings: my rank, the top three and the three around me. */
	@Test
	public void rankingsTopAndAroundMe() throws Exception {
		upload("RANKA", "Ann", 5, 300);
		upload("RANKB", "Bob", 5, 200);
		upload("RANKD", "Dee", 5, 100);
		upload("RANKC", "Cyd", 5, 150);
		login("RANKC");
		press(LEFT, OK);                             // Ranking (the last row)
		at(161);
		press(OK);                                   // Fame
		at(162);
		assertEquals(3, mp().ranking[0]);
		assertEquals(150, mp().rankingPointMe);
		press(OK);                                   // Top rankers
		at(170);
		assertArrayEquals(new String[] {"Ann", "Bob", "Cyd"}, names());
		assertArrayEquals(new int[] {1, 2, 3}, mp().rankerRank);
		press(OK);
		at(162);
		press(RIGHT, OK);                            // Ranks near me
		at(171);
		assertArrayEquals(new String[] {"Bob", "Cyd", "Dee"}, names());
		assertEquals(100, mp().rankerPoint[2]);
		press(OK);
		at(162);
		press(RIGHT_SOFT);
		for (int kind = 1; kind < 3; kind++) {       // Duel, Mission: no points yet, ranked by ID
			at(161);
			press(RIGHT, OK);
			at(162 + kind);
			press(RIGHT, OK);
			at(171);
			assertEquals("Cyd", mp().rankerName[1]);
			assertEquals(mp().ranking[kind], mp().rankerRank[1]);
			press(OK, RIGHT_SOFT);
		}
	}

	String[] names() {
		return java.util.Arrays.copyOf(mp().rankerName, 3);
	}

	/** Display name (a taken one refused, then a free one kept), the two quotes, the skill slots. */
	@Test
	public void characterOptions() throws Exception {
		upload("NAMER", "Nia", 4, 0);
		upload("TAKER", "Tom", 4, 0);
		login("NAMER");
		press(RIGHT, RIGHT, OK);                     // Character
		at(16);
		press(LEFT, OK);                             // Display name
		at(85);
		rename("Tom");
		at(4);
		assertEquals(6, mp().tmpMsgErr);             // "already exists"
		press(OK);
		at(85);
		rename("Ned");
		at(16);
		assertEquals("Ned", mp().myNickName);
		press(LEFT, OK);                             // Change quote: start, then win
		at(84);
		retype("Go", 27);
		await(() -> mp().changeScriptStep == 1 && mp().state == 84, 5000);
		retype("Won", 27);
		at(16);
		assertEquals("Go", mp().myStartTalk);
		assertEquals("Won", mp().myWinnerTalk);
		press(LEFT, LEFT, OK);                       // Skills
		at(82);
		assertEquals(3, mp().tmpMySkill[0]);
		press(DOWN, RIGHT, RIGHT, RIGHT);            // slot 2: past the shown 5 and 6, on to 9
		assertEquals(9, mp().tmpMySkill[1]);
		press(OK);                                   // kept: the learned ones, 3 and 9
		at(16);
		assertArrayEquals(new byte[] {3, 9, 99, 99}, mp().gMySkill);
	}

	/** The name field: the old text erased, the new one typed, then OK and "yes". */
	void rename(String name) {
		retype(name, 26);
		press(OK);
	}

	void retype(String text, int ok) {
		while (mp().strInput.length() > 0)
			press(RIGHT_SOFT);
		type(text, ok);
	}
}
