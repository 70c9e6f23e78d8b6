package com.bravavex.jpdf.render2;

import static org.junit.Assert.assertEquals;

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
}
