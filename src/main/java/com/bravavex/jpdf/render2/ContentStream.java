/*
 * Implements Graphics2D by turning drawing calls into content operators written through one
 * PdfGraphics, so Java2D code can draw onto a page, form or appearance stream. The class keeps the
 * Java2D state itself: a user-to-device transform, a clip held as a device-space Area, paint,
 * stroke, composite, font and hints. Each shape, text and image call passes this object to
 * PdfGraphics along with what to draw. create makes children that copy that state but share the
 * writer, resources and font cache with their parent, and only the root's dispose closes the
 * writer. Annotation, field and wrapped-object calls always throw PdfException.
 */
package com.bravavex.jpdf.render2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.CatalogEntry;
import com.bravavex.jpdf.annotation.CheckBoxField;
import com.bravavex.jpdf.annotation.LinkAnnotation;
import com.bravavex.jpdf.annotation.PushButtonField;
import com.bravavex.jpdf.annotation.RadioField;
import com.bravavex.jpdf.annotation.SignatureField;
import com.bravavex.jpdf.annotation.TextField;
import com.bravavex.jpdf.annotation.TextField2;
import com.bravavex.jpdf.api.PdfGraphics2D;
import com.bravavex.jpdf.font.FontFactory;
import com.bravavex.jpdf.font.PdfFontMetrics;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderableImage;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * A Graphics2D that writes what is drawn as content operators of a page, form or appearance stream.
 * The device space is the default user space of the page: y grows downwards from the top left corner.
 */
public final class ContentStream extends PdfGraphics2D {
	/**
	 * Shared hints with antialiasing on; the static block adds text antialiasing and fractional
	 * metrics. Instances start from the separate, empty hints field instead.
	 */
	public static final RenderingHints RENDERING_HINTS = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

