package com.rentevo.pow;

import static com.rentevo.pow.GameDriver.DOWN;
import static com.rentevo.pow.GameDriver.OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentevo.pow.net.Packet;
import com.rentevo.pow.net.PacketInputStream;
import com.rentevo.pow.net.PacketOutputStream;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

/**
 * The game-server stand-in (stubs/game_server.py) for the Trade tests: started on a loopback address
 * of its own (so parallel runs don't meet), the game pointed at it with -Dpow.server, stopped by close().
 * Also a second player on the trade port, speaking through the client's own packet classes.
 */
class TradeStandIn implements AutoCloseable {
	static final int SHOP_PORT = 28230;
	final String host = "127.0." + ThreadLocalRandom.current().nextInt(1, 255) + "." + ThreadLocalRandom.current().nextInt(2, 255);
	final Process process;

	TradeStandIn() throws Exception {
		process = new ProcessBuilder("python3", "stubs/game_server.py", "--host", host)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress(host, SHOP_PORT), 500);
				break;
			} catch (java.io.IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end)
					throw new AssertionError("the game-server stand-in did not start", e);
				Thread.sleep(50);
			}
		}
		System.setProperty("pow.server", host);
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor();
	}

	/**
	 * Real time per game tick while waiting for the network, 100 ms as the game's own clock: the
	 * trade screens count ticks without a reply (the pre-menu gives up after 12), so waiting goes
	 * one tick at a time.
	 */
	static final int TICK_MS = 100;

	/** Ticks until cond holds, letting real time pass for the network thread; fails after seconds. */
	static void await(GameDriver d, BooleanSupplier cond, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not reached within " + seconds + " s; message: " + message());
			tick();
		}
	}

	static void tick() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(TICK_MS);
	}

	/** Presses each key, then waits for the reply to any request it made. */
	static void press(GameDriver d, int... keys) throws InterruptedException {
		for (int k : keys) {
			d.keys(k);
			await(d, () -> !Network.bNetLoadingBar && Network.netCommandReserve == -1, 10);
		}
	}

	/** Waits for a message box that takes keys; its text lines joined by "|". */
	static String awaitMessage(GameDriver d) throws InterruptedException {
		await(d, () -> GameCanvas.m_message.flag != 0 && !Network.bNetLoadingBar, 10);
		return message();
	}

	/** The message box's text lines as shown ("" when none). */
	static String message() {
		INFO_MESSAGE m = GameCanvas.m_message;
		return m.flag == 0 ? "" : String.join("|", java.util.Arrays.copyOf(m.message, m.line)).replace("  ", " ");
	}

	/** OK on each start-up message until the trade menu shows. */
	static void toMenu(GameDriver d) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (Network.m_pfnEvKey != 2 || GameCanvas.m_message.flag != 0 || Network.bNetLoadingBar) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no trade menu; message: " + message());
			if (message().startsWith("Could not connect"))
				throw new AssertionError("the session ended: " + message());
			if (GameCanvas.m_message.flag != 0 && !Network.bNetLoadingBar)
				d.keys(OK);
			tick();
		}
	}

	/** Moves the text menu's cursor to row and presses OK there. */
	static void choose(GameDriver d, int row) throws InterruptedException {
		for (int i = 0; i < 8 && Network.sel != row; i++)
			d.keys(DOWN);
		assertEquals(row, Network.sel);
		press(d, OK);
	}

	/** From the hub with a regist file: trade, "connect?" yes, the start-up messages: the trade menu. */
	static void enterTrade(GameDriver d) throws InterruptedException {
		Thread.sleep(300);        // as a player, come back after a left session's reader has stopped (it polls every 100 ms)
		ItemShopTest.hub(d, 2);
		d.keys(OK);
		assertEquals("Connect to|Arcade Hub?", message());
		d.keys(OK);
		toMenu(d);
	}

	/** A new game whose player registered id/pwd at the stand-in earlier: the regist file is there. */
	GameDriver newHero(String id, String pwd) throws Exception {
		new Player(id, pwd).close();
		GameDriver d = MenuTest.newGame(MenuTest.fresh());
		writeRegist(d, id, pwd);
		return d;
	}

	/** Another player on the trade port. */
	class Player implements AutoCloseable {
		final Socket socket;
		final PacketOutputStream out;
		final PacketInputStream in;
		/** The login's network state: 0 a new ID registered, 2 a known one. */
		final int state;

		/** Connects and logs in (registering a new ID); the login's ack must be 1. */
		Player(String id, String pwd) throws Exception {
			socket = new Socket(host, SHOP_PORT);
			out = new PacketOutputStream(socket.getOutputStream());
			in = new PacketInputStream(socket.getInputStream());
			out.init(530);
			out.writeString(id, 12);
			out.writeString(pwd, 16);
			out.writeString("1700", 4);
			out.writeInt(0);
			out.writeInt(0);
			out.flush();
			Packet p = reply(531);
			assertEquals(1, p.nextByte());
			p.nextShort();
			state = p.nextByte();
		}

		/** Reads the next reply, checks its command, and leaves it at the ack byte. */
		Packet reply(int cmd) throws Exception {
			Packet p = in.readPacket();
			assertEquals(cmd, p.nextShort());
			return p;
		}

		/** Sends the hero's gold and bag (items: idx, level; serial = slot + 1); returns the server gold. */
		int sync(int gold, int... idxLevel) throws Exception {
			out.init(768);
			out.writeInt(gold);
			out.writeByte((byte) (idxLevel.length / 2));
			for (int i = 0; i < idxLevel.length; i += 2) {
				out.writeShort((short) idxLevel[i]);
				out.writeShort((short) (i / 2 + 1));
				out.writeByte((byte) idxLevel[i + 1]);
				for (int k = 0; k < 4; k++)
					out.writeShort((short) 1);
			}
			out.flush();
			Packet p = reply(769);
			assertEquals(1, p.nextByte());
			return p.nextInt();
		}

		/** Puts the bag item with this serial up for sale; returns the ack. */
		int sell(int serial, int price) throws Exception {
			out.init(800);
			out.writeByte((byte) 0);
			out.writeShort((short) serial);
			out.writeInt(price);
			out.flush();
			return reply(801).nextByte();
		}

		/** Moves an item between bag (side 0) and warehouse (side 1); returns its new serial. */
		int move(int side, int serial) throws Exception {
			out.init(816);
			out.writeByte((byte) side);
			out.writeShort((short) serial);
			out.flush();
			Packet p = reply(817);
			assertEquals(1, p.nextByte());
			return p.nextShort();
		}

		/** Buys a listing into the bag; returns the ack. */
		int buy(int seq) throws Exception {
			out.init(788);
			out.writeInt(seq);
			out.writeByte((byte) 0);
			out.flush();
			return reply(789).nextByte();
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	static File registFile(GameDriver d) {
		return new File(d.activity.getFilesDir(), "rentevoPowRegist.txt");
	}

	/** The file a registration leaves: the password in bytes 0-11, the ID from byte 12. */
	static void writeRegist(GameDriver d, String id, String pwd) throws Exception {
		byte[] b = new byte[28];
		System.arraycopy(pwd.getBytes(), 0, b, 0, pwd.length());
		System.arraycopy(id.getBytes(), 0, b, 12, id.length());
		java.nio.file.Files.write(registFile(d).toPath(), b);
	}
}
