/*
 * Reads frames from the socket stream. readPacket expects a two-byte little-endian length that
 * counts itself, followed by the body, and returns the body as a Packet after logging each byte.
 * readRmsPacket reads a big-endian unsigned-short length that counts only the body, and returns
 * null when no bytes are buffered yet.
 */
package com.rentevo.pow.net;

import com.rentevo.pow.gvl.Ksystem;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class PacketInputStream
{
	DataInputStream dataInputStream;
	int length;
	/**
	 * Only the first two bytes are used, to hold the frame header.
	 */
	byte[] inputDataBuf = new byte[1024];

	public PacketInputStream(InputStream inputstream)
	{
		dataInputStream = new DataInputStream(inputstream);
		length = -1;
	}

	public synchronized boolean available() throws IOException
	{
		if (dataInputStream.available() > 0)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public void close()
	{
		try
		{
			if (dataInputStream != null)
			{
				dataInputStream.close();
			}
		} catch (Exception e)
		{

		}
	}

	public short readLen() throws IOException
	{
		byte[] lenbuf1 = new byte[1];
		dataInputStream.read(lenbuf1, 0, 1);
		byte[] lenbuf2 = new byte[1];
		dataInputStream.read(lenbuf2, 0, 1);
		// Low byte first, cast to short, so lengths above 32767 come back negative.
		return (short) ((0 | (0x000000FF & lenbuf1[0])) | (0 | (0x000000FF & lenbuf2[0])) << 8);

	}

	public Packet readPacket() throws IOException
	{
		inputDataBuf[0] = 0;
		inputDataBuf[1] = 0;

		// 헤더 2 바이트 의 길이 ( 2바이트 포함 )
		dataInputStream.readFully(inputDataBuf, 0, 2);

		// readFully blocks until both header bytes arrive, or throws EOFException. A header of
		// 0x0A 0x00 gives length 10 and an 8-byte body. A length below 2 makes the body size
		// negative and throws NegativeArraySizeException.
		length = ((0 |(0x000000FF & inputDataBuf[0])) << 0) | ((0 | (0x000000FF & inputDataBuf[1])) << 8);

		// 헤더의 길이 2 바이트를 제외한 나머지 데이터 길이
		byte[] buf = new byte[length - 2];

		// 헤더의 길이 2 바이트를 제외한 나머지 데이터를 읽는다
		dataInputStream.readFully(buf, 0, buf.length);

		// 디버깅
		Ksystem.println("RECV DATA :  "  + buf.length + " byte");
		String szData = "";

		for (int i = 0; i < buf.length; i++)
		{
			// Bytes above 47 are shown as characters, and all others as a space.
			szData += "[" + i + "]" + buf[i] + "'" + ((buf[i] > 47) ? ((char) buf[i]) : ' ') + "' ";

		}

		Ksystem.println(szData);
		Ksystem.println(" ");
		
		Packet packet = new Packet(buf);
		length = -1;
		return packet;
	}

	public Packet readRmsPacket() throws IOException
	{

		if (!available())
		{
			return null;
		}
		// Big-endian, unlike readPacket, and the value counts only the body. The loop then gathers
		// partial reads until the body is full.
		length = dataInputStream.readUnsignedShort();
		byte[] buf = new byte[length];

		int index = 0;
		while (index < length)
		{
			int count = dataInputStream.read(buf, index, length - index);
			if (count < 0)
			{
				throw new EOFException();
			}
			index += count;
		}
		Packet packet = new Packet(buf);
		length = -1;
		return packet;
	}

}
