import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Prints the game's glyph strip, drawn with DejaVu Sans Mono Bold, the machine's own font: one row of
 * 8x17 glyphs for '!'..'~' in ASCII order, as 17 lines of '1' (glyph) and '0' (background).
 * tools/part_1_start.py writes it as 0_font.png.
 */
public class FontStrip {
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int w = 8, h = 17, n = 94;
		BufferedImage img = new BufferedImage(w * n, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Bold.ttf")).deriveFont(12.5f));
		g.setColor(java.awt.Color.WHITE);
		for (int i = 0; i < n; i++)
			g.drawString(String.valueOf((char) ('!' + i)), w * i, 13);
		g.dispose();
		StringBuilder out = new StringBuilder();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w * n; x++)
				out.append((img.getRGB(x, y) & 0xFF) > 127 ? '1' : '0');
			out.append('\n');
		}
		System.out.print(out);
	}
}
