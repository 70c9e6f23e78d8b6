/*
 * Translates Java2D drawing calls into operators written to a PDF content stream. It caches the
 * graphics state already emitted, so unchanged colors, alpha, stroke settings, clip and named span
 * are not written again. Each public drawing method (drawImage, paintShape, drawString) first
 * syncs the span, clip and paint from the caller's ContentStream, then writes its own path, image
 * or text operators. Images, gradients, textures and alpha states become objects registered with
 * the document and named through the resource dictionary given to the constructor. The constructor
 * opens a block that close ends; after close the writer is null, so any later write throws.
 */
package com.bravavex.jpdf.render2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.BeginBlockOp;
import com.bravavex.jpdf.content.ClosePathOperator;
import com.bravavex.jpdf.content.ClosePathOperator2;
import com.bravavex.jpdf.content.CurveToOperator;
import com.bravavex.jpdf.content.DashOp;
import com.bravavex.jpdf.content.EvenOddFillOp;
import com.bravavex.jpdf.content.FillColorOperator;
import com.bravavex.jpdf.content.FillOp;
import com.bravavex.jpdf.content.FontNameOp;
import com.bravavex.jpdf.content.ImageDrawOp;
import com.bravavex.jpdf.content.ImageResourceOp;
import com.bravavex.jpdf.content.IntStateOperator;
import com.bravavex.jpdf.content.LineJoinOp;
import com.bravavex.jpdf.content.LineToOperator;
import com.bravavex.jpdf.content.LineWidthOperator;
import com.bravavex.jpdf.content.MiterLimitOperator;
import com.bravavex.jpdf.content.MoveToOp;
import com.bravavex.jpdf.content.NonZeroFillOp;
import com.bravavex.jpdf.content.PathEndOp;
import com.bravavex.jpdf.content.PatternOperator;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.content.ResetOp;
import com.bravavex.jpdf.content.ResourceBeginOp;
import com.bravavex.jpdf.content.ResourceEndOp;
import com.bravavex.jpdf.content.SetAlphaOp;
import com.bravavex.jpdf.content.SetFontOperator;
import com.bravavex.jpdf.content.StrokeColorOperator;
import com.bravavex.jpdf.content.StrokeOp;
import com.bravavex.jpdf.content.TextBeginOp;
import com.bravavex.jpdf.content.TextEndOp;
import com.bravavex.jpdf.content.TextShowOp;
import com.bravavex.jpdf.content.TransformOp;
import com.bravavex.jpdf.content.TransformOperator;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.font.FontFactory;
import com.bravavex.jpdf.image.ImageLoader;
import com.bravavex.jpdf.image.ImageRef;
import com.bravavex.jpdf.objects.Document;
import com.bravavex.jpdf.objects.DocumentOptions;
import com.bravavex.jpdf.objects.ImageData;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfRef;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.function.PdfFlateStream;
import com.bravavex.jpdf.objects.function.PdfFunction;
import com.bravavex.jpdf.objects.function.PdfRawStream;
import com.bravavex.jpdf.objects.image.ImageResource;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.TraceLog;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

final class PdfGraphics {
	/**
	 * Resource dictionary for this content; images, patterns, alpha states and properties are
	 * added here, and the names it returns are what the operators reference.
	 */
	private PdfDict resources;
	/**
	 * Stroke settings last written in the current block; applyStroke compares the caller's stroke
	 * against it property by property.
	 */
	private BasicStroke currentStroke;
	/**
	 * Fill and stroke paints last applied; null forces the next applyPaint for that side to write
	 * its operators.
	 */
	private Paint strokePaint;
	private Paint fillPaint;
	/**
	 * Clip last applied; applyClip compares the caller's clip with it by reference.
	 */
	private Shape clipShape;
	/**
	 * Resource name of font, reused by drawString while ctx.font stays the same object.
	 */
	private PdfName fontRef;
	private Font font;
	/**
	 * Name of the span opened by selectFont, or null when none is open.
	 */
	private String fontName;
	/**
	 * Alpha last written by setAlpha; resetState puts it back to 1.
	 */
	private float currentAlpha;
	/**
	 * Set to null by close.
	 */
	private ContentStreamWriter content;
	/**
	 * Fixed text fragments looked up by index, both for logging and for building the cyclic
	 * gradient program.
	 */
	private static final String[] strings = new String[] {
			"", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", "", ""
	};
	/**
	 * Locale.US symbols keep a point as the decimal separator whatever the default locale is.
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat(
			strings[16], new DecimalFormatSymbols(Locale.US));
	/**
	 * One shared instance per argument-free operator, written as often as needed.
	 */
	private static final TextEndOp textEndOp = new TextEndOp();
	private static final TextBeginOp textBeginOp = new TextBeginOp();
	private static final StrokeOp strokeOp = new StrokeOp();
	private static final FillOp fillOp = new FillOp();
	private static final EvenOddFillOp evenOddFillOp = new EvenOddFillOp();
	private static final PathEndOp pathEndOp = new PathEndOp();
	private static final NonZeroFillOp nonZeroFillOp = new NonZeroFillOp();
	private static final BeginBlockOp beginBlockOp = new BeginBlockOp();
	private static final ClosePathOperator2 endBlockOp = new ClosePathOperator2();
	/**
	 * Width 1, butt cap, miter join, miter limit 10 and no dash. resetState restores it, and
	 * applyStroke uses it in place of any stroke that is not a BasicStroke.
	 */
	public static final BasicStroke defaultStroke = new BasicStroke(1, 0, 0, 10,
			null, 0);

