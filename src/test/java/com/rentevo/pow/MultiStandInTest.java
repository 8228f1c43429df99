package com.rentevo.pow;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.Packet;
import com.rentevo.pow.net.PacketInputStream;
import com.rentevo.pow.net.PacketOutputStream;

/**
 * Multiplayer tests: the game-server stand-in (stubs/game_server.py) runs for the test class on a
 * loopback address of its own and the setting (pow.server) points the client at it. A player's registered ID is the file the shop writes after
 * registration (rentevoPowRegist.txt); the character is uploaded to the stand-in through the shop
 * protocol as "Management > Save User Data" does (530 login, 256 character).
 */
public abstract class MultiStandInTest {
	static TradeStandIn server;
	GameDriver d;

	@BeforeClass
	public static void startStandIn() throws Exception {
		server = new TradeStandIn();
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		server.close();
	}

	/** Leaves no session behind: the client's own disconnect, as leaving the multiplayer does. */
	@After
	public void leave() {
		if (GameCanvas.mpgamecanvas != null && Communicator.isConnected)
			GameCanvas.mpgamecanvas.disconnect();
	}

	MPGameCanvas mp() {
		return GameCanvas.mpgamecanvas;
	}

	/**
	 * Frames until cond holds; fails after ms. The stand-in's replies come in real time (the client
	 * reads one packet per 100 ms), so each frame also lets 20 ms of real time pass: the client's
	 * tick-counted waits (200 ticks for a reply) stay longer than a reply takes.
	 */
	void await(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not reached, mp state " + mp().state + " error " + mp().tmpMsgErr);
			d.frames(1);
			Thread.sleep(20);
		}
	}

	/** Waits until the screen of state s takes keys (two frames in it). */
	void at(int s) throws InterruptedException {
		await(() -> mp().state == s && mp().stateCount >= 2, 15000);
	}

	/** From the program's start to the title, with the ID registered (null: none). */
	void startRegistered(String id) throws Exception {
		// statics an earlier test of the class left, as a new process has them
		GameCanvas.m_sHero = new INFO_HERO();
		GameCanvas.modeSelect = 0;
		GameCanvas.bDemoMsg = false;
		d = GameDriver.start();
		d.until(() -> Logo.cuState == Logo.STATE_LOGO_SOUND, 60);
		d.keys(GameDriver.LEFT_SOFT).frames(5);
		d.activity.deleteFile("rentevoPowData.txt");
		d.activity.deleteFile("rentevoPowRegist.txt");
		if (id != null) {
			byte[] rec = new byte[28];
			System.arraycopy("1234".getBytes(), 0, rec, 0, 4);
			System.arraycopy(id.getBytes(), 0, rec, 12, id.length());
			try (OutputStream o = d.activity.openFileOutput("rentevoPowRegist.txt", 0)) {
				o.write(rec);
			}
		}
	}

	/** Title key, then mode select's 2P. */
	void twoPlayer() {
		d.keys(GameDriver.OK).frames(5).keys(GameDriver.DOWN, GameDriver.OK);
	}

	/** Logs in from the title: 2P, Welcome, the multiplayer main menu. */
	void login(String id) throws Exception {
		startRegistered(id);
		twoPlayer();
		await(() -> mp().state == 6 || mp().state == 7, 15000);
		while (mp().state != 10) {
			d.keys(GameDriver.OK);
			await(() -> mp().state != 6 || mp().stateCount >= 2, 5000);
		}
		at(10);
	}

	/** One key, then two frames: at least one multiplayer tick (MPGameCanvas.SPEED, 130 ms by default). */
	void press(int... codes) {
		for (int c : codes) {
			d.view().onKeyDown(c, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, c));
			d.frames(2);
		}
	}

	/** Types text on the letter grid (rows of 14: A-Z, then blank 26, OK 27) and ends on slot end. */
	void type(String text, int end) {
		for (int i = 0; i <= text.length(); i++) {
			int to = i < text.length() ? Character.toUpperCase(text.charAt(i)) - 'A' : end;
			if (mp().AlphabetCursor / 14 != to / 14)
				press(GameDriver.DOWN);
			while (mp().AlphabetCursor != to)
				press(mp().AlphabetCursor < to ? GameDriver.RIGHT : GameDriver.LEFT);
			press(GameDriver.OK);
		}
	}

	/** A second player on the multiplayer port, logged in with the ID (its character uploaded). */
	static class Other implements AutoCloseable {
		final Socket socket;
		final PacketOutputStream out;
		final PacketInputStream in;

		Other(String id) throws Exception {
			socket = new Socket(server.host, 28200);
			out = new PacketOutputStream(socket.getOutputStream());
			in = new PacketInputStream(socket.getInputStream());
			out.init(262);
			out.writeString(id, 12);
			out.writeString("0300", 4);
			out.flush();
			assertEquals(263, in.readPacket().nextShort());
		}

		/** Accepts (1) or denies (0) invitations; returns the reply's ack. */
		int permit(int v) throws Exception {
			out.init(290);
			out.writeInt(v);
			out.flush();
			Packet p = in.readPacket();
			assertEquals(291, p.nextShort());
			return p.nextByte();
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	/** Registers the ID in the stand-in's shop and saves a character to it (shop 530, 256). */
	static void upload(String id, String name, int level, int fame) throws Exception {
		try (TradeStandIn.Player p = server.new Player(id, "1234")) {
			PacketOutputStream o = p.out;
			o.init(256);
			o.writeInt(fame);
			o.writeInt(0);
			o.writeShort((short) level);
			o.writeByte((byte) 1);                  // head
			o.writeByte((byte) 0);                  // weapon
			for (int v : new int[] { 40, 10, 100, 50, 0, 5, 2, 20, 5 })
				o.writeShort((short) v);            // atk, def, maxHp, maxVigor, points, add atk/def/hp/vigor
			for (int i = 0; i < 8; i++)
				o.writeInt(0);
			// skills: spec, level, equipped (3 Wind Slasher equipped, 9 Medium Heal learned)
			for (int b : new int[] { 2, 3, 2, 1, 9, 1, 0 })
				o.writeByte((byte) b);
			o.writeString(name, 8);
			o.writeString("", 11 + 22 + 6);          // visits, missions, contribute, ending: none
			o.flush();
			assertEquals(1, p.reply(257).nextByte());
		}
	}
}
