/*
 * Shows one PDF page as a Swing component, caching the rendered page as an image and handing the
 * page to a render queue when no image is available. updateSizes derives the unscaled and zoomed
 * component sizes from the page format, rotation and border insets, and setZoom and setRotation
 * recompute them when those change. prepareRenderGraphics supplies a white, hint-configured
 * Graphics2D that draws into the cache, and paintComponent draws that image, rotating it when
 * needed. setHoldImage chooses whether the cache is held strongly or through a SoftReference.
 */
package com.bravavex.jpdf.view;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.api.StandardPageFormat;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.shapes.PageRenderer;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.render.RenderQueue2;
import com.bravavex.jpdf.render2.ContentStream;
import com.bravavex.jpdf.errors.PdfSecurityException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import javax.swing.border.Border;

public class PdfPageView extends PageRenderer implements PdfView, Printable {

	/**
	 * Document that getPage queries by pageIndex; set from the page given to setPage, null if
	 * none.
	 */
	private PdfDocument document;

	// Information about the page size
	private Dimension unscaledSize;
	/**
	 * Both sizes include the border insets; only scaledSize multiplies the page dimensions by
	 * zoom, and both swap width and height at 90 and 270 degrees.
	 */
	private Dimension scaledSize;

	// Image of the page
	private BufferedImage pageImage = null;
	/**
	 * Used when holdImage is false; the collector may clear it under memory pressure, after which
	 * getPageImage returns null and the next paint enqueues the page again.
	 */
	private SoftReference<BufferedImage> softImageRef;
	/**
	 * When true the cached image lives in pageImage, a strong reference the collector cannot
	 * clear.
	 */
	private boolean holdImage = false;

	/**
	 * Passed to the page tree's getPage; -1 means no page, and getPage then returns null.
	 */
	private int pageIndex;
	/**
	 * Degrees of rotation; paintComponent and the size code handle 0, 90, 180 and 270.
	 */
	private int rotation;

	private RenderQueue2 renderer;

	/**
	 * When true, paintComponent asks the host environment whether to overlay a mark.
	 */
	private boolean evaluation;

	/**
	 * rotation is set before setPage because setPage calls updateSizes, which reads it.
	 */
	public PdfPageView (PdfPage p, RenderQueue2 renderer) {
		rotation = 0;
		scaledSize = null;
		holdImage = false;
		unscaledSize = null;
		evaluation = false;

		setPage(p, renderer, PageBorders.createDefault());
	}

	public PdfPageView (PdfPage p, RenderQueue2 renderer, boolean eval) {
		this(p, renderer);
		evaluation = true;
	}

	/**
	 * Falls back to a letter-size format when there is no page or its format cannot be read, and
	 * uses the imageable area. Example: 612 by 792 at zoom 1.5 with 2-pixel insets on each side
	 * gives unscaled 616 by 796 and scaled 922 by 1192; at 90 degrees they become 796 by 616 and
	 * 1192 by 922.
	 */
	private void updateSizes (PdfPage p) {
		PageFormat pf;
		try {
			if (p == null) {
				pf = StandardPageFormat.LETTER;
			} else {
				pf = p.getPageFormat();
			}
		} catch (Exception e) {
			e.printStackTrace();
			pf = StandardPageFormat.LETTER;
		}

		// Get the size of the page, independent of rotation
		double w = pf.getImageableWidth();
		double h = pf.getImageableHeight();

		Insets i = getInsets();
		int hi = i.left + i.right;
		int vi = i.top + i.bottom;

		// The existing Dimension objects are reused, so anyone holding the result of getScaledSize
		// or getUnscaledSize sees the new values.
		if (unscaledSize == null) {
			unscaledSize = new Dimension();
		}
		if (scaledSize == null) {
			scaledSize = new Dimension();
		}

		// Adjust for rotation
		if (rotation == 90 || rotation == 270) {
			unscaledSize.setSize(new Dimension((int) h+hi, (int) w+vi));
			scaledSize.setSize(new Dimension((int) (h * zoom) + hi, (int) (w * zoom) + vi));
		} else {
			unscaledSize.setSize(new Dimension((int) w+hi, (int) h+vi));
			scaledSize.setSize(new Dimension((int) (w * zoom) + hi, (int) (h * zoom) + vi));
		}
	}