	/**
	 * i counts the blocks to end first; for example, i = 2 writes endBlockOp twice and then one
	 * beginBlockOp. clipShape starts as a fresh Area, so the first applyClip never matches it by
	 * reference and always writes the clip.
	 */
	PdfGraphics(ContentStreamWriter contentStream, PdfDict dict, int i)
			throws PdfException, IOException {
		clipShape = new Area();
		resetState();
		content = contentStream;
		// close the blocks left open by the caller before opening our own
		while (i > 0) {
			contentStream.writeObject(endBlockOp);
			i--;
		}
		contentStream.writeObject(beginBlockOp);
		resources = dict;
	}

	/**
	 * selectFont(null) ends any open span before the constructor's block is ended and the writer
	 * closed. Errors are printed, not thrown, and content is cleared either way, so a second close
	 * writes nothing.
	 */
	public void close() {
		if (content != null)
			try {
				selectFont((String) null);
				fontName = null;
				content.writeObject(endBlockOp);
				content.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		content = null;
	}

	/**
	 * Scales each 0–255 channel to 0..1, for example 51 to 0.2; the alpha channel is dropped.
	 */
	private double[] toRgbComponents(Color color) {
		double aR[] = new double[3];
		aR[0] = color.getRed() / 255D;
		aR[1] = color.getGreen() / 255D;
		aR[2] = color.getBlue() / 255D;
		return aR;
	}

	/**
	 * Writes the iterator's segments as path operators and returns how many segments it read,
	 * closes included, so 0 means an empty path. af1 holds the start of the current subpath, and j
	 * marks that the previous segment was a close.
	 */
	private int emitPath(PathIterator pathiterator) throws PdfException,
			IOException {
		int j = 0;
		float af[] = new float[6];
		float af1[] = new float[2];
		// the current point, from which a quadratic segment starts
		float af2[] = new float[2];
		int i = 0;
		for (; !pathiterator.isDone(); pathiterator.next()) {
			i++;
			// af receives up to three coordinate pairs; which pairs hold data depends on the
			// segment type.
			int l = pathiterator.currentSegment(af);
			if (j != 0) {
				// after a close the path continues from the start of the closed subpath
				if (l != PathIterator.SEG_MOVETO) {
					content.writeObject(new MoveToOp(
							af1[0], af1[1]));
				}
				j = 0;
			}
			switch (l) {
			case PathIterator.SEG_MOVETO:
				content.writeObject(new MoveToOp(
						af[0], af[1]));
				af1[0] = af[0];
				af1[1] = af[1];
				System.arraycopy(af, 0, af2, 0, 2);
				break;
			case PathIterator.SEG_LINETO:
				content.writeObject(new LineToOperator(
						af[0], af[1]));
				System.arraycopy(af, 0, af2, 0, 2);
				break;
			// Java2D supplies only the control and end point, so the start comes from the tracked
			// current point af2. For start (0,0), control (3,3) and end (6,0), the cubic controls
			// come out as (2,2) and (4,2).
			case PathIterator.SEG_QUADTO:
				// the cubic controls lie two thirds of the way from each end to the quadratic control
				content.writeObject(new CurveToOperator(
						af2[0] + (af[0] - af2[0]) * 2 / 3, af2[1] + (af[1] - af2[1]) * 2 / 3,
						af[2] + (af[0] - af[2]) * 2 / 3, af[3] + (af[1] - af[3]) * 2 / 3, af[2], af[3]));
				// The end point becomes the current point for the next quadratic segment.
				System.arraycopy(af, 2, af2, 0, 2);
				break;
			case PathIterator.SEG_CUBICTO:
				content.writeObject(new CurveToOperator(
						af[0], af[1], af[2], af[3], af[4], af[5]));
				System.arraycopy(af, 4, af2, 0, 2);
				break;
			case PathIterator.SEG_CLOSE:
				content.writeObject(new ClosePathOperator());
				// After a close the current point returns to the subpath start, which is where the
				// next segment continues from.
				System.arraycopy(af1, 0, af2, 0, 2);
				j = 1;
				break;
			default:
				break;
			}
		}

		return i;
	}

	/**
	 * affinetransform maps image pixel space into the caller's user space and is changed in place.
	 * A null transform draws nothing. Any error is printed and rethrown as an
	 * IllegalArgumentException.
	 */
	public void drawImage(ContentStream ctx, Image image, Image image1,
			AffineTransform affinetransform, Color color, ImageObserver imageobserver) {
		if (affinetransform == null) {
			return;
		}
		int i = image.getHeight(imageobserver);
		int j = image.getWidth(imageobserver);
		// The unit square is mapped by ctx × translate(0,h) × scale(w,h) × scale(1,-1). For a
		// 100×50 image, unit point (1,0) lands at (100,50) and (0,1) at (0,0), so the unit
		// square's upward axis follows the image's downward rows.
		affinetransform.translate(0.0D, i);
		affinetransform.scale(j, i);
		AffineTransform affinetransform1 = ctx.getTransform();
		affinetransform1.concatenate(affinetransform);
		affinetransform1.scale(1.0D, -1D);
		try {
			PdfName pdfname = resources.addImage(image, image1);
			// Clip comes before alpha because a clip change ends the block and resets the cached
			// alpha, so the alpha must be written after it.
			selectFont(ctx.fontName);
			applyClip(ctx);
			setAlpha(ctx.composite.getAlpha());
			// The matrix and the draw are enclosed in their own begin/end pair.
			content.writeObject(beginBlockOp);
			content.writeObject(new TransformOperator(affinetransform1));
			content.writeObject(new ImageDrawOp(pdfname));
			content.writeObject(endBlockOp);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new IllegalArgumentException(exception.toString());
		}
	}

	/**
	 * flag true fills and false strokes; stroke settings are synced in both cases. The shape is
	 * mapped by the ctx transform before writing. A shape with no segments writes no paint
	 * operator, though state operators may already have been written.
	 */
	public void paintShape(ContentStream ctx, boolean flag, Shape shape)
			throws PdfException, IOException {
		selectFont(ctx.fontName);
		applyClip(ctx);
		applyPaint(flag, ctx);
		applyStroke(flag, ctx);
		int i = emitPath(shape.getPathIterator(ctx.getTransform()));
		if (i > 0) {
			Object obj = flag ? (PdfBaseObject) fillOp
					: (PdfBaseObject) strokeOp;
			content.writeObject(((PdfBaseObject) (obj)));
		}
	}

	/**
	 * (f, f1) is the baseline origin in ctx user space. The font resource name comes from
	 * ctx.fontCache when present; otherwise FontFactory builds a font that ctx.addFont registers.
	 */
	public void drawString(ContentStream ctx, float f, float f1, String s)
			throws PdfException, IOException {
		selectFont(ctx.fontName);
		applyClip(ctx);
		applyPaint(true, ctx);
		PdfName pdfname = null;
		// This is a reference comparison, so an equal but distinct Font object goes through the
		// lookup again.
		if (font != ctx.font) {
			font = ctx.font;
			if (ctx.fontCache != null) {
				pdfname = (PdfName) ctx.fontCache.get(font);
			}
			if (pdfname == null)
				pdfname = ctx.addFont(FontFactory.getInstance().createFont(font));
			fontRef = pdfname;
		} else {
			pdfname = fontRef;
		}
		content.writeObject(textBeginOp);
		content.writeObject(new SetFontOperator(
				pdfname, font.getSize2D()));
		// After scale(1,-1), translate(f,-f1) takes the text origin (0,0) to (f,-f1) and then to
		// (f,f1). Glyphs therefore stay upright with their baseline at (f,f1) despite the flip.
		AffineTransform affinetransform = ctx.getTransform();
		affinetransform.concatenate(font.getTransform());
		affinetransform.scale(1.0D, -1D);
		affinetransform.translate(f, -f1);
		content.writeObject(new TransformOp(affinetransform));
		content.writeObject(new TextShowOp(new PdfString(s)));
		content.writeObject(textEndOp);
	}

	/**
	 * Skips writing only when ctx.clip is the very object already applied.
	 */
	private void applyClip(ContentStream ctx) throws PdfException, IOException {
		Area area = ctx.clip;
		if (area != null && area == clipShape && area.equals(clipShape)) {
			return;
		}
		// restore the saved state to drop the old clip, then save it again
		content.writeObject(endBlockOp);
		content.writeObject(beginBlockOp);
		// The cached paint, alpha and stroke described the block just ended, so they are cleared
		// to force a rewrite.
		resetState();
		if (area != null) {
			// An empty area is recorded without writing any path operators.
			if (area.isEmpty()) {
				clipShape = area;
				return;
			}
			// The area's coordinates are written as they are, without any further transform.
			PathIterator pathiterator = area.getPathIterator(PdfKeys.IDENTITY_TRANSFORM);
			emitPath(pathiterator);
			// The chosen operator follows the winding rule, so even-odd areas keep their holes.
			if (pathiterator.getWindingRule() == PathIterator.WIND_EVEN_ODD) {
				content.writeObject(evenOddFillOp);
			} else {
				content.writeObject(nonZeroFillOp);
			}
			content.writeObject(pathEndOp);
		}
		clipShape = area;
	}

	/**
	 * Builds a shading object, its function and a PageDictionary(2) that refers to the shading,
	 * registers all three and names the dictionary in resources. flag picks the fill or stroke
	 * reference.
	 */
	private void applyGradient(boolean flag, ContentStream ctx,
			GradientPaint gradientpaint) throws PdfException, IOException {
		PageDictionary dictionarystream = new PageDictionary(2);
		AffineTransform affinetransform = ctx.getTransform();
		Point2D point2d = gradientpaint.getPoint1();
		Point2D point2d1 = gradientpaint.getPoint2();
		// The end points are mapped to device space in place; GradientPaint returns copies of its
		// points, so the paint itself is unchanged.
		affinetransform.transform(point2d, point2d);
		affinetransform.transform(point2d1, point2d1);
		PdfRef pdfrefobject = new PdfRef();
		pdfrefobject.setColorSpace(PdfKeys.DEVICE_RGB);
		PageFormat pageformat = ctx.page.getPageFormat();
		PdfFunction dictionaryfunction;
		if (gradientpaint.isCyclic()) {
			// cyclic gradients are drawn by a function shading over the whole page
			pdfrefobject.setShadingType(1);
			// The shading domain and the function domain both span the page from the origin, for
			// example [0 612 0 792] for a 612×792 page.
			PdfArray pdfarray = new PdfArray(4);
			pdfarray.add(new PdfNumber2(0));
			pdfarray.add(new PdfNumber2(pageformat
					.getWidth()));
			pdfarray.add(new PdfNumber2(0));
			pdfarray.add(new PdfNumber2(pageformat
					.getHeight()));
			pdfrefobject.setDomain(pdfarray);
			pdfarray = new PdfArray(4);
			pdfarray.add(new PdfNumber2(0));
			pdfarray.add(new PdfNumber2(pageformat
					.getWidth()));
			pdfarray.add(new PdfNumber2(0));
			pdfarray.add(new PdfNumber2(pageformat
					.getHeight()));
			// The function uses the paint's own untransformed points. The document's compression
			// setting decides whether it is flate-filtered.
			dictionaryfunction = buildShadingPattern(gradientpaint, pdfarray,
					resources.getDocument().getSettings().isCompressionEnabled());
		} else {
			// Axial shading type 2 runs between the transformed points and is extended past both
			// ends.
			pdfrefobject.setShadingType(2);
			PdfArray pdfarray1 = new PdfArray(2);
			pdfarray1.add(new PdfBoolean(true));
			pdfarray1.add(new PdfBoolean(true));
			pdfrefobject.setExtend(pdfarray1);
			PdfArray pdfarray2 = new PdfArray(4);
			pdfarray2.add(new PdfNumber2(point2d.getX()));
			pdfarray2.add(new PdfNumber2(point2d.getY()));
			pdfarray2.add(new PdfNumber2(point2d1.getX()));
			pdfarray2.add(new PdfNumber2(point2d1.getY()));
			pdfrefobject.setCoords(pdfarray2);
			dictionaryfunction = buildLinearShading(gradientpaint);
		}
		// The function becomes the shading's function, and the shading becomes the dictionary's
		// parent reference.
		PdfDocument pdfobjectmanager = resources.getDocument();
		pdfobjectmanager.registerObject(dictionaryfunction);
		pdfobjectmanager.registerObject(pdfrefobject);
		pdfobjectmanager.registerObject(dictionarystream);
		pdfrefobject.setFunction(dictionaryfunction);
		dictionarystream.setParentRef(pdfrefobject);
		PdfName pdfname = resources.addResource(dictionarystream);
		emitResourceRef(flag, pdfname);
	}

	/**
	 * Keeps at most one span open, keyed by name s. With none open, null does nothing and a name
	 * opens a span via FontNameOp. The same name does nothing. Any other name, or null, writes
	 * ResetOp and recurses; for example, "a" then "b" writes ResetOp and then FontNameOp for "b".
	 */
	private void selectFont(String s) throws PdfException, IOException {
		if (fontName == null) {
			if (s == null) {
				return;
			}
			content.writeObject(new FontNameOp(PdfKeys.MARKED_CONTENT,
					createFontRef(s)));
			fontName = s;
			return;
		}
		if (s != null && s.equals(fontName)) {
			return;
		}
		content.writeObject(new ResetOp());
		fontName = null;
		selectFont(s);
	}

	/**
	 * flag true means fill. A paint equal to the cached one only re-syncs alpha, because the
	 * composite may differ between calls.
	 */
	private void applyPaint(boolean flag, ContentStream ctx) throws PdfException,
			IOException {
		Paint paint = ctx.paint;
		AlphaComposite alphacomposite = ctx.composite;
		Paint paint1 = flag ? fillPaint : strokePaint;
		if (paint1 != null && paint1.equals(paint)) {
			applyPaintAlpha(paint, alphacomposite);
			return;
		}
		// The cache is recorded before the new paint's operators are written.
		if (flag) {
			fillPaint = paint;
		} else {
			strokePaint = paint;
		}
		if (paint instanceof Color) {
			applyPaintAlpha(paint, alphacomposite);
			if (flag) {
				content.writeObject(new FillColorOperator((Color) paint));
				return;
			}
			content.writeObject(new StrokeColorOperator((Color) paint));
			return;
		}
		if (paint instanceof GradientPaint) {
			GradientPaint gradientpaint = (GradientPaint) paint;
			// Averages the two color alphas as a fraction, for example 255 and 0 give 0.5, so one
			// alpha covers the whole gradient. The composite alpha then scales it.
			float f1 = (gradientpaint.getColor1().getAlpha() + gradientpaint
					.getColor2().getAlpha())
					/ 255F / 2.0F;
			if (f1 != 1.0F) {
				TraceLog.logMessage(
						strings[1],
						strings[0]);
			}
			if (alphacomposite != null) {
				f1 *= alphacomposite.getAlpha();
			}
			setAlpha(f1);
			applyGradient(flag, ctx, gradientpaint);
			return;
		}
		if (paint instanceof TexturePaint) {
			TexturePaint texturepaint = (TexturePaint) paint;
			float f = 1.0F;
			if (alphacomposite != null) {
				f *= alphacomposite.getAlpha();
			}
			setAlpha(f);
			applyTexturePaint(flag, texturepaint, ctx);
			return;
		}
		// any other paint is rendered into a page-sized image and used as a texture
		byte byte0 = 6;
		int i = paint.getTransparency();
		if (i == 1) {
			byte0 = 5;
		}
		BufferedImage bufferedimage = new BufferedImage((int) ctx.page
				.getPageFormat().getWidth(), (int) ctx.page.getPageFormat()
				.getHeight(), byte0);
		Graphics2D graphics2d = (Graphics2D) bufferedimage.getGraphics();
		graphics2d.transform(ctx.transform);
		// The image bounds are mapped back through the inverse, so the fill covers every pixel
		// after the graphics transform. If the transform cannot be inverted, the untransformed
		// rectangle is filled instead.
		Object obj = new java.awt.geom.Rectangle2D.Double(0.0D, 0.0D,
				bufferedimage.getWidth(), bufferedimage.getHeight());
		try {
			AffineTransform affinetransform = ctx.transform.createInverse();
			obj = affinetransform.createTransformedShape(((Shape) (obj)));
		} catch (NoninvertibleTransformException noninvertibletransformexception) {
			noninvertibletransformexception.printStackTrace();
		}
		graphics2d.setPaint(paint);
		graphics2d.fill(((Shape) (obj)));
		// The anchor rectangle equals the image size, so a single tile spans the page.
		applyTexturePaint(flag, new TexturePaint(
				bufferedimage, new java.awt.geom.Rectangle2D.Double(0.0D,
						0.0D, bufferedimage.getWidth(), bufferedimage
								.getHeight())), ctx);
	}

	/**
	 * flag true writes ResourceBeginOp with PatternOperator; false writes ResourceEndOp with
	 * ImageResourceOp. Both use the PATTERN key and the given name.
	 */
	private void emitResourceRef(boolean flag, PdfName pdfname)
			throws PdfException, IOException {
		if (flag) {
			content.writeObject(new ResourceBeginOp(
					PdfKeys.PATTERN));
			content.writeObject(new PatternOperator(pdfname));
			return;
		}
		content.writeObject(new ResourceEndOp(PdfKeys.PATTERN));
		content.writeObject(new ImageResourceOp(pdfname));
	}

	/**
	 * Writes only the properties that differ from currentStroke; flag1 records whether anything
	 * changed, and only then is currentStroke replaced.
	 */
	private void applyStroke(boolean flag, ContentStream ctx) throws PdfException,
			IOException {
		boolean flag1 = false;
		Stroke stroke = ctx.stroke;
		if (!(stroke instanceof BasicStroke)) {
			stroke = defaultStroke;
		} else {
			stroke = (BasicStroke) ctx.stroke;
		}
		float f = ((BasicStroke) (stroke)).getLineWidth();
		if (f != currentStroke.getLineWidth()) {
			content.writeObject(((PdfBaseObject) (new LineWidthOperator(f))));
			flag1 = true;
		}
		int i = ((BasicStroke) (stroke)).getEndCap();
		if (i != currentStroke.getEndCap()) {
			flag1 = true;
			// BasicStroke cap codes 0 butt, 1 round and 2 square equal PDF's line cap numbers, and
			// join codes 0 miter, 1 round and 2 bevel match likewise. Any other value is written
			// as 0.
			if (i == 1)
				content.writeObject(new IntStateOperator(
						1));
			else if (i == 2)
				content.writeObject(new IntStateOperator(
						2));
			else
				content.writeObject(new IntStateOperator(0));
		}
		int j = ((BasicStroke) (stroke)).getLineJoin();
		if (j != currentStroke.getLineJoin()) {
			flag1 = true;
			if (j == 1)
				content.writeObject(new LineJoinOp(
						1));
			else if (j == 2)
				content.writeObject(new LineJoinOp(
						2));
			else
				content.writeObject(new LineJoinOp(0));
		}
		float f1 = ((BasicStroke) (stroke)).getMiterLimit();
		if (f1 != currentStroke.getMiterLimit()) {
			flag1 = true;
			// A limit of 0 is written as 1; other limits are truncated, so 10.5 becomes 10.
			if (f1 == 0.0F)
				content.writeObject(new MiterLimitOperator(
						1));
			else
				content.writeObject(new MiterLimitOperator(
						(int) f1));
		}
		float af[] = ((BasicStroke) (stroke)).getDashArray();
		float f2 = ((BasicStroke) (stroke)).getDashPhase();
		// The dash changes when either the phase or the array differs. Arrays.equals treats two
		// nulls as equal, so a solid line stays solid without an operator. The phase is truncated
		// when written, so 2.7 becomes 2.
		boolean flag2 = f2 != currentStroke.getDashPhase();
		if (!flag2) {
			float af1[] = currentStroke.getDashArray();
			flag2 = !Arrays.equals(af, af1);
		}
		if (flag2) {
			flag1 = true;
			content.writeObject(((PdfBaseObject)(new DashOp(af, (int)f2))));
		}
		// currentStroke keeps the untruncated values, so later comparisons use the Java2D values
		// rather than the written ones.
		if (flag1) {
			currentStroke = new BasicStroke(f, i, j, f1, af, f2);
		}
	}

	/**
	 * Exponent 1 over domain [0 1] interpolates linearly from color1 at 0 to color2 at 1.
	 */
	private PdfFlateStream buildLinearShading(GradientPaint gradientpaint)
			throws PdfException, IOException {
		PdfFlateStream dictionaryfunctiontype2 = new PdfFlateStream();
		dictionaryfunctiontype2.init();
		dictionaryfunctiontype2.setExponent(1.0F);
		PdfArray pdfarray = new PdfArray(2);
		pdfarray.add(new PdfNumber2(0));
		pdfarray.add(new PdfNumber2(1));
		dictionaryfunctiontype2.setDomain(pdfarray);
		dictionaryfunctiontype2.setC0(PdfArray.fromColor(gradientpaint
				.getColor1()));
		dictionaryfunctiontype2.setC1(PdfArray.fromColor(gradientpaint
				.getColor2()));
		return dictionaryfunctiontype2;
	}

	/**
	 * Writes the function as a text program over domain pdfarray. The six-value range bounds three
	 * outputs to 0..1 each.
	 */
	private PdfRawStream buildShadingPattern(GradientPaint gradientpaint,
			PdfArray pdfarray, boolean flag) throws PdfException, IOException {
		PdfRawStream dictionarystream = new PdfRawStream();
		dictionarystream.init();
		dictionarystream.setDomain(pdfarray);
		PdfArray pdfarray1 = new PdfArray(6);
		pdfarray1.add(new PdfNumber2(0));
		pdfarray1.add(new PdfNumber2(1));
		pdfarray1.add(new PdfNumber2(0));
		pdfarray1.add(new PdfNumber2(1));
		pdfarray1.add(new PdfNumber2(0));
		pdfarray1.add(new PdfNumber2(1));
		dictionarystream.setRange(pdfarray1);
		if (flag)
			dictionarystream.setFilter((PdfObject) PdfKeys.FLATE_DECODE);
		double aad[] = toRgbComponents(gradientpaint.getColor1());
		double aad1[] = toRgbComponents(gradientpaint.getColor2());
		Point2D point2d = gradientpaint.getPoint1();
		Point2D point2d1 = gradientpaint.getPoint2();
		// For p1 (4,3) and p2 (10,3): d = 6, the angle is 0 and d2 = 4. The angle is converted to
		// degrees before formatting.
		double d = point2d.distance(point2d1);
		double d1 = Math.atan2(point2d1.getY() - point2d.getY(),
				point2d1.getX() - point2d.getX());
		// position of the first point along the gradient direction
		double d2 = point2d.getX() * Math.cos(d1)
				+ point2d.getY() * Math.sin(d1);
		d1 = Math.toDegrees(d1);
		ByteBuffer2 stringbuilder = new ByteBuffer2();
		stringbuilder
				.append(strings[12]);
		stringbuilder.append(numberFormat.format(d1)).append(
				strings[15]);
		stringbuilder.append(numberFormat.format(d1)).append(
				strings[9]);
		stringbuilder.append(numberFormat.format(d2)).append(
				strings[4]);
		stringbuilder.append(strings[7])
				.append(numberFormat.format(d * 2D)).append(
						strings[5]);
		stringbuilder.append(numberFormat.format(d * 2D)).append(
				strings[11]);
		stringbuilder.append(strings[7])
				.append(numberFormat.format(d)).append(
						strings[10]).append(
						numberFormat.format(d * 2D));
		stringbuilder.append(strings[6]);
		stringbuilder
				.append(numberFormat.format(d)).append(
						strings[14]);
		stringbuilder.append(strings[7]);
		// Each channel writes its difference and its start value; for example, red 255 to 0 gives
		// -1 and 1.
		double d3 = aad1[0] - aad[0];
		stringbuilder.append(numberFormat.format(d3)).append(
				strings[13]).append(
				numberFormat.format(aad[0])).append(
				strings[2]);
		d3 = aad1[1] - aad[1];
		stringbuilder.append(numberFormat.format(d3)).append(
				strings[13]).append(
				numberFormat.format(aad[1])).append(
				strings[8]);
		d3 = aad1[2] - aad[2];
		stringbuilder.append(numberFormat.format(d3)).append(
				strings[13]).append(
				numberFormat.format(aad[2])).append(
				strings[3]);
		// The program ends with '}'; closing the output stream finishes the stream's data.
		stringbuilder.appendChar('}');
		OutputStream outputstream = dictionarystream.getOutputStream();
		outputstream.write(stringbuilder.toByteArray());
		outputstream.close();
		return dictionarystream;
	}

	/**
	 * Wraps the texture image in its own registered PageDictionary(1), with a separate content
	 * writer and resource dictionary. The page resources then name it, and emitResourceRef
	 * references it.
	 */
	private void applyTexturePaint(boolean flag, TexturePaint texturepaint,
			ContentStream ctx) throws PdfException, IOException {
		BufferedImage bufferedimage = texturepaint.getImage();
		PageDictionary dictionarystream = new PageDictionary(1);
		PdfDocument pdfobjectmanager = resources.getDocument();
		pdfobjectmanager.registerObject(dictionarystream);
		dictionarystream.setFlags(1);
		dictionarystream
				.setFlag(PageDictionary.initFlag);
		dictionarystream.setNumber(1);
		// The tile is sized to the image in pixels through the scale values and the rectangle
		// (0,0,w,h).
		int i = bufferedimage.getWidth();
		int j = bufferedimage.getHeight();
		dictionarystream.setScaleX((float) i);
		dictionarystream.setScaleY((float) j);
		PdfRectangle raw = new PdfRectangle(0, 0, i, j);
		dictionarystream.setResources(raw);
		PdfDict dictionarysub = new PdfDict();
		dictionarystream.setDictionary(dictionarysub);
		AffineTransform affinetransform = ctx.getTransform();
		Rectangle2D rectangle2d = texturepaint.getAnchorRect();
		// Maps one image pixel onto the anchor size and flips y; a 32×32 image with a 64×64 anchor
		// gives scale (2,-2) on top of the ctx transform.
		affinetransform.scale(rectangle2d.getWidth() / (double) i, -rectangle2d
				.getHeight()
				/ (double) j);
		dictionarystream.setTransform(affinetransform);
		ImageRef imageref = ImageLoader.getInstance().wrapImage(
				bufferedimage);
		ImageResource imageresource = new ImageResource();
		pdfobjectmanager.registerObject(imageresource);
		imageresource.setImage(imageref);
		PdfName pdfname = dictionarysub.addResource((PdfObject) imageresource);
		ContentStreamWriter contentstreamwriter = dictionarystream.newPageWriter();
		// The tile's content scales the image to w×h, so it fills the tile rectangle.
		contentstreamwriter.writeObject(beginBlockOp);
		contentstreamwriter.writeObject(new TransformOperator(i, 0.0F, 0.0F, j,
				0.0F, 0.0F));
		contentstreamwriter.writeObject(new ImageDrawOp(pdfname));
		contentstreamwriter.writeObject(endBlockOp);
		contentstreamwriter.close();
		PdfName pdfname1 = resources.addResource(dictionarystream);
		emitResourceRef(flag, pdfname1);
	}

	/**
	 * Each change adds a new resource even for a value used before, so alternating 0.5 and 1 adds
	 * one per switch. It also sets the document version to 1.4.
	 */
	private void setAlpha(float f) throws PdfException, IOException {
		if (f != currentAlpha) {
			// transparency needs PDF 1.4
			resources.getDocument().getParser().getResources().setVersion(1.4F);
			ImageData extgstate = new ImageData();
			extgstate.initDefaults();
			extgstate.setAlpha(f);
			extgstate
					.setBlendMode(PdfKeys.NORMAL);
			PdfName pdfname = resources.addResource(extgstate);
			content.writeObject(new SetAlphaOp(
					pdfname));
			currentAlpha = f;
		}
	}

	/**
	 * Uses the color alpha over 255 times the composite alpha; a Color alpha of 128 with composite
	 * 0.5 gives about 0.251. Non-Color paints count as opaque here.
	 */
	private void applyPaintAlpha(Paint paint, AlphaComposite alphacomposite)
			throws PdfException, IOException {
		float f = 1.0F;
		if (paint != null) {
			if (paint instanceof Color) {
				int i = ((Color) paint).getAlpha();
				f = (float) i / 255F;
			}
		}
		if (alphacomposite != null) {
			f *= alphacomposite.getAlpha();
		}
		setAlpha(f);
	}

	/**
	 * The Document holding the option objects is created on first use and stored, so later lookups
	 * share it.
	 */
	private DocumentOptions findFontObject(String s) throws PdfException,
			IOException {
		PdfPageTree pdfobjectfactory = resources.getDocument().getParser().getResources();
		Document pdfdocument = pdfobjectfactory.getOptionalContent();
		if (pdfdocument == null) {
			pdfdocument = new Document();
			pdfobjectfactory.setOptionalContent(pdfdocument);
		}
		return pdfdocument.getOptions(s);
	}

	/**
	 * The returned name is what selectFont writes in FontNameOp.
	 */
	private PdfName createFontRef(String s) throws PdfException, IOException {
		DocumentOptions pdffont = findFontObject(s);
		return resources.addProperties(pdffont);
	}

	/**
	 * These values match a freshly begun block; the constructor and applyClip rely on that.
	 */
	private void resetState() {
		currentAlpha = 1.0F;
		strokePaint = fillPaint = null;
		currentStroke = defaultStroke;
	}

	/**
	 * Writes the operator unchanged, without syncing any cached state.
	 */
	public void emitOp(PdfBaseObject pdfbaseobject) throws PdfException,
			IOException {
		content.writeObject(pdfbaseobject);
	}

	/**
	 * Writes s as one raw line of content.
	 */
	public void writeRaw(String s) throws IOException {
		content.writeLine(s);
	}

}
