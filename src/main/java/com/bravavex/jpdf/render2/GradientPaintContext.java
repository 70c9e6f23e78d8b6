package com.bravavex.jpdf.render2;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;

/**
 * Paints an axial gradient between two points: the color of a pixel is the mix of the two colors at the
 * position of its projection on the axis. Before the start and after the end the end colors extend if
 * asked, the background (or nothing) is painted otherwise.
 */
final class GradientPaintContext extends ShadingPaintContext {

	GradientPaintContext(ColorModel colorModel, Point2D.Float start, Point2D.Float end, AffineTransform transform,
			Color startColor, Color endColor, Color background, boolean extendStart, boolean extendEnd) {
		super(axial(start, end, startColor, endColor, background, extendStart, extendEnd), transform);
	}

	private static ShadingFunction axial(Point2D.Float start, Point2D.Float end, Color startColor, Color endColor,
			Color background, boolean extendStart, boolean extendEnd) {
		double dx = end.x - start.x;
		double dy = end.y - start.y;
		double length2 = dx * dx + dy * dy;
		Color outside = (background == null) ? new Color(0, 0, 0, 0) : background;
		return (x, y, out) -> {
			double t = (length2 == 0) ? 0 : ((x - start.x) * dx + (y - start.y) * dy) / length2;
			if ((t < 0 && !extendStart) || (t > 1 && !extendEnd)) {
				out[0] = outside.getRed();
				out[1] = outside.getGreen();
				out[2] = outside.getBlue();
				out[3] = outside.getAlpha();
				return;
			}
			t = Math.max(0, Math.min(1, t));
			out[0] = (int) (startColor.getRed() + t * (endColor.getRed() - startColor.getRed()));
			out[1] = (int) (startColor.getGreen() + t * (endColor.getGreen() - startColor.getGreen()));
			out[2] = (int) (startColor.getBlue() + t * (endColor.getBlue() - startColor.getBlue()));
			out[3] = (int) (startColor.getAlpha() + t * (endColor.getAlpha() - startColor.getAlpha()));
		};
	}
}
