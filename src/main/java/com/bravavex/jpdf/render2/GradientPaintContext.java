package com.bravavex.jpdf.render2;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints an axial gradient between two points: the color of a pixel is the mix of the two colors at the
 * position of its projection on the axis. Before the start and after the end the end colors extend if
 * asked, the background (or nothing) is painted otherwise.
 */
final class GradientPaintContext implements PaintContext {
	private static final ColorModel COLOR_MODEL = new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0xff000000);

	private final Point2D.Float start;
	private final double dx;
	private final double dy;
	private final double length2;
	private final Color startColor;
	private final Color endColor;
	private final Color background;
	private final boolean extendStart;
	private final boolean extendEnd;
	private AffineTransform inverse;

	GradientPaintContext(ColorModel colorModel, Point2D.Float start, Point2D.Float end, AffineTransform transform,
			Color startColor, Color endColor, Color background, boolean extendStart, boolean extendEnd) {
		this.start = start;
		this.dx = end.x - start.x;
		this.dy = end.y - start.y;
		this.length2 = dx * dx + dy * dy;
		this.startColor = startColor;
		this.endColor = endColor;
		this.background = background;
		this.extendStart = extendStart;
		this.extendEnd = extendEnd;
		try {
			inverse = transform.createInverse();
		} catch (NoninvertibleTransformException e) {
			inverse = new AffineTransform();
		}
	}

	public ColorModel getColorModel() {
		return COLOR_MODEL;
	}

	public Raster getRaster(int x, int y, int w, int h) {
		WritableRaster raster = COLOR_MODEL.createCompatibleWritableRaster(w, h);
		int[] pixel = new int[4];
		Point2D.Double p = new Point2D.Double();
		for (int row = 0; row < h; row++) {
			for (int column = 0; column < w; column++) {
				p.setLocation(x + column + 0.5, y + row + 0.5);
				inverse.transform(p, p);
				double t = (length2 == 0) ? 0 : ((p.x - start.x) * dx + (p.y - start.y) * dy) / length2;
				boolean outside = (t < 0 && !extendStart) || (t > 1 && !extendEnd);
				if (outside) {
					Color c = (background == null) ? new Color(0, 0, 0, 0) : background;
					pixel[0] = c.getRed();
					pixel[1] = c.getGreen();
					pixel[2] = c.getBlue();
					pixel[3] = c.getAlpha();
				} else {
					t = Math.max(0, Math.min(1, t));
					pixel[0] = (int) (startColor.getRed() + t * (endColor.getRed() - startColor.getRed()));
					pixel[1] = (int) (startColor.getGreen() + t * (endColor.getGreen() - startColor.getGreen()));
					pixel[2] = (int) (startColor.getBlue() + t * (endColor.getBlue() - startColor.getBlue()));
					pixel[3] = (int) (startColor.getAlpha() + t * (endColor.getAlpha() - startColor.getAlpha()));
				}
				raster.setPixel(column, row, pixel);
			}
		}
		return raster;
	}

	public void dispose() {
	}
}
