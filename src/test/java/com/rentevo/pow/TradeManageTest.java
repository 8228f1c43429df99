package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Management: upload the hero, then download it back over a changed one. */
@RunWith(RobolectricTestRunner.class)
public class TradeManageTest {
	static final INFO_HERO H = GameCanvas.m_sHero;

	@Test
	public void uploadAndDownload() throws Exception {
		try (TradeStandIn server = new TradeStandIn()) {
			GameDriver d = server.newHero("HERO", "1234");
			H.fame = 1234;
			H.exp = 56;
			// Bit 31 stands for mission 32; the load must restore this exact mask after it is
			// zeroed below.
			long missions = GameCanvas.m_missionAvail | 1L << 31;  // mission 32 open
			GameCanvas.m_missionAvail = missions;
			// These are read before the save, so the checks after the load compare against the
			// uploaded values and not the changed ones.
			int atk = H.atk, maxHp = H.maxHp, level = H.level, head = H.headNum;
			String name = H.name;
			enterTrade(d);
			choose(d, 3);                                          // Management
			choose(d, 0);                                          // Save User Data
			assertEquals("Save your hero|to the server?", message());
			press(d, OK);
			assertEquals("Hero saved.", awaitMessage(d));
			d.keys(OK);
			choose(d, 1);                                          // Load User Data
			d.keys(OK);                                            // yes
			assertEquals("Take off all|equipment first.", message());
			d.keys(OK);
			press(d, RIGHT_SOFT, RIGHT_SOFT);                      // to the hub: take off the sword
			ItemShopTest.takeOffWeapon(d);
			H.fame = 0;                                            // the hero changes meanwhile
			H.exp = 0;
			GameCanvas.m_missionAvail = 0;
			H.atk += 7;
			H.maxHp += 20;
			H.name = "Zed";
			enterTrade(d);
			choose(d, 3);
			choose(d, 1);
			assertEquals("Load your hero|from the server?", message());
			press(d, OK);
			assertEquals("Hero loaded.", awaitMessage(d));
			assertEquals(1234, H.fame);
			assertEquals(56, H.exp);
			assertEquals(missions, GameCanvas.m_missionAvail);
			assertEquals(atk, H.atk);
			assertEquals(maxHp, H.maxHp);
			assertEquals(level, H.level);
			assertEquals(head, H.headNum);
			assertEquals(name, H.name);
		}
	}
}
