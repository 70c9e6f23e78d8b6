/*
 * Keeps a polyline as parallel float arrays of x and y coordinates, plus a GeneralPath of its
 * segments and cached bounds, and answers Shape queries against a closed copy of that path.
 * Constructors fill the arrays and rebuild the path and bounds in one pass. addPoint instead grows
 * the arrays and extends the path and bounds one point at a time. The closed copy is built lazily
 * and dropped on every change made through these methods, so hit tests, intersection tests and
 * path iteration see the current points with a closing segment. reset empties the shape but keeps
 * the arrays' capacity.
 */
package com.bravavex.jpdf.render2;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class ShapePath
implements Shape,
Cloneable,
Serializable {
	/**
	 * Number of valid entries in xs and ys. The arrays may be longer, with spare capacity after
	 * pointCount.
	 */
	public int pointCount;
	public float[] xs;
	public float[] ys;
	/**
	 * Null until the first point is added. The bounds checks in contains and intersects rely on
	 * pointCount > 0 meaning it is set.
	 */
	protected Rectangle2D bounds;
	/**
	 * Open outline through the points in order. It is null while the shape is empty.
	 */
	private GeneralPath path;
	/**
	 * Closed copy of path. ensureClosedPath builds it on demand, and every change sets it back to
	 * null so it is rebuilt.
	 */
	private GeneralPath closedPath;
	/**
	 * Exception messages, filled once in the static initializer.
	 */
	private static final String[] messages;

	// lazily builds a closed copy of the path used for hit testing
	private void ensureClosedPath() {
		// An empty shape has nothing to close and leaves closedPath null, which getPathIterator
		// treats as an empty outline.
		if (this.pointCount >= 1) {
			if (this.closedPath == null) {
				this.closedPath = (GeneralPath)this.path.clone();
				this.closedPath.closePath();
			}
		}
	}

	public ShapePath() {
		this.xs = new float[4];
		this.ys = new float[4];
	}

	/**
	 * A null rectangle is rejected with an exception. The corners go min/min, max/min, max/max,
	 * min/max, tracing the rectangle's edges in order.
	 */
	public ShapePath(Rectangle2D rectangle) {
		if (rectangle == null) {
			throw new IndexOutOfBoundsException(messages[2]);
		}
		this.pointCount = 4;
		this.xs = new float[4];
		this.ys = new float[4];
		this.xs[0] = (float)rectangle.getMinX();
		this.ys[0] = (float)rectangle.getMinY();
		this.xs[1] = (float)rectangle.getMaxX();
		this.ys[1] = (float)rectangle.getMinY();
		this.xs[2] = (float)rectangle.getMaxX();
		this.ys[2] = (float)rectangle.getMaxY();
		this.xs[3] = (float)rectangle.getMinX();
		this.ys[3] = (float)rectangle.getMaxY();
		this.buildPath();
	}

	/**
	 * count may be smaller than the arrays, in which case only the first count points are taken. A
	 * larger count throws before anything is stored, and a negative count fails when the arrays
	 * are created.
	 */
	public ShapePath(int[] xPoints, int[] yPoints, int count) {
		if (count > xPoints.length || count > yPoints.length) {
			throw new IndexOutOfBoundsException(messages[1]);
		}
		this.pointCount = count;
		this.xs = new float[count];
		this.ys = new float[count];
		int index = 0;
		while (true) {
			if (index >= count) {
				this.buildPath();
				return;
			}
			this.xs[index] = xPoints[index];
			this.ys[index] = yPoints[index];
			++index;
		}
	}

	/**
	 * The points are copied, so later changes to the caller's arrays do not affect this shape.
	 */
	public ShapePath(float[] xPoints, float[] yPoints, int count) {
		if (count > xPoints.length || count > yPoints.length) {
			throw new IndexOutOfBoundsException(messages[1]);
		}
		this.pointCount = count;
		this.xs = new float[count];
		this.ys = new float[count];
		System.arraycopy(xPoints, 0, this.xs, 0, count);
		System.arraycopy(yPoints, 0, this.ys, 0, count);
		this.buildPath();
	}

	/**
	 * Only the first npoints entries of the polygon's coordinate arrays are read, and they become
	 * float coordinates.
	 */
	public ShapePath(Polygon polygon) {
		if (polygon == null) {
			throw new IndexOutOfBoundsException(messages[0]);
		}
		this.pointCount = polygon.npoints;
		this.xs = new float[polygon.npoints];
		this.ys = new float[polygon.npoints];
		int index = 0;
		while (true) {
			if (index >= polygon.npoints) {
				this.buildPath();
				return;
			}
			this.xs[index] = polygon.xpoints[index];
			this.ys[index] = polygon.ypoints[index];
			++index;
		}
	}

	/**
	 * Clears the points, path and caches but leaves xs and ys allocated, so refilling up to their
	 * old length needs no growth.
	 */
	public void reset() {
		this.pointCount = 0;
		this.bounds = null;
		this.path = null;
		this.closedPath = null;
	}

	/**
	 * Rebuilds through addPoint rather than Object.clone. The copy therefore gets its own arrays
	 * (with capacity set by addPoint's growth), its own path and bounds, and is always a plain
	 * ShapePath.
	 */
	public Object clone() {
		ShapePath shapePath = new ShapePath();
		int index = 0;
		while (index < this.pointCount) {
			shapePath.addPoint(this.xs[index], this.ys[index]);
			++index;
		}
		return shapePath;
	}

	/**
	 * Recreates path from the first pointCount entries: a move to the first point, then a straight
	 * line to each following point.
	 */
	private void buildPath() {
		if (this.pointCount == 0) {
			// no points: no path, as a new shape
			return;
		}
		this.path = new GeneralPath();
		this.path.moveTo(this.xs[0], this.ys[0]);
		int index = 1;
		while (true) {
			if (index >= this.pointCount) {
				// Bounds are measured once here, and closedPath is discarded because the old
				// closed copy no longer matches.
				this.bounds = this.path.getBounds2D();
				this.closedPath = null;
				return;
			}
			this.path.lineTo(this.xs[index], this.ys[index]);
			++index;
		}
	}

	// extends the path to the new point and grows the cached bounds to include it
	private void appendPoint(float x, float y) {
		this.closedPath = null;
		// For the first point, this starts the path and gives zero-size bounds at that point,
		// which later points widen.
		if (this.path == null) {
			this.path = new GeneralPath(0);
			this.path.moveTo(x, y);
			this.bounds = new Rectangle2D.Float(x, y, 0.0f, 0.0f);
			return;
		}
		this.path.lineTo(x, y);
		float maxX = (float)this.bounds.getMaxX();
		float maxY = (float)this.bounds.getMaxY();
		float minX = (float)this.bounds.getMinX();
		float minY = (float)this.bounds.getMinY();
		// else-if is enough because the bounds already contain every earlier point, so x cannot be
		// both below minX and above maxX. For example, bounds with x from 0 to 10 and a new x of
		// -3 give minX -3 and maxX 10.
		if (x < minX) {
			minX = x;
		} else if (x > maxX) {
			maxX = x;
		}
		if (y < minY) {
			minY = y;
		} else if (y > maxY) {
			maxY = y;
		}
		this.bounds = new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * The casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
	 */
	public Polygon toPolygon() {
		int[] xPoints = new int[this.pointCount];
		int[] yPoints = new int[this.pointCount];
		int index = 0;
		while (true) {
			if (index >= this.pointCount) {
				return new Polygon(xPoints, yPoints, this.pointCount);
			}
			xPoints[index] = (int)this.xs[index];
			yPoints[index] = (int)this.ys[index];
			++index;
		}
	}

	public void addPoint2D(Point2D point2D) {
		this.addPoint((float)point2D.getX(), (float)point2D.getY());
	}

	public void addPoint(float x, float y) {
		float[] grown;
		// The arrays double when full, with a floor of 4. Length 4 grows to 8, and a zero-length
		// array from a count-0 constructor grows to 4.
		if (this.pointCount == this.xs.length) {
			grown = new float[Math.max(4, this.pointCount * 2)];
			System.arraycopy(this.xs, 0, grown, 0, this.pointCount);
			this.xs = grown;
			grown = new float[Math.max(4, this.pointCount * 2)];
			System.arraycopy(this.ys, 0, grown, 0, this.pointCount);
			this.ys = grown;
		}
		this.xs[this.pointCount] = x;
		this.ys[this.pointCount] = y;
		++this.pointCount;
		this.appendPoint(x, y);
	}

	public boolean containsPoint(Point point) {
		return this.containsCoords(point.x, point.y);
	}

	public boolean containsCoords(int x, int y) {
		return this.contains(x, y);
	}

	/**
	 * Returns the cached rectangle itself, or null when no point has been added.
	 */
	public Rectangle2D getBounds2D() {
		return this.bounds;
	}

	public Rectangle getBounds() {
		if (this.bounds == null) return null;
		return this.bounds.getBounds();
	}

	public boolean contains(double x, double y) {
		// Fewer than three points enclose no area, so the result is false. The cheap bounds test
		// runs before the closed path is built.
		if (this.pointCount > 2 && this.bounds.contains(x, y)) {
			this.ensureClosedPath();
			return this.closedPath.contains(x, y);
		}
		return false;
	}

	public boolean contains(Point2D point2D) {
		return this.contains(point2D.getX(), point2D.getY());
	}

	public boolean intersects(double x, double y, double width, double height) {
		int n = this.pointCount;
		// n starts as pointCount and is then reused as a 0/1 flag. An empty shape or a miss on the
		// bounds gives 0; otherwise the closed path decides.
		if (n > 0 && (n = (int)(this.bounds.intersects(x, y, width, height) ? 1 : 0)) != 0) {
			this.ensureClosedPath();
			n = (int)(this.closedPath.intersects(x, y, width, height) ? 1 : 0);
		}
		return (n & 1) != 0;
	}

	public boolean intersects(Rectangle2D rectangle2D) {
		return this.intersects(rectangle2D.getX(), rectangle2D.getY(), rectangle2D.getWidth(), rectangle2D.getHeight());
	}

	public boolean contains(double x, double y, double width, double height) {
		int n = this.pointCount;
		// This uses the same 0/1 pattern as intersects, because a rectangle that does not touch
		// the bounds cannot lie inside the shape.
		if (n > 0 && (n = (int)(this.bounds.intersects(x, y, width, height) ? 1 : 0)) != 0) {
			this.ensureClosedPath();
			n = (int)(this.closedPath.contains(x, y, width, height) ? 1 : 0);
		}
		return (n & 1) != 0;
	}

	public boolean contains(Rectangle2D rectangle2D) {
		return this.contains(rectangle2D.getX(), rectangle2D.getY(), rectangle2D.getWidth(), rectangle2D.getHeight());
	}

	@Override
	public PathIterator getPathIterator(AffineTransform affineTransform) {
		this.ensureClosedPath();
		// An empty shape yields an iterator with no segments rather than null.
		if (this.closedPath == null) {
			return new GeneralPath().getPathIterator(affineTransform);
		}
		return this.closedPath.getPathIterator(affineTransform);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform affineTransform, double flatness) {
		// The path holds only straight segments, so there is nothing to flatten and flatness is
		// not needed.
		return this.getPathIterator(affineTransform);
	}

	static {
		String[] strings = new String[3];
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; ++i) {
			int key = i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 110 : 58) : 125) : 113) : 116;
			chars[i] = (char)(chars[i] ^ key);
		}
		strings[0] = new String(chars).intern();
		char[] chars2 = "".toCharArray();
		int length2 = chars2.length;
		for (int i = 0; i < length2; ++i) {
			int key = i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 110 : 58) : 125) : 113) : 116;
			chars2[i] = (char)(chars2[i] ^ key);
		}
		strings[1] = new String(chars2).intern();
		char[] chars3 = "".toCharArray();
		int length3 = chars3.length;
		for (int i = 0; i < length3; ++i) {
			int key = i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 110 : 58) : 125) : 113) : 116;
			chars3[i] = (char)(chars3[i] ^ key);
		}
		strings[2] = new String(chars3).intern();
		messages = strings;
	}
}
