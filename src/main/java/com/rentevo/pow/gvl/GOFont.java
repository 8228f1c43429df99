/*
 * Loads a bitmap font strip, first rewriting three palette bytes to the requested colour and
 * refreshing their checksum, then decodes it into fontImg. Glyphs are fixed fontW by fontH cells
 * in one row. getMatchFont turns a character into a cell index, and drawChar copies that cell
 * through GVDrawer. Width measurement gives spaces spaceW and every other character fontW plus
 * one. PLTE_START is static, so the located position is shared by all instances.
 */
package com.rentevo.pow.gvl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class GOFont {
	private int fontW, fontH, spaceW;
	public Bitmap fontImg;
	
	public GOFont(String fileName, int fontW, int fontH, int spWidth, int palette) {
		this.fontW = fontW;
		this.fontH = fontH;
		spaceW = spWidth;
		try {
			byte[] tmp = GVUtil.readFile(fileName);
			
			// palette is 0xRRGGBB, so 0xFF8000 gives r=0xFF, g=0x80, b=0x00.
			byte r = (byte)((palette >> 16) & 0xff);
			byte g = (byte)((palette >> 8) & 0xff);
			byte b = (byte)(palette & 0xff);
			// change palette
			for (int i = 0; i < 100; i++) {
				// Only the first 100 bytes are searched for the four-byte marker. If none matches,
				// PLTE_START keeps its earlier value.
				if (tmp[i] == 80 && tmp[i + 1] == 76 && tmp[i + 2] == 84 && tmp[i + 3] == 69) {
					PLTE_START = i;
					break;
				}
			}
			
			if (tmp[PLTE_START + 4] != r || tmp[PLTE_START + 5] != g || tmp[PLTE_START + 6] != b) {
				tmp[PLTE_START + 4] = r;
				tmp[PLTE_START + 5] = g;
				tmp[PLTE_START + 6] = b;
				
				// crc
				long crc = 0;
				{ 
					int len = 10; 
					// The checksum covers the 10 bytes from the marker, including the three edited
					// bytes. It is stored big-endian in the next four bytes, so it matches the
					// edited data.
					crc = GVDrawer.calc_crc(tmp, PLTE_START, len);
				}
				tmp[PLTE_START + 10] = (byte) ((crc >> 24) & 0xff);
				tmp[PLTE_START + 11] = (byte) ((crc >> 16) & 0xff);
				tmp[PLTE_START + 12] = (byte) ((crc >> 8) & 0xff);
				tmp[PLTE_START + 13] = (byte) (crc & 0xff);
			}
			
			// Any exception leaves fontImg null.
			fontImg = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
		} catch (Exception e) {
			
		}
	}
	
	public int charWidth(char ch) {
		// With fontW 8, each non-space character advances 9 pixels.
		return (ch == ' ')? spaceW: fontW + 1 - 0;
	}
	
	public int charsWidth(char[] str, int offset, int length) {
		int ret = 0;
		for (int i = offset; i < length + offset; i++) {
			ret += charWidth(str[i]);
		}
		
		return ret;
	}
	
	void drawChar(char ch, int x, int y) {
		if (ch == ' ')
			return;
		
		// Source x is fontW times the cell index, read from row 0. 'B' is cell 33, so with fontW 8
		// it is read from x 264.
		GVDrawer.drawClipImage(fontImg, x, y, fontW, fontH, fontW * getMatchFont(ch), 0);
	}
	 
	 void drawChar(Canvas canvas, char ch, int x, int y) {
		if (ch == ' ')
			return;
		
		GVDrawer.drawClipImage(canvas, fontImg, x, y, fontW, fontH, fontW * getMatchFont(ch), 0);
	 }
 
	public int getFontWidth() {
		return 9;
	}
	
	public int getHeight() {
		return fontH;
	}
	
	/**
	 * Cells run '!' to '/' at 0–14, digits 15–24, ':' to '@' 25–31, capitals 32–57, lowercase
	 * 64–89 and '{' to '~' 90–93. Unmapped characters such as backslash fall to cell 0, the same
	 * as '!'.
	 */
	public int getMatchFont(char ch) {
		int ret = 0;
		if (ch >= 'A' && ch <= 'Z') {
			ret = (ch - 'A' + 32 );
		} else if (ch >= 'a' && ch <= 'z') {
			ret = (ch - 'a' + 64);
		} else if (ch >= '0' && ch <= '9') {
			ret = (ch - '0' + 15);
		} else if (ch == '!') {
			ret = 0;		
		} else if (ch == '"') {
			ret = 1;		
		} else if (ch == '#') {
			ret = 2;		
		} else if (ch == '$') {
			ret = 3;		
		} else if (ch == '%') {
			ret = 4;		
		} else if (ch == '&') {
			ret = 5;		
		} else if (ch == '\'') {
			ret = 6;		
		} else if (ch == '(') {
			ret = 7;		
		} else if (ch == ')') {
			ret = 8;		
		} else if (ch == '*') {
			ret = 9;		
		} else if (ch == '+') {
			ret = 10;		
		} else if (ch == ',') {
			ret = 11;		
		} else if (ch == '-') {
			ret = 12;		
		} else if (ch == '.') {
			ret = 13;		
		} else if (ch == '/') {
			ret = 14;			
		} else if (ch == ':') {
			ret = 25;		
		} else if (ch == ';') {
			ret = 26;		
		} else if (ch == '<') {
			ret = 27;		
		} else if (ch == '=') {
			ret = 28;		
		} else if (ch == '>') {
			ret = 29;		
		} else if (ch == '?') {
			ret = 30;		
		} else if (ch == '@') {
			ret = 31;		
		} else if (ch == '[') {
			ret = 58;		
		} else if (ch == ']') {
			ret = 60;		
		} else if (ch == '^') {
			ret = 61;		
		} else if (ch == '_') {
			ret = 62;		
		} else if (ch == '`') {
			ret = 63;		
		} else if (ch == '{') {
			ret = 90;		
		} else if (ch == '|') {
			ret = 91;		
		} else if (ch == '}') {
			ret = 92;
		} else if (ch == '~') {
			ret = 93;
		} else if (ch == ' ') {
			ret = 99;
		}
		return ret;
	}
	
	public int getSpaceWidth() {
		return 1;
	}

	public int stringWidth(String str) {
		char[] tmp = str.toCharArray();
		
		return charsWidth(tmp, 0, tmp.length);
	}

	private static int PLTE_START = 0;
}