	/**
	 * The image is fetched before both references are cleared, since getPageImage cannot reach it
	 * afterwards.
	 */
	public void clearImageCache () {
		BufferedImage im = getPageImage();

		// Remove our references to the image
		pageImage = null;
		softImageRef = null;

		// Hope to free off the memory sooner rather than later.
		if (im != null) {
			im.flush();
		}
	}

	/**
	 * Divides by zoom without removing the component offset or insets; at zoom 1.5, (300, 150)
	 * becomes (200, 100).
	 */
	public Point2D unscalePoint (Point p) {
		float zoom = getZoom();
		float x = p.x / zoom;
		float y = p.y / zoom;
		Point2D p2 = new Point2D.Float(x, y);
		return p2;
	}

	/**
	 * Truncates toward zero; (200.7, 100) at zoom 1.5 becomes (301, 150).
	 */
	public Point pageToView (Point2D p) {
		float zoom = getZoom();

		int x = (int) (p.getX() * zoom);
		int y = (int) (p.getY() * zoom);

		Point p2 = new Point(x, y);
		return p2;
	}

	/**
	 * Adding the component position puts the result in the parent's coordinate space.
	 */
	public Point pageToDevice(Point2D p) {
		Point p2 = pageToView(p);

		Rectangle bb = getBounds();
		p2.translate(bb.x, bb.y);

		return p2;
	}

	/**
	 * Changes the caller's point in place to lie within the bounds, edges included, then returns a
	 * new point relative to the top-left corner. With bounds (10, 20, 100, 50), (5, 90) becomes
	 * (10, 70) and (0, 50) is returned.
	 */
	public Point clampToBounds (Point p) {
		Rectangle bb = getBounds();

		if (p.x < bb.x) {
			p.x = bb.x;
		} else if (p.x > (bb.x + bb.width)) {
			p.x = bb.x + bb.width;
		}

		if (p.y < bb.y) {
			p.y = bb.y;
		} else if (p.y > (bb.y + bb.height)) {
			p.y = bb.y + bb.height;
		}

		Point p2 = new Point(p.x-bb.x, p.y-bb.y);
		return p2;
	}

	/**
	 * The absolute value maps points left of or above the component to positive page coordinates,
	 * mirrored about that edge.
	 */
	public Point2D viewToPage (Point p) {
		Rectangle bb = getBounds();
		float zoom = getZoom();

		float x = Math.abs(p.x - bb.x) / zoom;
		float y = Math.abs(p.y - bb.y) / zoom;

		Point2D p2 = new Point2D.Float(x, y);
		return p2;
	}


	/**
	 * Reuses the cached image when its size matches, otherwise flushes it and creates a new one,
	 * stored strongly or softly according to isHoldingImage. Each call fills the whole image with
	 * white, erasing earlier rendering.
	 */
	private Graphics2D createPageGraphics (int w, int h) {

		// See if we already have a buffered image to use
		BufferedImage img = getPageImage();

		if (
			img == null || img.getWidth(null) != w || img.getHeight(null) != h
		) {
			if (img != null) {
				img.flush();
				img = null;
			}
			img = Dialogs.createImage(w, h);

			if (isHoldingImage()) {
				pageImage = img;
			} else {
				softImageRef = new SoftReference<BufferedImage>(img);
			}
		}

		Graphics2D g = (Graphics2D) img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);

