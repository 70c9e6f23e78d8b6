/*
 * Checks that an RGB BufferedImage stored in an ImageResource reports 24 bits per pixel and
 * decodes back to the same size and pixels. It also checks that a one-bit stencil mask is painted
 * in the given colour where samples are 0 and left fully transparent where they are 1.
 */
package com.bravavex.jpdf.objects.image;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.image.ImageLoader;
import com.bravavex.jpdf.objects.PdfKeys;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageResourceTest {

	@Test
	public void imageStoredAndDecodedAgain() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		image.setRGB(2, 1, 0x00ff00);
		ImageResource resource = new ImageResource();
		resource.setImage(ImageLoader.getInstance().wrapImage(image));

		// 24 is three 8-bit colour channels.
		assertEquals(24, resource.getDepth());
		BufferedImage decoded = resource.toImage(Color.black).getImage();
		assertEquals(3, decoded.getWidth());
		assertEquals(0xff0000, decoded.getRGB(0, 0) & 0xffffff);
		assertEquals(0x00ff00, decoded.getRGB(2, 1) & 0xffffff);
		// The alpha byte is masked off so only the colour is compared; a pixel never set stays
		// black.
		assertEquals(0, decoded.getRGB(1, 0) & 0xffffff);
	}

	@Test
	public void stencilMaskPaintsTheColorWhereSamplesAreZero() throws Exception {
		PdfStreamXref mask = new PdfStreamXref();
		mask.put(PdfKeys.WIDTH, new com.bravavex.jpdf.objects.PdfNumber2(8));
		mask.put(PdfKeys.HEIGHT, new com.bravavex.jpdf.objects.PdfNumber2(1));
		mask.put(PdfKeys.IMAGE_MASK, new com.bravavex.jpdf.objects.PdfBoolean(true));
		// 0x0f is the bits 00001111 read from the left, so pixels 0 to 3 have sample 0 and get the
		// colour. Pixels 4 to 7 are 1 and come out as 0, which is fully transparent.
		mask.setData(new com.bravavex.util.ByteBuffer2(new byte[] { (byte) 0x0f }));

		BufferedImage decoded = mask.toImage(Color.blue).getImage();
		assertEquals(Color.blue.getRGB(), decoded.getRGB(0, 0));
		assertEquals(0, decoded.getRGB(7, 0));
	}
}
