package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.*;
import static com.rentevo.pow.TradeStandIn.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade without a regist file: the ID and password entry, the stand-in registers, the trade menu. */
@RunWith(RobolectricTestRunner.class)
public class TradeRegisterTest {
	@Test
	public void registerOpensTheTradeMenu() throws Exception {
		try (TradeStandIn server = new TradeStandIn()) {
			GameDriver d = MenuTest.newGame(MenuTest.fresh());
			ItemShopTest.hub(d, 2);
			d.keys(OK);
			assertEquals(11, GameCanvas.state);
			assertEquals(1, Network.regState);                     // ID entry
			d.keys(OK, RIGHT, OK, RIGHT, OK, LEFT_SOFT);           // "ABC", then OK: too short
			d.keys(LEFT, LEFT, LEFT, OK);                          // the OK cell: still too short
			assertEquals(1, Network.regState);
			assertEquals("ABC", GameCanvas.textField.getString());
			d.keys(RIGHT, RIGHT, RIGHT, RIGHT, OK);                // "ABCD"
			d.keys(LEFT, LEFT, LEFT, LEFT, OK);                    // the OK cell
			assertEquals(0, Network.regState);                     // password entry (digits)
			assertEquals("ABCD", GameCanvas.regID);
			d.keys(OK, RIGHT, OK, RIGHT, OK, LEFT_SOFT);           // "012": too short, nothing sent
			assertEquals(-1, Network.netCommandReserve);
			d.keys(RIGHT, OK, LEFT_SOFT);                          // "0123", OK
			assertEquals("0123", GameCanvas.regPWD);
			Thread.sleep(500);                                     // the reply comes within the wait's four frames
			await(d, () -> message().equals("Registration|complete."), 10);
			d.frames(5);
			assertEquals("Registration|complete.", message());    // and ends it: no connection error
			byte[] file = Files.readAllBytes(registFile(d).toPath());
			assertArrayEquals("0123".getBytes(), Arrays.copyOfRange(file, 0, 4));
			assertArrayEquals("ABCD".getBytes(), Arrays.copyOfRange(file, 12, 16));
			toMenu(d);
			assertEquals("Arcade Hub", Network.m_pcBackTitle);
			server.new Player("ABCD", "0123").close();             // the stand-in keeps the account
		}
	}
}
