/*
 * Builds a Java2D Paint for a PDF axial shading by reading the shading's background, extend flags,
 * coordinates, domain and function once, in the constructor. Only the function's outputs at the
 * two ends of the domain are kept, as a start color and an end color, so the function is never
 * sampled in between. Each createContext call passes those two colors, the axis endpoints, the
 * optional background and the extend flags to a new GradientPaintContext, together with the device
 * transform.
 */
package com.bravavex.jpdf.render2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfRef;
import com.bravavex.jpdf.pdfobject.colorspace.ColorResolver;
import com.bravavex.jpdf.objects.function.PdfFunction;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.IOException;

public final class AxialShadingPaint implements Paint {
	private Color background;
	private boolean extendStart;
	private boolean extendEnd;
	private Point2D.Float startPoint;
	private Point2D.Float endPoint;
	private Color startColor;
	private Color endColor;

	public AxialShadingPaint(PdfRef sh_ref, ColorResolver cr) throws PdfException, IOException {
		// Background is optional. When it is absent the field stays null, and null is what reaches
		// GradientPaintContext.
		PdfArray background = sh_ref.getBackground();
		if (background != null) {
			this.background = cr.toColor(background.toFloatArray());
		}
		PdfArray extend = sh_ref.getExtend();
		// The first Extend entry covers the region before the start point, and the second covers
		// the region past the end point.
		this.extendStart = ((PdfBoolean) extend.get(0)).getValue();
		this.extendEnd = ((PdfBoolean) extend.get(1)).getValue();
		// Coords are read as x0, y0, x1, y1, the two ends of the shading axis.
		float[] coords = sh_ref.getCoords().toFloatArray();
		this.startPoint = new Point2D.Float(coords[0], coords[1]);
		this.endPoint = new Point2D.Float(coords[2], coords[3]);
		// This one-element input array is reused for both function calls. For example, a Domain of
		// [0 1] evaluates the function at 0 for the start color and at 1 for the end color.
		float[] t = new float[1];
		PdfArray domain = sh_ref.getDomain();
		t[0] = ((PdfNumber2) domain.get((int) 0)).floatValue();
		PdfFunction function = sh_ref.getFunction();
		this.startColor = cr.toColor(function.evaluate(t));
		t[0] = ((PdfNumber2) domain.get((int) 1)).floatValue();
		this.endColor = cr.toColor(function.evaluate(t));
	}

	@Override
	public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangle2D, AffineTransform affineTransform, RenderingHints renderingHints) {
		return new GradientPaintContext(colorModel, this.startPoint, this.endPoint, affineTransform, this.startColor, this.endColor, this.background, this.extendStart, this.extendEnd);
	}

	@Override
	public int getTransparency() {
		// 3 is Transparency.TRANSLUCENT, so the rasters this paint produces may carry alpha.
		return 3;
	}
}
