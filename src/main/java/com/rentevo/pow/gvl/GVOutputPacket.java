/*
 * Collects a message in memory in little-endian byte order. initCommand empties the buffer and
 * writes a two-byte protocol code, then the write methods append fields in call order, and
 * toByteArray returns everything written so far.
 */
package com.rentevo.pow.gvl;

import java.io.ByteArrayOutputStream;

public class GVOutputPacket
{

	/**
	 * The only state; it grows as needed and is emptied by initCommand and reset.
	 */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();

	/**
	 * Drops anything written before, then writes the low byte first: protocol 0x0102 becomes the
	 * bytes 02 01.
	 */
	public void initCommand(int protocol)
	{
		baos.reset();

		baos.write((byte) ((protocol >>> 0) & 0xff));
		baos.write((byte) ((protocol >>> 8) & 0xff));
	}

	public void printPacket()
	{
		byte[] data = baos.toByteArray();
		System.out.print("packet = ");
		for (int i = 0; i < data.length; i++)
		{
			System.out.print("[" + i + "]" + data[i] + " ");
		}
	}

	public void reset()
	{
		baos.reset();
	}

	public byte[] toByteArray()
	{
		return baos.toByteArray();
	}

	public void writeBoolean(boolean b)
	{
		baos.write((byte) (b ? 1 : 0));
	}

	public void writeByte(byte c)
	{
		baos.write(c);
	}

	public void writeData(byte[] data)
	{
		baos.write(data, 0, data.length);
	}

	public void writeData(byte[] data, int offset, int len)
	{
		baos.write(data, offset, len);
	}

	/**
	 * Low byte first: 0x01020304 becomes 04 03 02 01.
	 */
	public void writeInt(int i)
	{
		baos.write((byte) ((i >>> 0) & 0xff));
		baos.write((byte) ((i >>> 8) & 0xff));
		baos.write((byte) ((i >>> 16) & 0xff));
		baos.write((byte) ((i >>> 24) & 0xff));
	}

	public void writeLong(long l)
	{
		baos.write((byte) ((l >>> 0) & 0xffL));
		baos.write((byte) ((l >>> 8) & 0xffL));
		baos.write((byte) ((l >>> 16) & 0xffL));
		baos.write((byte) ((l >>> 24) & 0xffL));
		baos.write((byte) ((l >>> 32) & 0xffL));
		baos.write((byte) ((l >>> 40) & 0xffL));
		baos.write((byte) ((l >>> 48) & 0xffL));
		baos.write((byte) ((l >>> 56) & 0xffL));
	}

	public void writeShort(short s)
	{
		baos.write((byte) ((s >>> 0) & 0xff));
		baos.write((byte) ((s >>> 8) & 0xff));
	}

	/**
	 * Writes a four-byte length and then the bytes in the platform's default charset. The length
	 * counts bytes, not characters.
	 */
	public void writeString(String str)
	{
		byte[] strbuf = str.getBytes();
		writeInt(strbuf.length);

		for (int i = 0; i < strbuf.length; i++)
		{
			baos.write(strbuf[i]);
		}
	}

	/**
	 * Writes exactly len bytes. A longer string is cut off, and a shorter one is padded with
	 * zeros: "ab" with len 4 gives 61 62 00 00. When the string fills len, no zero follows it.
	 */
	public void writeString(String str, int len)
	{
		byte[] strbuf = str.getBytes();

		for (int i = 0; i < len; i++)
		{
			if (i < strbuf.length)
			{
				baos.write(strbuf[i]);
			} else
			{
				baos.write(0);
			}
		}
	}

}