	static {
		RENDERING_HINTS.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		RENDERING_HINTS.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	/**
	 * Maps user coordinates to device space, and shapes, clips and hit tests pass through it.
	 */
	AffineTransform transform;
	/**
	 * The clip is already in device space and is kept as an Area so that clip can intersect it;
	 * null means no clip.
	 */
	Area clip;
	Paint paint = Color.black;
	Stroke stroke = PdfGraphics.defaultStroke;
	AlphaComposite composite = AlphaComposite.SrcOver;
	Font font = new Font("Serif", Font.PLAIN, 12);
	String fontName;
	/**
	 * Maps each font to its resource name. addFont fills it, and a root and all its children share
	 * it.
	 */
	Map fontCache;
	PdfPage2 page;

	private PdfDict resources;
	private Color background = Color.white;
	private RenderingHints hints = new RenderingHints(null);
	private PdfGraphics graphics;
	/**
	 * Null for the root and set for children made by create, which keeps those children from
	 * closing the shared writer.
	 */
	private ContentStream parent;

	public ContentStream(PdfPage2 page, PdfDict resources, boolean flip) throws PdfException, IOException {
		this.page = page;
		this.resources = resources;
		this.fontCache = new HashMap();
		this.graphics = new PdfGraphics(page.createWriter(), resources, 0);
		transform = new AffineTransform();
		// Mirroring y and then shifting by the page height puts y 0 at the top edge: on a 792-high
		// page, user (0, 0) maps to (0, 792) and (0, 792) maps to (0, 0).
		if (flip) {
			// device space of Java2D: origin at the top left corner
			transform.translate(0, page.getPageFormat().getHeight());
			transform.scale(1, -1);
		}
	}

	private ContentStream(ContentStream source) {
		parent = source;
		page = source.page;
		resources = source.resources;
		fontCache = source.fontCache;
		graphics = source.graphics;
		// Transform, clip and hints are copied so a child's changes stay its own. The other fields
		// are the same objects as the parent's, and the writer is shared.
		transform = new AffineTransform(source.transform);
		clip = source.clip == null ? null : new Area(source.clip);
		paint = source.paint;
		stroke = source.stroke;
		composite = source.composite;
		font = source.font;
		fontName = source.fontName;
		background = source.background;
		hints = (RenderingHints) source.hints.clone();
	}

	/**
	 * Adds the font as a resource of the page.
	 */
	public PdfName addFont(FontProgram program) throws PdfException, IOException {
		PdfName name = resources.addResource(program);
		// The name is keyed by the font field at the time of the call, not by program.
		fontCache.put(font, name);
		return name;
	}

	/**
	 * Writes a line of content operators unchanged.
	 */
	public void writeOperator(String operator) throws IOException {
		// The text goes straight into the stream, and none of the state held here is updated to
		// match.
		graphics.writeRaw(operator);
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	private void paint(boolean fill, Shape shape) {
		try {
			graphics.paintShape(this, fill, shape);
		} catch (Exception e) {
			// Graphics2D methods can't throw checked exceptions, so failures become an
			// IllegalStateException carrying only e.toString(); the cause is not attached.
			throw new IllegalStateException(e.toString());
		}
	}

	// ---- PdfGraphics2D

	public void drawWrapped(Rectangle2D rect, ObjectWrapper wrapper) throws PdfException, IOException {
		// Always fails, with the rectangle as the message.
		throw new PdfException(String.valueOf(rect));
	}

	public CatalogEntry getXrefTable() {
		return page.getDocument().documentInfo;
	}

	public void drawText(String s) throws PdfException, IOException {
		// Draws at the origin of the current transform. Unlike drawString, it does not wrap
		// PdfException and IOException here.
		graphics.drawString(this, 0, 0, s);
	}

	public void fillRect(float x, float y, float w, float h) {
		paint(true, new Rectangle2D.Float(x, y, w, h));
	}

	public void drawRect(float x, float y, float w, float h) {
		paint(false, new Rectangle2D.Float(x, y, w, h));
	}

	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		GeneralPath path = new GeneralPath();
		// Stroked as a quadratic curve from (x1, y1) through control point (x2, y2) to (x3, y3).
		path.moveTo(x1, y1);
		path.quadTo(x2, y2, x3, y3);
		paint(false, path);
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, float x, float y) {
		// A non-null op is applied first, into the new image that a null destination asks for.
		drawImage(op == null ? img : op.filter(img, null), x, y, (ImageObserver) null);
	}

	public boolean drawImage(Image img, float x, float y, float w, float h, Color bg, ImageObserver observer) {
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		// Scales the image's own size to w by h: a 100 by 50 image with w 200 and h 200 is scaled
		// by 2 and 4.
		at.scale(w / img.getWidth(observer), h / img.getHeight(observer));
		graphics.drawImage(this, img, null, at, bg, observer);
		return true;
	}

	public boolean drawImage(Image img, float x, float y, Color bg, ImageObserver observer) {
		graphics.drawImage(this, img, null, AffineTransform.getTranslateInstance(x, y), bg, observer);
		return true;
	}

	public boolean drawImage(Image img, float x, float y, ImageObserver observer) {
		return drawImage(img, x, y, (Color) null, observer);
	}

	public boolean drawImage(Image img, float x, float y, float w, float h, ImageObserver observer) {
		return drawImage(img, x, y, w, h, null, observer);
	}

	public boolean drawImage(Image img, float sx1, float sy1, float sx2, float sy2, float dx1, float dy1, float dx2,
			float dy2, Color bg, ImageObserver observer) {
		// Source corners are truncated to ints. An empty source rectangle draws nothing but still
		// returns true.
		int w = (int) Math.abs(sx2 - sx1);
		int h = (int) Math.abs(sy2 - sy1);
		if (w == 0 || h == 0) {
			return true;
		}
		// The source part is rendered into its own ARGB image, then placed at (dx1, dy1) and
		// stretched to the destination size: source x 10 to 30 and y 0 to 20 gives a 20 by 20
		// image.
		BufferedImage part = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = part.createGraphics();
		g.drawImage(img, 0, 0, w, h, (int) sx1, (int) sy1, (int) sx2, (int) sy2, observer);
		g.dispose();
		return drawImage(part, dx1, dy1, dx2 - dx1, dy2 - dy1, bg, observer);
	}

	public boolean drawImage(Image img, float sx1, float sy1, float sx2, float sy2, float dx1, float dy1, float dx2,
			float dy2, ImageObserver observer) {
		return drawImage(img, sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2, null, observer);
	}

	public void strokeLine(float x1, float y1, float x2, float y2) {
		paint(false, new Line2D.Float(x1, y1, x2, y2));
	}

	public void strokeRect(float x, float y, float width, float height) {
		drawRect(x, y, width, height);
	}

	public void drawPolyline(float[] xPoints, float[] yPoints, int nPoints) {
		// No points draw nothing, and one point gives a path holding only a move.
		if (nPoints < 1) {
			return;
		}
		GeneralPath path = new GeneralPath();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < nPoints; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		paint(false, path);
	}

	public void fillPolygon(float[] xPoints, float[] yPoints, int nPoints) {
		paint(true, new ShapePath(xPoints, yPoints, nPoints));
	}

	public void transformPath(float a, float b, float c, float d, float e, float f) {
		// Same as concatTransform. The six values follow AffineTransform's order m00, m10, m01,
		// m11, m02, m12, so x' = a x + c y + e and y' = b x + d y + f.
		transform(new AffineTransform(a, b, c, d, e, f));
	}

	public void transformFill(float a, float b, float c, float d, float e, float f) {
		// Fills the unit square mapped through the matrix: (w, 0, 0, h, x, y) fills the rectangle
		// at (x, y) of size w by h.
		fill(new AffineTransform(a, b, c, d, e, f).createTransformedShape(new Rectangle2D.Float(0, 0, 1, 1)));
	}

	public void clipRect(float x, float y, float width, float height) {
		clip(new Rectangle2D.Float(x, y, width, height));
	}

	public void drawPolygon(float[] xPoints, float[] yPoints, int nPoints) {
		paint(false, new ShapePath(xPoints, yPoints, nPoints));
	}

	public void clipBounds(float x1, float y1, float x2, float y2) {
		// Corners are normalized: (30, 40) and (10, 20) give the rectangle at (10, 20), 20 by 20.
		clip(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
	}

	public void concatTransform(float a, float b, float c, float d, float e, float f) {
		transform(new AffineTransform(a, b, c, d, e, f));
	}

	public void fillOval(float x, float y, float width, float height) {
		paint(true, new Ellipse2D.Float(x, y, width, height));
	}

	public void drawOval(float x, float y, float width, float height) {
		paint(false, new Ellipse2D.Float(x, y, width, height));
	}

	public LinkAnnotation createLinkAnnotation(String url, Rectangle2D rect) throws PdfException, IOException {
		// This method and each field creator below always throw PdfException, with their string
		// argument as the message.
		throw new PdfException(url);
	}

	public TextField2 createTextField2(String name, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(name);
	}

	public TextField createTextField(String prefix, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(prefix);
	}

	public PushButtonField createPushButton(String code, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(code);
	}

	public SignatureField createSignatureField(String name, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(name);
	}

	public RadioField createRadioField(String prefix, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(prefix);
	}

	public CheckBoxField createCheckBox(String name, Rectangle2D rect) throws PdfException, IOException {
		throw new PdfException(name);
	}

	// ---- Graphics2D

	public void draw(Shape s) {
		paint(false, s);
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		// A null transform means identity. A copy is passed so that later changes the caller makes
		// to xform aren't seen.
		graphics.drawImage(this, img, null, xform == null ? new AffineTransform() : new AffineTransform(xform), null, obs);
		return true;
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		drawImage(img, op, (float) x, (float) y);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		// Buffered images go straight on. Other rendered images are copied into a BufferedImage
		// first, and null draws nothing.
		if (img instanceof BufferedImage) {
			drawImage((BufferedImage) img, xform, null);
		} else if (img != null) {
			drawImage(toBufferedImage(img), xform, null);
		}
	}

	private static BufferedImage toBufferedImage(RenderedImage img) {
		ColorModel cm = img.getColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(img.getWidth(), img.getHeight());
		// The child raster shares data with raster but starts at the image's minimum x and y, so
		// copyData fills it with the image's own bounds, stored from pixel 0, 0.
		img.copyData(raster.createWritableTranslatedChild(img.getMinX(), img.getMinY()));
		return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		// A null default rendering reaches the null check in drawRenderedImage and draws nothing.
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	public void drawString(String str, float x, float y) {
		try {
			graphics.drawString(this, x, y, str);
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		StringBuffer sb = new StringBuffer();
		// Only the characters are collected; their attributes are dropped and the current font is
		// used.
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
			sb.append(c);
		}
		drawString(sb.toString(), x, y);
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// Drawn as a filled outline shape, not as text.
		fill(g.getOutline(x, y));
	}

	public void fill(Shape s) {
		paint(true, s);
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// On-stroke tests use the stroke's outline. The shape is then taken to device space, where
		// rect is given.
		if (onStroke) {
			s = stroke.createStrokedShape(s);
		}
		return transform.createTransformedShape(s).intersects(rect);
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		// No screen device exists in a headless environment, so null is returned there.
		return GraphicsEnvironment.isHeadless() ? null
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	public void setComposite(Composite comp) {
		// Other Composite types are ignored and the current one stays.
		if (comp instanceof AlphaComposite) {
			composite = (AlphaComposite) comp;
		}
	}

	public void setPaint(Paint paint) {
		if (paint != null) {
			this.paint = paint;
		}
	}

	public void setStroke(Stroke s) {
		stroke = s;
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		hints.put(hintKey, hintValue);
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return hints.get(hintKey);
	}

	public void setRenderingHints(Map hints) {
		// Replaces all hints, whereas addRenderingHints below merges into them.
		this.hints.clear();
		this.hints.putAll(hints);
	}

	public void addRenderingHints(Map hints) {
		this.hints.putAll(hints);
	}

	public RenderingHints getRenderingHints() {
		return (RenderingHints) hints.clone();
	}

	public void translate(int x, int y) {
		transform.translate(x, y);
	}

	public void translate(double tx, double ty) {
		transform.translate(tx, ty);
	}

	public void rotate(double theta) {
		transform.rotate(theta);
	}

	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	public void transform(AffineTransform tx) {
		// Concatenates on the right, so tx acts on user coordinates before the existing transform.
		transform.concatenate(tx);
	}

	public void setTransform(AffineTransform tx) {
		transform = new AffineTransform(tx);
	}

	public Paint getPaint() {
		return paint;
	}

	public Composite getComposite() {
		return composite;
	}

	public void setBackground(Color color) {
		background = color;
	}

	public Color getBackground() {
		return background;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void clip(Shape s) {
		// The shape is taken to device space with the current transform and intersected on a fresh
		// Area: clipping to x 0 to 100 and then to x 50 to 150 leaves x 50 to 100.
		Area area = new Area(transform.createTransformedShape(s));
		if (clip == null) {
			clip = area;
		} else {
			clip = new Area(clip);
			clip.intersect(area);
		}
	}

	public FontRenderContext getFontRenderContext() {
		// Identity transform, antialiased text and fractional metrics.
		return new FontRenderContext(null, true, true);
	}

	public Graphics create() {
		return new ContentStream(this);
	}

	public Color getColor() {
		// Paints that aren't Colors, such as gradients, give null.
		return (paint instanceof Color) ? (Color) paint : null;
	}

	public void setColor(Color c) {
		if (c != null) {
			paint = c;
		}
	}

	public void setPaintMode() {
		composite = AlphaComposite.SrcOver;
	}

	/**
	 * XOR mode isn't applied, and the state stays unchanged.
	 */
	public void setXORMode(Color c1) {
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		if (font != null) {
			this.font = font;
		}
	}

	public FontMetrics getFontMetrics(Font f) {
		try {
			// Metrics come from the font that FontFactory creates for f, and failures become an
			// IllegalStateException.
			return new PdfFontMetrics(f, FontFactory.getInstance().createFont(f));
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public Rectangle getClipBounds() {
		Shape s = getClip();
		return s == null ? null : s.getBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle(x, y, width, height));
	}

	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	public Shape getClip() {
		if (clip == null) {
			return null;
		}
		try {
			// Maps the device-space clip back through the inverse transform into the current user
			// space. A non-invertible transform gives null.
			return transform.createInverse().createTransformedShape(clip);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	public void setClip(Shape s) {
		// Replaces the clip, taken to device space; null removes it.
		clip = (s == null) ? null : new Area(transform.createTransformedShape(s));
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		strokeLine(x1, y1, x2, y2);
	}

	public void drawLine(double x1, double y1, double x2, double y2) {
		paint(false, new Line2D.Double(x1, y1, x2, y2));
	}

	public void fillRect(int x, int y, int width, int height) {
		fillRect((float) x, (float) y, (float) width, (float) height);
	}

	public void clearRect(int x, int y, int width, int height) {
		// Fills with the background color, then puts the previous paint back.
		Paint saved = paint;
		paint = background;
		fillRect(x, y, width, height);
		paint = saved;
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	public void drawOval(int x, int y, int width, int height) {
		drawOval((float) x, (float) y, (float) width, (float) height);
	}

	public void fillOval(int x, int y, int width, int height) {
		fillOval((float) x, (float) y, (float) width, (float) height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Arcs are drawn open and filled as pie slices, as Graphics specifies.
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Ints are widened to floats for the float overload, and only the first nPoints are read.
		float[] xs = new float[nPoints];
		float[] ys = new float[nPoints];
		for (int i = 0; i < nPoints; i++) {
			xs[i] = xPoints[i];
			ys[i] = yPoints[i];
		}
		drawPolyline(xs, ys, nPoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImage(img, (float) x, (float) y, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return drawImage(img, (float) x, (float) y, (float) width, (float) height, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return drawImage(img, (float) x, (float) y, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return drawImage(img, (float) x, (float) y, (float) width, (float) height, bgcolor, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		// Graphics puts the destination corners first, but the float overload takes the source
		// corners first, so the arguments are reordered.
		return drawImage(img, (float) sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2, null, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		return drawImage(img, (float) sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2, bgcolor, observer);
	}

	/**
	 * Ends the drawing; the graphics created from this one share its stream, only the first closes it.
	 */
	public void dispose() {
		// Only the root closes the shared writer. Every instance drops its reference, so a second
		// dispose closes nothing.
		if (parent == null && graphics != null) {
			graphics.close();
		}
		graphics = null;
	}
}
