/*
 * Frames outgoing messages. init and the write methods append the body to an in-memory buffer, low
 * byte first. flush prefixes a two-byte little-endian total length (body plus 2) and sends the
 * frame, which matches what readPacket expects. ping writes a fixed four-byte frame straight to
 * the stream without touching the buffered body. flush and ping are synchronized so their frames
 * cannot interleave.
 */
package com.rentevo.pow.net;

import com.rentevo.pow.gvl.Ksystem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

public class PacketOutputStream {
	// 패킷단위 구분 이용
	ByteArrayOutputStream baos = new ByteArrayOutputStream();

	DataOutputStream dataOutputStream;
	int curPosition = 0;

	/**
	 * Sent as-is by ping.
	 */
	byte[] pingPacket = new byte[4];

	public PacketOutputStream(OutputStream outputstream) {
		dataOutputStream = new DataOutputStream(outputstream);
		pingPacket[0] = 0;
		pingPacket[1] = 1;
		pingPacket[2] = 0x75;
		pingPacket[3] = 0x7E;
	}

	public void close() {
		try {
			if (baos != null) {
				baos.close();
			}
			if (dataOutputStream != null) {
				dataOutputStream.close();
			}
		} catch (Exception e) {
		}
	}

	byte[] buffer; // length header plus payload being sent

	byte[] packet;

	byte[] hossPacket = new byte[100];

	public synchronized void flush() {

		try {
			// 보내고자하는 데이터
			byte[] data = baos.toByteArray();
			// The buffer is emptied before sending, so a failed write drops this message instead
			// of sending it again with the next.
			baos.reset();
			curPosition = data.length; // 보내고자하는 데이터의 길이

			// A 6-byte body gives realsize 8 and the header 08 00. Only 16 bits are sent, so
			// bodies over 65533 bytes wrap the length.
			int realsize = data.length + 2;

			buffer = new byte[realsize]; // 보내고자하는 데이터와 헤더의 길이만큼 새로 할당

			buffer[0] = (byte) ((realsize >>> 0) & 0xff); // 헤더를 포함한 패킷 길이
			buffer[1] = (byte) ((realsize >>> 8) & 0xff);
			System.arraycopy(data, 0, buffer, 2, curPosition);

			dataOutputStream.write(buffer, 0, realsize);

			dataOutputStream.flush();

			// 디버깅
			Ksystem.println("SEND DATA :  " + realsize + " byte");
			String szData = "";

			for (int i = 0; i < realsize; i++) {
				// Zero bytes are shown as a space in the log.
				szData += "[" + i + "]" + buffer[i] + "'"
						+ (buffer[i] == 0 ? ' ' : ((char) buffer[i])) + "' ";
			}

			Ksystem.println(szData);
			Ksystem.println(" ");

			

			curPosition = 0;
			buffer = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * Does not clear the buffer; it relies on the previous flush having emptied it.
	 */
	public void init(int pcol) {
		baos.write((byte) ((pcol >>> 0) & 0xff ));
		baos.write((byte) ((pcol >>> 8) & 0xff ));
	}

	public synchronized void ping() {
		try {
			dataOutputStream.write(pingPacket, 0, pingPacket.length);
			dataOutputStream.flush();
		} catch (Exception ex) {
		}
	}

	public final void writeBoolean(boolean b) {
		baos.write(b ? 1 : 0);
	}

	public void writeByte(byte c) {
		baos.write(c);
	}

	public void writeInt(int i) {
		baos.write((byte) ((i >>> 0) & 0xff ));
		baos.write((byte) ((i >>> 8) & 0xff ));
		baos.write((byte) ((i >>> 16) & 0xff ));
		baos.write((byte) ((i >>> 24) & 0xff ));
	}

	public void writeLong(long l) {
		baos.write((byte) ((l >>> 0) & 0xffL));
		baos.write((byte) ((l >>> 8) & 0xffL));
		baos.write((byte) ((l >>> 16) & 0xffL));
		baos.write((byte) ((l >>> 24) & 0xffL));

		baos.write((byte) ((l >>> 32) & 0xffL));
		baos.write((byte) ((l >>> 40) & 0xffL));
		baos.write((byte) ((l >>> 48) & 0xffL));
		baos.write((byte) ((l >>> 56) & 0xffL));
	}

	public final void writeShort(short s) {
		baos.write((byte) ((s >>> 0) & 0xff ));
		baos.write((byte) ((s >>> 8) & 0xff ));
	}

	/**
	 * Writes a four-byte length that counts encoded bytes in the platform default charset, then
	 * the bytes.
	 */
	public void writeString(String text) {
		byte[] strbuf = text.getBytes();
		writeInt(strbuf.length);
		for (int i = 0; i < strbuf.length; i++) {
			baos.write(strbuf[i]);
		}
	}

	/**
	 * Writes exactly len bytes: a longer string is truncated and a shorter one padded with zeros.
	 */
	public void writeString(String str, int len) {
		byte[] strbuf = str.getBytes();
		for (int i = 0; i < len; i++) {
			if (i < strbuf.length) {
				baos.write(strbuf[i]);
			} else {
				baos.write(0);
			}

		}
		
	}

}