		return g;
	}

	/**
	 * With shutdown set, writes only textTable[2] in gray; otherwise draws a red cross over the
	 * scaled size and textTable[1]. Text starts at x 10, one line height down.
	 */
	private void drawErrorMark (Graphics g, boolean shutdown) {
		String text;
		if (shutdown) {
			text = textTable [2];
			g.setColor(Color.gray);
			g.drawString(text, 10, g.getFontMetrics().getHeight());
			return;
		}

		Dimension d = getScaledSize();

		g.setColor(Color.red);
		g.drawLine(0,0, (int) d.getWidth(), (int) d.getHeight());
		g.drawLine( (int) d.getWidth(),0, 0, (int) d.getHeight());

		text = textTable [1];
		g.drawString(text, 10, g.getFontMetrics().getHeight());
	}

	/**
	 * Fills only the area inside the insets, leaving the border area untouched.
	 */
	private void fillBackground (Graphics g, Insets app) {
		g.setColor(Color.white);
		Dimension d = getScaledSize();

		g.fillRect(app.left, app.top,
			d.width - (app.left + app.right),
			d.height - (app.top + app.bottom));
	}

	/**
	 * The strong reference wins; otherwise the soft referent, null before any render or once
	 * collected.
	 */
	public BufferedImage getPageImage () {
		if (pageImage != null) {
			return pageImage;
		}

		if (softImageRef == null) {
			return null;
		}
		return softImageRef.get();
	}

	/**
	 * The image is the scaled size minus insets, clamped at zero, with width and height swapped at
	 * 90 and 270 degrees so it always holds the page upright; paintComponent applies the rotation.
	 * Example at 90 degrees: scaled 1192 by 922 with 2-pixel insets gives 918 by 1188.
	 */
	public Graphics2D prepareRenderGraphics (RenderOptions ro) {
		Dimension size = getScaledSize();

		Insets app = getInsets();
		int w = size.width - (app.left + app.right);
		int h = size.height - (app.top + app.bottom);

		if (h < 0) {
			h = 0;
		}
		if (w < 0) {
			w = 0;
		}

		// Adjust if we're being drawn to a landscape page
		if (rotation == 90 || rotation == 270) {
			int t = w;
			w = h;
			h = t;
		}

		Graphics2D g2 = createPageGraphics(w, h);

		// Starts from the shared content-stream hints; the entries below override them.
		g2.setRenderingHints(ContentStream.RENDERING_HINTS);

		// Favour speed when the options ask for it, quality otherwise.
		if (ro.preferSpeed()) {
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}

		if (ro.isAntialiased()) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}

		// These three hints are set the same way whatever the options.
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		return g2;
	}

	/**
	 * Walks the whole ancestor chain, returning the nearest PageViewport or null.
	 */
	protected PageViewport getParentPanel () {
		Component c = getParent();

		while (true) {
			if (c == null) {
				return null;
			} else if (c instanceof PageViewport) {
				return (PageViewport) c;
			} else {
				c = c.getParent();
			}
		}
	}

	public int getPageIndex () {
		return pageIndex;
	}

	/**
	 * Looks the page up on every call; IO and PDF errors are printed and give null.
	 */
	public PdfPage getPage () {
		if (pageIndex < 0) {
			return null;
		}

		PdfPage p = null;

		try {
			p = document.getPageTree(true).getPage(pageIndex);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PdfException e) {
			e.printStackTrace();
		}

		return p;
	}

	public RenderQueue2 getRenderer () {
		return renderer;
	}

	public int getRotation () {
		return rotation;
	}

	public Dimension getScaledSize () {
		return scaledSize;
	}

	public Dimension getUnscaledSize () {
		return unscaledSize;
	}

	/**
	 * Document and index are reset first so a null page or failing lookup leaves no page rather
	 * than the previous one. setBorder precedes updateSizes because that method reads the insets.
	 */
	protected void setPage (PdfPage page, RenderQueue2 r, Border b) {
		this.document = null;
		this.pageIndex = -1;
		if (page != null) {
			document = page.getDocument();
			try {
				// getPage() looks the page up by its number (1 is the first page)
				pageIndex = page.getPageNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		renderer = r;

		setBorder(b);
		updateSizes(page);
		setDoubleBuffered(false);
	}

	public boolean isHoldingImage () {
		return holdImage;
	}

	/**
	 * No page gives a blank background; a cached image is drawn, rotated if needed; no image
	 * enqueues this view for rendering. super.paintComponent runs after the image in each image
	 * branch, so its output lies on top.
	 */
	@Override
	public void paintComponent (Graphics g) {

		Insets app = getInsets();
		PdfPage page = getPage();

		if (page == null) {
			fillBackground(g, app);
			return;
		}

		// See if we have an image cached. If so, draw it with rotation applied
		BufferedImage img = getPageImage();
		if (img != null) {

			// Let the document know when the renderer reports a failure
			boolean passwordFailed = false;
			// Checked on every paint with an image, so a failed renderer logs a new event on each
			// repaint.
			passwordFailed = renderer.hasFailed();

			if (passwordFailed) {
				PdfSecurityException se
					= new PdfSecurityException(textTable [3],
						textTable [4]);
				page.getDocument().logEvent(se);
			}

			if (rotation == 0) {
				g.drawImage(img, app.left, app.top, null);
				super.paintComponent(g);
			} else {
				// Drawing on a copy keeps the rotation out of later painting, including the mark
				// drawn below.
				Graphics2D g2 = (Graphics2D) g.create();

				// Rotating turns the axes about the top-left corner, pushing the image out of
				// view; each translate below, in rotated coordinates, moves it back using the
				// component size and insets.
				g2.rotate( (rotation * Math.PI) / 180);

				Dimension s = getSize();
				if (rotation == 90) {
					g2.translate(0, -s.getWidth() + app.top + 1);
				}

				if (rotation == 180) {
					g2.translate(-s.getWidth() + app.top + 1,
						-s.getHeight() + app.left + 1);
				}

				if (rotation == 270) {
					g2.translate(-s.getHeight() + app.top + 1, 0);
				}

				g2.drawImage(img, app.left, app.top, null);
				super.paintComponent(g2);
				g2.dispose();
			}
		} else {

			// No image available yet
			if (!renderer.hasFailed()) {
				// After a failure the area is left unfilled, but the view is still enqueued.
				fillBackground(g, app);
			}

			// Hand this page to the renderer
			renderer.enqueue(this);

			// Pass the parent panel's components on to the renderer
			PageViewport parent = getParentPanel();
			if (parent != null) {
				Component [] comps = parent.getPageComponents();
				if (comps != null) {
					renderer.addComponents(comps);
				}
			}

			super.paintComponent(g);
		}

		// If the host lookup throws, the defaults draw the full red cross.
		if (evaluation) {
			com.bravavex.jpdf.host.HostEnvironment c = com.bravavex.jpdf.host.HostEnvironment.getInstance();

			boolean drawMark = true;
			boolean shutdown = false;

			try {
				drawMark = c.isRestricted();
				shutdown = c.getStatus().isShutdown();
			} catch (PdfException e) {
				// Keep the defaults
			}

			if (drawMark) {
				drawErrorMark(g, shutdown);
			}
		}
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		// Always throws, carrying textTable[0]; nothing is printed.
		throw new RuntimeException(textTable [0]);
	}

	public void rotateClockwise () {
		setRotation((rotation + 90) % 360);
	}

	public void rotateCounterClockwise () {
		// Adding 270 modulo 360 turns back 90 degrees without going negative: 0 becomes 270.
		setRotation((rotation + 270) % 360);
	}

	void setPageIndex (int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setRenderer (RenderQueue2 renderer) {
		this.renderer = renderer;
	}

	/**
	 * An unchanged value returns early. Only the soft reference is dropped; a held image is kept
	 * and painted under the new rotation.
	 */
	public void setRotation (int rotation) {
		if (this.rotation == rotation) {
			return;
		}

		this.rotation = rotation;
		updateSizes(getPage());
		softImageRef = null;
	}

	/**
	 * Any changed factor recomputes sizes and discards both cached references, so the next paint
	 * re-renders.
	 */
	public void setZoom (float zoom) {
		if (this.zoom == zoom) {
			return;
		}

		this.zoom = zoom;
		updateSizes(getPage());
		clearImageCache();
	}

	/**
	 * Turning hold on moves a still-live soft image into pageImage. Turning it off with an image
	 * held ends in clearImageCache, which drops and flushes it; with none held it returns
	 * unchanged.
	 */
	public void setHoldImage (boolean hold) {
		holdImage = hold;

		if (holdImage) {
			if (softImageRef == null)
				return;
			BufferedImage bi = softImageRef.get();
			pageImage = bi;
			softImageRef = null;
			return;
		} else {
			if (pageImage == null)
				return;
			softImageRef = new SoftReference<BufferedImage>(pageImage);
		}

		clearImageCache();
	}

	/**
	 * Same ancestor walk as getParentPanel, for the nearest ViewerListener.
	 */
	public ViewerListener findParentViewer () {
		Component c = getParent();

		while (true) {
			if (c == null) {
				return null;
			}
			if (c instanceof ViewerListener)
				return (ViewerListener) c;
			c = c.getParent();
		}
	}

	// Delegates to java.awt.Component
	public void setPageBounds(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}

	public Rectangle getPageBounds(Rectangle r) {
		return getBounds(r);
	}

	public static int controlFlag;

	/**
	 * Messages indexed 0 to 4, used by print, drawErrorMark and paintComponent.
	 */
	private static final String[] textTable = new String[5];
	// Decode the string table
	static {
		// Each entry is built by XOR-ing every character with a key that cycles through five
		// values by position, then interned.
		char[] chars0 = "".toCharArray(); int len0 = chars0.length; for (int i=0; len0 > i; i++) { char c = chars0[i];
			int key = 0; switch (i % 5) {
			case 0: key=23; break;
			case 1: key=80; break;
			case 2: key=23; break;
			case 3: key=48; break;
			default: key=38;
			}
			chars0[i] = (char)(c ^ key); }
		textTable[0] = new String(chars0).intern();
		char[] chars1 = "".toCharArray(); int len1 = chars1.length; for (int i=0; len1 > i; i++) { char c = chars1[i];
			int key = 0; switch (i % 5) {
			case 0: key=23; break;
			case 1: key=80; break;
			case 2: key=23; break;
			case 3: key=48; break;
			default: key=38;
			}
			chars1[i] = (char)(c ^ key); }
		textTable[1] = new String(chars1).intern();
		char[] chars2 = "".toCharArray(); int len2 = chars2.length; for (int i=0; len2 > i; i++) { char c = chars2[i];
			int key = 0; switch (i % 5) {
			case 0: key=23; break;
			case 1: key=80; break;
			case 2: key=23; break;
			case 3: key=48; break;
			default: key=38;
			}
			chars2[i] = (char)(c ^ key); }
		textTable[2] = new String(chars2).intern();
		char[] chars3 = "".toCharArray(); int len3 = chars3.length; for (int i=0; len3 > i; i++) { char c = chars3[i];
			int key = 0; switch (i % 5) {
			case 0: key=23; break;
			case 1: key=80; break;
			case 2: key=23; break;
			case 3: key=48; break;
			default: key=38;
			}
			chars3[i] = (char)(c ^ key); }
		textTable[3] = new String(chars3).intern();
		char[] chars4 = "".toCharArray(); int len4 = chars4.length; for (int i=0; len4 > i; i++) { char c = chars4[i];
			int key = 0; switch (i % 5) {
			case 0: key=23; break;
			case 1: key=80; break;
			case 2: key=23; break;
			case 3: key=48; break;
			default: key=38;
			}
			chars4[i] = (char)(c ^ key); }
		textTable[4] = new String(chars4).intern();
	}
}
