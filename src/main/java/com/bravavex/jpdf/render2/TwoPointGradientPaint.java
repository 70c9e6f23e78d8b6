/*
 * Describes a linear gradient between two points and two colors as a Java2D Paint, leaving all
 * pixel work to GradientPaintContext. Four constructors fill the same fields. The two short forms
 * extend the gradient past both ends and leave the background null. The longer forms overwrite the
 * extend flags, and the float form also sets the background. Each createContext call passes the
 * stored points, colors, background and flags to a new GradientPaintContext along with the device
 * transform.
 */
package com.bravavex.jpdf.render2;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class TwoPointGradientPaint
implements Paint {
	/**
	 * Package-private, so code in the same package can change the extension after construction.
	 */
	boolean extendStart;
	boolean extendEnd;
	/**
	 * Null unless it is passed to the nine-argument constructor.
	 */
	private Color background;
	private Color startColor;
	private Color endColor;
	private Point2D.Float startPoint;
	private Point2D.Float endPoint;
	private static final String[] messages;

	public TwoPointGradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2) {
		this.extendStart = true;
		this.extendEnd = true;
		// Only the colors are checked here, because the points are primitive floats.
		if (color1 == null || color2 == null) {
			throw new NullPointerException(messages[0]);
		}
		this.startPoint = new Point2D.Float(x1, y1);
		this.endPoint = new Point2D.Float(x2, y2);
		this.startColor = color1;
		this.endColor = color2;
	}

	@Override
	public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangle2D, AffineTransform affineTransform, RenderingHints renderingHints) {
		return new GradientPaintContext(colorModel, this.startPoint, this.endPoint, affineTransform, this.startColor, this.endColor, this.background, this.extendStart, this.extendEnd);
	}

	public Color getStartColor() {
		return this.startColor;
	}

	public Color getEndColor() {
		return this.endColor;
	}

	/**
	 * Returns a fresh copy, so callers cannot move the stored point.
	 */
	public Point2D getStartPoint() {
		return new Point2D.Float(this.startPoint.x, this.startPoint.y);
	}

	public Point2D getEndPoint() {
		return new Point2D.Float(this.endPoint.x, this.endPoint.y);
	}

	@Override
	public int getTransparency() {
		// 3 is Transparency.TRANSLUCENT.
		return 3;
	}

	public TwoPointGradientPaint(Point2D point1, Color color1, Point2D point2, Color color2) {
		this.extendStart = true;
		this.extendEnd = true;
		// Unlike the float form, this form also rejects null points before reading their
		// coordinates.
		if (color1 == null || color2 == null || point1 == null || point2 == null) {
			throw new NullPointerException(messages[1]);
		}
		// Coordinates are narrowed to float, so double-precision points lose precision.
		this.startPoint = new Point2D.Float((float)point1.getX(), (float)point1.getY());
		this.endPoint = new Point2D.Float((float)point2.getX(), (float)point2.getY());
		this.startColor = color1;
		this.endColor = color2;
	}

	public TwoPointGradientPaint(Point2D point1, Color color1, Point2D point2, Color color2, boolean extendStart, boolean extendEnd) {
		// Delegates first so the null checks and defaults run, then replaces the default true
		// flags.
		this(point1, color1, point2, color2);
		this.extendStart = extendStart;
		this.extendEnd = extendEnd;
	}

	public TwoPointGradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2, Color background, boolean extendStart, boolean extendEnd) {
		// The background is set last because the delegated constructor leaves it null.
		this(x1, y1, color1, x2, y2, color2);
		this.extendStart = extendStart;
		this.extendEnd = extendEnd;
		this.background = background;
	}

	static {
		String[] strings = new String[2];
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			int position = i % 5;
			int key = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 61 : 82) : 40) : 93) : 4;
			chars[i] = (char)(chars[i] ^ key);
		}
		strings[0] = new String(chars).intern();
		char[] chars2 = "".toCharArray();
		int length2 = chars2.length;
		for (int i = 0; length2 > i; ++i) {
			int position = i % 5;
			int key = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 61 : 82) : 40) : 93) : 4;
			chars2[i] = (char)(chars2[i] ^ key);
		}
		strings[1] = new String(chars2).intern();
		messages = strings;
	}
}
