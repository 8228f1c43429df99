/*
 * A read cursor over one received packet body. Each next method reads at curPosition and advances
 * it, decoding numbers low byte first to match the senders' format. Reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.rentevo.pow.net;

public class Packet
{
	public int curPosition = 0;
	public byte[] data;

	public Packet(byte[] data)
	{
		this.data = data;
	}

	public final boolean nextBoolean()
	{
		// Only the byte 1 counts as true; 2 or 0xFF read as false.
		return data[curPosition++] == 1;
	}

	public final byte nextByte()
	{
		return data[curPosition++];
	}

	public byte[] nextData(int len)
	{

		byte[] ret = new byte[len];
		System.arraycopy(data, curPosition, ret, 0, len);
		curPosition += len;

		return ret;
	}

	public final int nextInt()
	{
		// The bytes 01 00 00 00 give 1.
		return ((data[curPosition++] & 0xff) >>> 0x00) | ((data[curPosition++] & 0xff) << 0x08) | ((data[curPosition++] & 0xff) << 0x10)
				| ((data[curPosition++] & 0xff) << 0x18);
	}

	public final short nextShort()
	{
		return (short) (((data[curPosition++] & 0xff) >>> 0x00) | ((data[curPosition++] & 0xff) << 0x08));
	}

	/**
	 * Reads a four-byte byte count, then that many bytes as EUC-KR. If decoding fails it returns
	 * "", but the cursor still moves past the bytes.
	 */
	public String nextString()
	{
		int len = nextInt();
		String ret = "";
		try
		{
			ret = new String(data, curPosition, len, "EUC-KR");
		} catch (Exception e)
		{

		}
		curPosition += len;
		return ret;
	}

	/**
	 * Reads a zero-padded field of len bytes, decodes up to the first zero, and always advances by
	 * len. For "ab" then zeros with len 10, it returns "ab" and the cursor moves 10.
	 */
	public String nextString(int len)
	{
		if (data[curPosition] == 0)
		{
			curPosition += len;
			return "";
		} else
		{
			int tlen = 0;
			for (int i = 0; i < len; i++)
			{
				if (data[curPosition + i] == 0)
				{
					break;
				}
				tlen++;
			}

			String ret = new String(data, curPosition, tlen, java.nio.charset.Charset.forName("EUC-KR"));
			curPosition += len;
			return ret == null ? "" : ret;
		}
	}

}
