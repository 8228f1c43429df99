/*
 * Static helpers shared by the app. They cover: packing four 8-bit fields into one int, a single
 * reused StringBuffer, a one-string tokenizer kept in static fields, choosing a Korean topic
 * particle from a word's last character, lazily created random numbers, and reading assets through
 * an AssetManager that setAssetManager must supply first.
 */
package com.rentevo.pow.gvl;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

public class GVUtil
{

	private static final int READ_BUFFER_SIZE = 1024;

	public static final int STRING_BUFFER_SIZE = 400;

	private static AssetManager GVUtilAssetManager = null;

	private static Random random;

	private static StringBuffer sb;
	private static String strtoken;
	private static int tokenIdx;

	public static int getH(int rect)
	{
		// The fields are packed as x in the top byte, then y, w, and h in the low byte.
		return rect & 0xff;
	}

	public static int getRect(int x, int y, int w, int h)
	{
		// Only x and y are masked, so w and h must already be 0 to 255 or they spill into the
		// other fields. For example, getRect(-2, 3, 10, 20) gives 0xFE030A14; getX then returns
		// 254 and getSignedX returns -2.
		x = x & 0xff;
		y = y & 0xff;
		return (x << 24) | (y << 16) | (w << 8) | h;
	}

	public static StringBuffer getSB()
	{
		// One buffer is shared by every caller, so each call clears the text an earlier caller may
		// still be holding.
		if (sb == null)
		{
			sb = new StringBuffer(STRING_BUFFER_SIZE);
		} else
		{
			sb.setLength(0);
		}
		return sb;
	}

	public static int getSignedX(int boxPos)
	{
		int x = boxPos >>> 24;
		// Reads the top byte as signed: 254 becomes -2, and 0 to 127 stay as they are.
		if (x > 127)
		{
			x = x - 256;
		}
		return x;
	}

	public static int getSignedY(int boxPos)
	{
		int y = (boxPos >>> 16) & 0xff;
		if (y > 127)
		{
			y = y - 256;
		}
		return y;
	}

	public static int getW(int rect)
	{
		return (rect >>> 8) & 0xff;
	}

	public static int getX(int rect)
	{
		return rect >>> 24;
	}

	public static int getY(int rect)
	{
		return (rect >>> 16) & 0xff;
	}

	public static boolean hasNextToken()
	{
		return (tokenIdx != -1 && strtoken.length() > tokenIdx);
	}

	/**
	 * Returns true when the last non-blank character of text ends in a final consonant. For Hangul
	 * this is read from the syllable arithmetic; digits and a few lower-case letters use fixed
	 * tables. Null returns true, and empty or blank text returns false.
	 */
	public static boolean isJongSung(String text)
	{
		if (text == null) return true;

		boolean isIt = false;

		String tempText = text.trim();
		if (tempText.length() == 0) return isIt;
		char cText = tempText.charAt(tempText.length() - 1);

		// offset from the first Hangul syllable (U+AC00); each initial block has 28 finals
		int jongsung = (cText - 44032) % 28;

		// Java's % keeps the dividend's sign, so a character before U+AC00 gives zero or less.
		// Only a negative result reaches the digit and letter branches.
		if (jongsung > 0)
		{
			// 일반 한글
			isIt = true;
		} else if (jongsung == 0)
		{
			// 한글이지만 종성이 없는 글자
			isIt = false;
		} else if (cText >= '0' && cText <= '9')
		{
			// 숫자
			switch (cText)
			{
			case '0':
			case '1':
			case '3':
			case '6':
			case '7':
			case '8':
				isIt = true;
				break;
			case '2':
			case '4':
			case '5':
			case '9':
			default:
				isIt = false;
				break;
			}
		} else
		{
			// 영문
			switch (cText)
			{
			// Only these lower-case letters count; upper-case letters fall to the default and
			// return false.
			case 'm':
			case 'n':
			case 'l':
			case 'r':
				isIt = true;
				break;
			case 'k':
			case 't':
			case 'o':
			default:
				isIt = false;
			}
		}
		return isIt;
	}

	public static String makeAuxilary(String noun, int auxID)
	{
		String aux = noun;

		boolean isJongsung = isJongSung(noun);

		// Only auxID 0 is handled; any other ID returns the noun unchanged.
		switch (auxID)
		{
		// 은/는
		case 0:
			if (isJongsung)
			{
				aux += "\uc740";
			} // ‘은’
			else
			{
				aux += "\ub294";
			} // ‘는’
			break;
		}

		return aux;
	}

	// this does not Support char[]
	public static String nextToken(char token)
	{
		// Returns the text from tokenIdx up to the next delimiter and moves past it. When no
		// delimiter is left, it returns the rest and sets tokenIdx to -1. For "a,b" with ',' the
		// calls give "a" (index 2), then "b" (index -1). For "a," there is one token, since index
		// 2 equals the length.
		int start_pos = tokenIdx;
		int end_pos = -1;

		if (strtoken.length() <= start_pos) return null;

		String rret;

		end_pos = strtoken.indexOf(token, start_pos);

		if (end_pos != -1)
		{
			rret = strtoken.substring(start_pos, end_pos);
			tokenIdx = end_pos + 1;
		} else
		{
			rret = strtoken.substring(start_pos);
			tokenIdx = end_pos;
		}
		return rret;
	}

	public static int randomInt()
	{
		if (random == null) random = new Random();
		return random.nextInt();
	}

	public static int randomInt(int max)
	{
		if (random == null) random = new Random();
		// Masking off the sign bit keeps the value non-negative, so the result is 0 to max - 1. A
		// max of 0 throws ArithmeticException.
		return (random.nextInt() & Integer.MAX_VALUE) % max;
	}

	public static int readFile(String url_name, int onebyteOffset, byte[] buf_arg)
	{
		int bytesRead = 0;
		InputStream is_fid;

		try
		{
			// Every Throwable is swallowed, so the result is 0 if the asset cannot be opened. A
			// single read may fill less than buf_arg and returns -1 at the end of the asset.
			is_fid = GVUtilAssetManager.open(url_name);

			is_fid.skip(onebyteOffset);
			bytesRead = is_fid.read(buf_arg);

			is_fid.close();
		}

		catch (Throwable e)
		{

		}
		return bytesRead;
	}

	public static byte[] readFile(String url_name)
	{
		try
		{
			InputStream is_fid;
			int bytesRead = 0;
			byte readBuf[] = new byte[READ_BUFFER_SIZE];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			is_fid = GVUtilAssetManager.open(url_name);
			// Reads in 1 KB chunks until end of stream. Any exception, including a missing
			// AssetManager, makes the method return null.
			while ((bytesRead = is_fid.read(readBuf)) != -1)
			{
				baos.write(readBuf, 0, bytesRead);
			}
			is_fid.close();
			byte[] _data = baos.toByteArray();
			baos.close();

			return _data;
		} catch (Exception e)
		{

		}
		return null;
	}

	public static void setAssetManager(AssetManager am)
	{
		GVUtilAssetManager = am;
	}

	public static void setStrTok(String str)
	{
		// Must be called before nextToken or hasNextToken; it resets the cursor to the start.
		strtoken = str;
		tokenIdx = 0;
	}
}
