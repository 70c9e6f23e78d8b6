/*
 * Checks ShapePath's point list: after reset, or when built from an empty polygon, added points
 * form a path whose bounds span them, while a point count of 0 gives null bounds and an iterator
 * that is already done.
 */
package com.bravavex.jpdf.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Polygon;
import java.awt.Rectangle;

import org.junit.Test;

public class ShapePathTest {

	@Test
	public void pointsAddedAfterResetStartANewPath() {
		ShapePath shape = new ShapePath(new Rectangle(0, 0, 50, 50));
		shape.reset();
		shape.addPoint(10, 20);
		shape.addPoint(30, 40);

		assertEquals(2, shape.pointCount);
		assertEquals(new Rectangle(10, 20, 20, 20), shape.getBounds());
	}

	@Test
	public void shapeWithoutPointsIsEmptyAndTakesPoints() {
		// The arrays hold one point, but the count of 0 makes the shape empty.
		ShapePath none = new ShapePath(new float[] { 1 }, new float[] { 2 }, 0);
		assertNull(none.getBounds());
		assertTrue(none.getPathIterator(null).isDone());

		ShapePath shape = new ShapePath(new Polygon());
		shape.addPoint(10, 20);
		shape.addPoint(30, 40);
		assertEquals(new Rectangle(10, 20, 20, 20), shape.getBounds());
	}
}
