package com.rentevo.pow.gvl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * The static drawing layer: every call draws on the Canvas that setGraphics hands it, with the
 * current font, colour, alpha and clip. Colours are 0xRRGGBB. Anchor 0 places an image or string by
 * its top-left corner; the bits 0xF0000 centre it horizontally on x and the bits 0xF00000 centre it
 * vertically on y.
 */
public class GVDrawer {
	private static Canvas g;
	private static GOFont font;
	private static Paint paint = new Paint();
	private static int color;
	private static int alpha = 255;
	private static int clipDepth;

	public static void setGraphics(Canvas canvas, AssetManager assetManager) {
		g = canvas;
		clipDepth = 0;
	}

	public static Canvas getGraphics() {
		return g;
	}

	public static void makeMpaint() {
		paint = new Paint();
		alpha = 255;
	}

	public static void setFont(GOFont f) {
		font = f;
	}

	public static void setColor(int c) {
		color = c;
	}

	public static void setAlpha(int a) {
		alpha = a;
	}

	public static void setAlphaFull() {
		alpha = 255;
	}

	/** Replaces the clip set by earlier setClip and clipRect calls. */
	public static void setClip(int x, int y, int w, int h) {
		while (clipDepth > 0)
			restoreClip();
		clipRect(x, y, w, h);
	}

	/** Narrows the clip to the given rectangle until restoreClip. */
	public static void clipRect(int x, int y, int w, int h) {
		g.save();
		g.clipRect(x, y, x + w, y + h);
		clipDepth++;
	}

	public static void restoreClip() {
		if (clipDepth > 0) {
			g.restore();
			clipDepth--;
		}
	}

	private static Paint fill(int c) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(0xFF000000 | c);
		return paint;
	}

	/** A one-pixel outline in colour c. */
	private static Paint stroke(int c) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0xFF000000 | c);
		return paint;
	}

	private static Paint image() {
		paint.setColor(0xFF000000);
		paint.setAlpha(alpha);
		return paint;
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & 0xF0000) != 0 ? x - w / 2 : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & 0xF00000) != 0 ? y - h / 2 : y;
	}

	public static void fillRect(int x, int y, int w, int h, int c) {
		fillRect(g, x, y, w, h, c);
	}

	public static void fillRect(Canvas canvas, int x, int y, int w, int h, int c) {
		canvas.drawRect(x, y, x + w, y + h, fill(c));
	}

	/** The outline of the w x h pixels from (x, y). */
	public static void drawRect(int x, int y, int w, int h, int c) {
		drawRect(g, x, y, w, h, c);
	}

	public static void drawRect(Canvas canvas, int x, int y, int w, int h, int c) {
		drawHLine(canvas, x, y, w, c);
		drawHLine(canvas, x, y + h - 1, w, c);
		drawVLine(canvas, x, y, h, c);
		drawVLine(canvas, x + w - 1, y, h, c);
	}

	public static void drawRoundRect(Canvas canvas, int x, int y, int w, int h, int r, int c) {
		canvas.drawRoundRect(new RectF(x + .5f, y + .5f, x + w - .5f, y + h - .5f), r, r, stroke(c));
	}

	public static void drawHLine(Canvas canvas, int x, int y, int len, int c) {
		fillRect(canvas, x, y, len, 1, c);
	}

	public static void drawVLine(Canvas canvas, int x, int y, int len, int c) {
		fillRect(canvas, x, y, 1, len, c);
	}

	public static void drawLine(int x1, int y1, int x2, int y2, int c) {
		drawLine(g, x1, y1, x2, y2, c);
	}

	/** A line in the colour given to setColor. */
	public static void drawLine(Canvas canvas, int x1, int y1, int x2, int y2) {
		drawLine(canvas, x1, y1, x2, y2, color);
	}

	/** A one-pixel line in colour c. */
	public static void drawLine(Canvas canvas, int x1, int y1, int x2, int y2, int c) {
		if (x1 == x2 || y1 == y2) {
			fillRect(canvas, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1, c);
			return;
		}
		canvas.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, stroke(c));
	}

	public static void drawImage(Bitmap img, int x, int y) {
		drawImage(g, img, x, y, 0);
	}

	public static void drawImage(Bitmap img, int x, int y, int anchor) {
		drawImage(g, img, x, y, anchor);
	}

	public static void drawImage(Canvas canvas, Bitmap img, int x, int y, int anchor) {
		if (img == null)
			return;
		canvas.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), image());
	}

	/** The w x h part of img at (sx, sy), drawn at (x, y). */
	public static void drawClipImage(Bitmap img, int x, int y, int w, int h, int sx, int sy) {
		drawClipImage(g, img, x, y, w, h, sx, sy);
	}

	public static void drawClipImage(Canvas canvas, Bitmap img, int x, int y, int w, int h, int sx, int sy) {
		drawClipImageEx(canvas, img, x, y, w, h, sx, sy, w, h);
	}

	/** The sw x sh part of img at (sx, sy), scaled into the w x h rectangle at (x, y). */
	public static void drawClipImageEx(Canvas canvas, Bitmap img, int x, int y, int w, int h, int sx, int sy, int sw, int sh) {
		if (img == null)
			return;
		canvas.drawBitmap(img, new Rect(sx, sy, sx + sw, sy + sh), new Rect(x, y, x + w, y + h), image());
	}

	public static void drawString(String str, int x, int y, int anchor) {
		drawString(g, str, x, y, anchor);
	}

	/** str in the current font; each glyph advances by the font's character width. */
	public static void drawString(Canvas canvas, String str, int x, int y, int anchor) {
		if (font == null || str == null)
			return;
		int cx = anchorX(x, font.stringWidth(str), anchor);
		int cy = anchorY(y, font.getHeight(), anchor);
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			font.drawChar(canvas, ch, cx, cy);
			cx += font.charWidth(ch);
		}
	}

	/** How many lines str takes when broken at spaces and new lines to fit width. */
	public static int getMultiStringLine(String str, int width) {
		return breakLines(str, width).length;
	}

	/** str broken into lines that fit width, one line every 19 pixels from y. */
	public static void drawMultiString(String str, int x, int y, int width, int anchor) {
		String[] lines = breakLines(str, width);
		for (int i = 0; i < lines.length; i++)
			drawString(lines[i], (anchor & 0xF0000) != 0 ? x + width / 2 : x, y + i * 19, anchor);
	}

	private static String[] breakLines(String str, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : str.split("\n")) {
			String line = "";
			for (String word : para.split(" ")) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && font != null && font.stringWidth(next) > width) {
					lines.add(line);
					line = word;
				} else {
					line = next;
				}
			}
			lines.add(line);
		}
		return lines.toArray(new String[0]);
	}

	/** The CRC-32 of PNG chunks over len bytes of buf from start. */
	public static long calc_crc(byte[] buf, int start, int len) {
		CRC32 crc = new CRC32();
		crc.update(buf, start, len);
		return crc.getValue();
	}
}
