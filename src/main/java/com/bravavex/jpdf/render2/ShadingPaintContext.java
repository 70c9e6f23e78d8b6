/*
 * Rasterizes a ShadingFunction for Java2D by mapping each device pixel back through the inverse of
 * the paint transform and asking the function for the color at that point. The constructor reduces
 * the inverse to an origin plus per-pixel x and y steps, so getRaster does only two multiply-adds
 * per coordinate instead of a full matrix transform. Rasters use a 32-bit packed ARGB
 * DirectColorModel, which getColorModel also reports.
 */
package com.bravavex.jpdf.render2;

import java.awt.PaintContext;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class ShadingPaintContext
implements PaintContext {
	private final ShadingFunction shading;
	ColorModel colorModel;
	Point2D origin;
	Point2D xStep;
	Point2D yStep;

	public ShadingPaintContext(ShadingFunction shadingFunction, AffineTransform affineTransform) {
		this.shading = shadingFunction;
		// The masks select the red, green, blue and alpha bands in that order. evaluate must
		// therefore fill pixel as R, G, B, A on the 0-255 scale of the 8-bit samples.
		this.colorModel = new DirectColorModel(32, 16711680, 65280, 255, -16777216);
		try {
			// deltaTransform drops translation, and origin carries it instead. For example, a
			// transform that scales by 2 inverts to a scale of 0.5, giving xStep (0.5, 0) and
			// yStep (0, 0.5). Device pixel (10, 4) then maps to shading point (5, 2).
			AffineTransform inverse = affineTransform.createInverse();
			this.origin = inverse.transform(new Point(0, 0), null);
			this.xStep = inverse.deltaTransform(new Point(1, 0), null);
			this.yStep = inverse.deltaTransform(new Point(0, 1), null);
		}
		catch (NoninvertibleTransformException noninvertibleTransformException) {
			this.origin = new Point(0, 0);
			this.xStep = new Point(1, 0);
			this.yStep = new Point(0, 1);
		}
	}

	@Override
	public Raster getRaster(int x, int y, int width, int height) {
		WritableRaster writableRaster = this.colorModel.createCompatibleWritableRaster(width, height);
		// pixel is reused for every sample. Each evaluate call must write all four entries, or
		// values from the previous pixel carry over.
		float[] pixel = new float[4];
		for (int row = 0; row < height; ++row) {
			int deviceY = y + row;
			for (int column = 0; column < width; ++column) {
				int deviceX = x + column;
				// map the device pixel back into shading space
				double shadingX = this.origin.getX() + (double)deviceX * this.xStep.getX() + (double)deviceY * this.yStep.getX();
				double shadingY = this.origin.getY() + (double)deviceX * this.xStep.getY() + (double)deviceY * this.yStep.getY();
				this.shading.evaluate(shadingX, shadingY, pixel);
				// Raster coordinates are relative to the requested tile, which is why column and
				// row are used here rather than deviceX and deviceY.
				writableRaster.setPixel(column, row, pixel);
			}
		}
		return writableRaster;
	}

	@Override
	public ColorModel getColorModel() {
		return this.colorModel;
	}

	@Override
	public void dispose() {
	}
}
