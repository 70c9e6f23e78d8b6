/*
 * Tests page rendering at three levels: the renderer of an empty PdfDocument, DirectRenderer
 * drawing one registered PdfPage into an image, and PageRenderThread stopping a page render that
 * is in progress. The middle test reads the Graphics2D transform that renderPage leaves behind to
 * see where the crop box lands.
 */
package com.bravavex.jpdf.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class DirectRendererTest {

	@Test
	public void pageLookupStopsAtTheHiddenCatalogKey() throws Exception {
		PdfDocument document = new PdfDocument();
		// the page tree is resolved from the catalog under a hidden (empty) key: there is no page to render
		assertNull(document.getPageTree(true));
		try {
			// With no page tree this call is expected to end in a NullPointerException.
			document.getRenderer().renderPage(0, 0.5F);
			fail("renderPage needs the page tree");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void pageAtHandRendersToItsSizeAndTurnsByItsRotation() throws Exception {
		PdfDocument document = new PdfDocument();
		PdfPage page = new PdfPage();
		page.put(PdfKeys.MEDIA_BOX, new PdfRectangle(0, 0, 300, 400));
		// The crop box is 100 by 200 points, offset by (10,20) inside the 300 by 400 media box.
		page.put(PdfKeys.CROP_BOX, new PdfRectangle(10, 20, 110, 220));
		document.registerObject(page);
		// Runs twice: rotate 0 without a /Rotate entry, then 90 with one, so the page format and
		// the expected bounds swap width and height.
		for (int rotate = 0; rotate <= 90; rotate += 90) {
			if (rotate > 0)
				page.put(PdfKeys.ROTATE, new PdfNumber2(rotate));
			PageFormat format = page.toPageFormat();
			BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			new DirectRenderer(document).renderPage(page, 1, g, null);
			// the crop box is mapped onto the whole image, turned for /Rotate 90
			assertEquals(rotate == 0 ? new Rectangle(0, 0, 100, 200) : new Rectangle(0, 0, 200, 100),
					g.getTransform().createTransformedShape(page.getCropBox().toRectangle()).getBounds());
			// Nothing is drawn on the page, so the centre pixel keeps the white background.
			assertEquals(Color.white.getRGB(), image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
		}
	}

	@Test
	public void stoppingAsksTheRenderThreadToEndItsPage() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		// A one-element array lets the anonymous subclass set a flag that the test method reads
		// afterwards.
		final boolean[] ended = { false };
		PageRenderThread renderer = new PageRenderThread(new RenderOptions()) {
			protected Graphics2D createGraphics(PdfPageView view) {
				return null;
			}

			protected void renderPage(PdfPage page, float scale, Graphics2D g2, PdfPageView view) {
				started.countDown();
				try {
					// Sleeps long enough that only an interrupt can end it early; the caught
					// InterruptedException falls through to setting the flag.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
				}
				ended[0] = true;
			}
		};
		final PdfPage page = new PdfPage();
		renderer.enqueue(new PdfPageView(null, null) {
			public PdfPage getPage() {
				return page;
			}
		});
		started.await();
		// The assertion after this call requires stopRendering to return only once renderPage has
		// finished.
		renderer.stopRendering();
		assertTrue(ended[0]);
	}
}
