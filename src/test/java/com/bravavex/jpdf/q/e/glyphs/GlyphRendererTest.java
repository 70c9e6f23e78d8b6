/*
 * Exercises GlyphRenderer.paintGlyph on a 40 by 40 RGB image that is whitened before each test.
 * The anonymous subclass stubs out createGlyphArea and showText, so only the painting of a
 * ready-made glyph Area is tested. Each test builds a RenderContext over the image's Graphics2D,
 * sets the render mode and colours, paints one 20 by 20 square and reads the pixels back.
 */
package com.bravavex.jpdf.q.e.glyphs;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.PaintState;
import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class GlyphRendererTest {

	private final BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g2 = image.createGraphics();
	private final GlyphRenderer renderer = new GlyphRenderer() {
		protected Area createGlyphArea(int code, int width, RenderContext context) {
			return null;
		}

		public void showText(RenderContext context, PdfString pstring, PdfBaseObject origin) {
		}
	};

	@Before
	public void whitePage() {
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 40, 40);
	}

	@Test
	public void strokedGlyphUnderAMirroredTextMatrixTakesTheStrokeColour() throws Exception {
		g2.setColor(Color.black);
		RenderContext rc = new RenderContext(null, new PaintState(g2, null), new AffineTransform(), new RenderOptions());
		// Text render mode 1 strokes the glyph outline without filling it; the text matrix is
		// mirrored in x to show the stroke still lands on the glyph's own edges.
		rc.graphicsState.renderMode = 1;
		rc.graphicsState.textMatrix = AffineTransform.getScaleInstance(-1, 1);
		// A width of 2 makes the stroke cover the x = 10 edge pixel that the blue check reads.
		rc.lineWidth = 2;
		rc.strokeColor = Color.blue;

		renderer.paintGlyph(rc, new Area(new Rectangle(10, 10, 20, 20)));

		// the outline is stroked in the stroke colour, the inside stays empty
		assertEquals(0x0000ff, image.getRGB(10, 20) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(20, 20) & 0xffffff);
	}

	@Test
	public void clipOnlyModeClipsWithoutPainting() throws Exception {
		RenderContext rc = new RenderContext(null, new PaintState(g2, null), new AffineTransform(), new RenderOptions());
		// Render mode 7 only adds the glyph to the clip.
		rc.graphicsState.renderMode = 7;

		renderer.paintGlyph(rc, new Area(new Rectangle(10, 10, 20, 20)));
		assertEquals(0xffffff, image.getRGB(20, 20) & 0xffffff);

		// later painting shows only inside the glyph
		g2.setColor(Color.red);
		g2.fillRect(0, 0, 40, 40);
		assertEquals(0xff0000, image.getRGB(20, 20) & 0xffffff);
		// (5,5) lies outside the 10 to 30 square, so the red fill is clipped away there and the
		// pixel stays white.
		assertEquals(0xffffff, image.getRGB(5, 5) & 0xffffff);
	}
}
