/*
 * Fills a 30 by 1 ARGB image with a TwoPointGradientPaint from red at x 10 to blue at x 20,
 * extended before the start but not past the end. The test checks the end colours and that x 25
 * stays fully transparent.
 */
package com.bravavex.jpdf.render2;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GradientPaintContextTest {

	@Test
	public void axialGradientHasTheEndColorsAtTheEndPointsAndExtendsOnlyWhereAsked() {
		BufferedImage image = new BufferedImage(30, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new TwoPointGradientPaint(10, 0, Color.red, 20, 0, Color.blue, null, true, false));
		g.fillRect(0, 0, 30, 1);
		g.dispose();

		assertEquals(Color.red.getRGB(), image.getRGB(0, 0));
		assertEquals(Color.red.getRGB(), image.getRGB(10, 0));
		assertEquals(Color.blue.getRGB(), image.getRGB(20, 0));
		assertEquals(0, image.getRGB(25, 0));
	}
}
