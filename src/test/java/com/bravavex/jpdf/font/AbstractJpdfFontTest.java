/*
 * Loads the system's DejaVu Sans TrueType file through AbstractJpdfFont.loadFont and measures
 * glyph outlines with one fixed render context, first at the loaded size and then at a derived
 * size of 10. The first measure puts the H cap height near 0.729 and the second puts it near 7.29.
 * The tests are skipped, not failed, when the font file or /proc/self/fd is absent. Other cases
 * check that a private-use character maps to glyph 0, that a non-font file raises
 * FontFormatException, and that FontFileMap leaves no extra descriptor open.
 */
package com.bravavex.jpdf.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.File;

import org.junit.Test;

public class AbstractJpdfFontTest {
	private static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

	/**
	 * No transform, with antialiasing and fractional metrics on, so outlines come back in font
	 * units unscaled by any device and advances are not rounded to whole numbers.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private Font load() throws Exception {
		// assumeTrue turns a missing font file into a skipped test rather than a failure.
		assumeTrue(DEJAVU.isFile());
		return AbstractJpdfFont.loadFont(Font.TRUETYPE_FONT, DEJAVU);
	}

	@Test
	public void trueTypeGlyphOutlinesInEms() throws Exception {
		Font font = load();
		assertEquals("DejaVu Sans", font.getFamily());

		GlyphVector glyphs = font.createGlyphVector(FRC, "H");
		Rectangle2D bounds = glyphs.getOutline().getBounds2D();
		// the outline is in text space: one unit per em, y up from the baseline
		assertEquals(0.729, bounds.getMaxY(), 0.01);
		// The H stands on the baseline, so its lowest point is at about 0.
		assertEquals(0, bounds.getMinY(), 0.01);
		assertEquals(0.752, glyphs.getGlyphMetrics(0).getAdvance(), 0.01);
	}

	@Test
	public void derivedSizeScalesTheGlyphs() throws Exception {
		Font font = load().deriveFont(10F);
		Rectangle2D bounds = font.createGlyphVector(FRC, "H").getOutline().getBounds2D();
		// The same cap height scaled by the derived size: 0.729 * 10 = 7.29.
		assertEquals(7.29, bounds.getMaxY(), 0.1);
	}

	@Test
	public void characterWithoutGlyphMapsToTheMissingGlyph() throws Exception {
		// U+E000 is a private-use code point that the font has no glyph for; glyph code 0 is the
		// TrueType missing glyph.
		GlyphVector glyphs = load().createGlyphVector(FRC, "\uE000");
		assertEquals(0, glyphs.getGlyphCode(0));
	}

	@Test
	public void fileThatIsNoFontIsRejected() throws Exception {
		File file = File.createTempFile("notafont", ".ttf");
		file.deleteOnExit();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		// Twelve arbitrary bytes that form no font header, so loading must fail.
		out.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		out.close();
		try {
			AbstractJpdfFont.loadFont(Font.TRUETYPE_FONT, file);
			// Reached only if loadFont returns normally; the expected format error is caught and
			// ignored below.
			assertTrue(false);
		} catch (java.awt.FontFormatException expected) {
		}
	}

	@Test
	public void fontMapFileIsClosedAfterLoading() throws Exception {
		File map = File.createTempFile("fonts", ".map");
		map.deleteOnExit();
		java.io.FileWriter out = new java.io.FileWriter(map);
		// One line holding the family, a 0 field and the font path, separated by semicolons.
		out.write("DejaVu Sans;0;" + DEJAVU.getPath() + "\n");
		out.close();
		// On Linux each entry of /proc/self/fd is one open descriptor of this process, so an
		// unchanged count after building the map shows its file was closed.
		File fds = new File("/proc/self/fd");
		assumeTrue(fds.isDirectory());
		int open = fds.list().length;
		new FontFileMap(map);
		assertEquals(open, fds.list().length);
	}
}
