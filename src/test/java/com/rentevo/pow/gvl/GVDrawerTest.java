/*
 * Tests GVDrawer by drawing onto a 240x320 bitmap and reading pixels back. It covers images placed
 * by anchor flags, clipped image parts, one-pixel lines and bitmap-font strings. setUp gives each
 * test a fresh transparent screen through setGraphics, so any pixel left untouched reads 0.
 */
package com.rentevo.pow.gvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GVDrawerTest {
	Bitmap screen;

	@Before
	public void setUp() {
		screen = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		GVDrawer.setGraphics(new Canvas(screen), null);
	}

	@Test
	public void imagesGoWhereTheirAnchorPutsThem() {
		Bitmap img = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		img.eraseColor(Color.RED);
		// With anchor 0xF0000, the 20-wide image at x 120 spans 110..129, so pixels 109 and 130
		// stay 0; y 100 is its top row.
		GVDrawer.drawImage(img, 120, 100, 0xF0000); // centred across x
		assertEquals(Color.RED, screen.getPixel(110, 100));
		assertEquals(0, screen.getPixel(109, 100));
		assertEquals(0, screen.getPixel(130, 100));
		// 0xFF0000 also centres vertically, so the 10-high image at y 200 covers rows 195..204.
		GVDrawer.drawImage(img, 120, 200, 0xFF0000); // centred on both
		assertEquals(Color.RED, screen.getPixel(110, 195));
		assertEquals(0, screen.getPixel(110, 194));
		// a clipped part lands at the given point
		img.setPixel(5, 0, Color.BLUE);
		// The 4x4 region from source (5,0) lands at (0,0), so the blue source pixel shows at (0,0)
		// and the red one beside it at (1,0).
		GVDrawer.drawClipImage(img, 0, 0, 4, 4, 5, 0);
		assertEquals(Color.BLUE, screen.getPixel(0, 0));
		assertEquals(Color.RED, screen.getPixel(1, 0));
	}

	@Test
	public void theCanvasLineIsOnePixelInTheColourGiven() {
		// Both ends are drawn: x 18 is white while 19 and the row below stay 0.
		GVDrawer.drawLine(GVDrawer.getGraphics(), 10, 20, 18, 20, 0xFFFFFF);
		assertEquals(Color.WHITE, screen.getPixel(18, 20));
		assertEquals(0, screen.getPixel(19, 20));
		assertEquals(0, screen.getPixel(10, 21));
	}

	@Test
	public void stringsAreDrawnWithTheGlyphStripAtTheirPlace() {
		GVUtil.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
		// The asserts below match a glyph 8 wide and 17 high with a 9-pixel advance, drawn in
		// green.
		GOFont font = new GOFont("0_font.png", 8, 17, 9, 0x00FF00);
		GVDrawer.setFont(font);
		GVDrawer.drawString("W", 50, 60, 0);
		int inside = 0;
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 240; x++)
				if (screen.getPixel(x, y) == Color.GREEN) {
					assertTrue(x >= 50 && x < 58 && y >= 60 && y < 77);
					inside++;
				}
		assertTrue(inside > 10);
		// centred text is moved left by half its width (2 glyphs advancing 9 each)
		screen.eraseColor(0);
		GVDrawer.drawString("WW", 100, 60, 0xF0000);
		// The 18-pixel width centred at 100 starts at 91, so columns 0..90 stay empty over the
		// glyph rows.
		for (int x = 0; x < 91; x++)
			for (int y = 60; y < 77; y++)
				assertEquals(0, screen.getPixel(x, y));
		assertEquals(18, font.stringWidth("WW"));
	}
}
