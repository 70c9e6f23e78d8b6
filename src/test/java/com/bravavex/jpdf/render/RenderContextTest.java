/*
 * Drives a RenderContext with content stream operator objects and checks the pixels they leave on
 * a 40 by 40 white image. Each operator's writeAndFinish is applied to the shared context in array
 * order, so each test plays a small content stream. It sets a colour or width, builds a path with
 * square, then fills, clips, strokes or restores.
 */
package com.bravavex.jpdf.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.content.BeginBlockOp;
import com.bravavex.jpdf.content.ClosePathOperator;
import com.bravavex.jpdf.content.ClosePathOperator2;
import com.bravavex.jpdf.content.FillColorOperator;
import com.bravavex.jpdf.content.FillOp;
import com.bravavex.jpdf.content.LineToOperator;
import com.bravavex.jpdf.content.LineWidthOperator;
import com.bravavex.jpdf.content.MoveToOp;
import com.bravavex.jpdf.content.NonZeroFillOp;
import com.bravavex.jpdf.content.PathEndOp;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.content.StrokeColorOperator;
import com.bravavex.jpdf.content.StrokeOp;
import com.bravavex.jpdf.content.TextBeginOp;
import com.bravavex.jpdf.content.TransformOperator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class RenderContextTest {
	private BufferedImage image;
	private RenderContext context;

	@Before
	public void setUp() {
		image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 40, 40);
		context = new RenderContext(null, new PaintState(g2, null), new AffineTransform(), new RenderOptions());
	}

	private void run(PdfBaseObject[] ops) throws Exception {
		for (int i = 0; i < ops.length; i++) {
			ops[i].writeAndFinish(context);
		}
	}

	/**
	 * Builds a closed axis-aligned square with its corner at (x,y) and sides of length size, as
	 * one move, three lines and a close.
	 */
	private PdfBaseObject[] square(float x, float y, float size) {
		return new PdfBaseObject[] { new MoveToOp(x, y), new LineToOperator(x + size, y),
				new LineToOperator(x + size, y + size), new LineToOperator(x, y + size), new ClosePathOperator() };
	}

	private int rgb(int x, int y) {
		return image.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void pathFilledWithTheFillColor() throws Exception {
		run(new PdfBaseObject[] { new FillColorOperator(Color.red) });
		run(square(10, 10, 10));
		run(new PdfBaseObject[] { new FillOp() });

		assertEquals(0xff0000, rgb(15, 15));
		assertEquals(0xffffff, rgb(5, 5));
		// The context's state is back to 0 once the fill has ended the path.
		assertEquals(0, context.state);
	}

	@Test
	public void transformUndoneByRestore() throws Exception {
		run(new PdfBaseObject[] { new FillColorOperator(Color.blue), new BeginBlockOp(),
				new TransformOperator(2, 0, 0, 2, 0, 0) });
		run(square(5, 5, 5));
		run(new PdfBaseObject[] { new FillOp(), new ClosePathOperator2() });
		run(square(0, 0, 2));
		run(new PdfBaseObject[] { new FillOp() });

		// Under the 2x scale the square 5 to 10 covers pixels 10 to 20, so (15,15) is blue. After
		// ClosePathOperator2 the scale is gone and square(0,0,2) covers only 0 to 2, so (1,1) is
		// blue and (3,3) stays white.
		assertEquals(0x0000ff, rgb(15, 15));
		assertEquals(0xffffff, rgb(3, 3));
		assertEquals(0x0000ff, rgb(1, 1));
	}

	@Test
	public void clipLimitsLaterPainting() throws Exception {
		run(square(0, 0, 20));
		run(new PdfBaseObject[] { new NonZeroFillOp(), new PathEndOp(), new FillColorOperator(Color.green) });
		run(square(10, 10, 20));
		run(new PdfBaseObject[] { new FillOp() });

		// NonZeroFillOp then PathEndOp turns the 0 to 20 square into a clip without painting it.
		// The green 10 to 30 square then shows only in the overlap from 10 to 20, so (15,15) is
		// green and (25,25) stays white.
		assertEquals(0x00ff00, rgb(15, 15));
		assertEquals(0xffffff, rgb(25, 25));
	}

	@Test
	public void strokeUsesWidthAndStrokeColor() throws Exception {
		run(new PdfBaseObject[] { new StrokeColorOperator(Color.black), new LineWidthOperator(4) });
		run(new PdfBaseObject[] { new MoveToOp(0, 20), new LineToOperator(40, 20), new StrokeOp() });

		// A width of 4 centred on y = 20 covers about 18 to 22, so row 19 is black and row 25 lies
		// outside the line.
		assertEquals(0x000000, rgb(20, 19));
		assertEquals(0xffffff, rgb(20, 25));
	}

	@Test
	public void pathOperatorOutsideAPathIsRejected() throws Exception {
		// TextBeginOp puts the context into its text state, where a path operator throws
		// RenderException.
		run(new PdfBaseObject[] { new TextBeginOp() });
		try {
			new MoveToOp(1, 1).writeAndFinish(context);
			fail();
		} catch (RenderException expected) {
		}
	}
}
