package com.rentevo.pow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rentevo.pow.net.Packet;
import com.rentevo.pow.net.PacketOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire: the client's packets and the stand-in's replies (length, byte order, fixed-width strings). */
@RunWith(RobolectricTestRunner.class)
public class TradeFramingTest {
	/** [length incl. itself][command][fields], little-endian; strings cut or NUL-padded to their width. */
	@Test
	public void clientPacketLayout() {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		PacketOutputStream out = new PacketOutputStream(wire);
		out.init(0x0212);
		out.writeString("ABCDEFGHIJKLMN", 12);
		out.writeString("12", 4);
		out.writeInt(0x01020304);
		out.writeShort((short) 0x0506);
		out.flush();
		assertArrayEquals(new byte[] {26, 0, 0x12, 0x02, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
				'1', '2', 0, 0, 4, 3, 2, 1, 6, 5}, wire.toByteArray());

		Packet p = new Packet(new byte[] {'A', 'B', 0, 'x', 'C', 'D', 'E', 'F', (byte) 0xFE, (byte) 0xFF});
		assertEquals("AB", p.nextString(4));                   // up to the NUL, then the whole width
		assertEquals("CDEF", p.nextString(4));                 // a full field has no NUL
		assertEquals(-2, p.nextShort());
	}

	/** A reply longer than 255 bytes: the length's high byte, and every item in order. */
	@Test
	public void longReplyIsReadWhole() throws Exception {
		try (TradeStandIn server = new TradeStandIn(); TradeStandIn.Player a = server.new Player("STORE", "1234")) {
			int[] bag = new int[40];
			for (int i = 0; i < 20; i++) {
				bag[2 * i] = 101 + i;
				bag[2 * i + 1] = i % 5;
			}
			a.sync(0, bag);
			for (int i = 1; i <= 20; i++)
				a.move(0, i);
			a.out.init(768);
			a.out.writeInt(0);
			a.out.writeByte((byte) 0);
			a.out.flush();
			Packet p = a.reply(769);
			assertEquals(2 + 1 + 4 + 1 + 20 * 13, p.data.length);    // 270 on the wire with its length
			assertEquals(1, p.nextByte());
			assertEquals(0, p.nextInt());
			assertEquals(20, p.nextByte());
			for (int i = 0; i < 20; i++) {
				assertEquals(101 + i, p.nextShort());
				p.nextShort();                                     // the warehouse serial
				assertEquals(i % 5, p.nextByte());
				assertEquals(1, p.nextShort());
				p.curPosition += 6;
			}
		}
	}
}
