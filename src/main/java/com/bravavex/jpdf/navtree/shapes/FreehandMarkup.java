/*
 * Keeps a hand-drawn line as a flat array of x,y pairs. The inherited bounds are recomputed to
 * enclose the points after construction and after each move, and the line is drawn as blue
 * segments between consecutive points.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A line through points drawn by hand; coords holds x and y of each point.
 */
public class FreehandMarkup extends Markup {

    /**
     * Point i is stored at 2*i (x) and 2*i+1 (y); every loop reads only the first pointCount
     * pairs.
     */
    float[] coords;

    int pointCount;

    public FreehandMarkup(float x, float y) {
        coords = new float[] {x, y};
        pointCount = 1;
        updateBounds();
    }

    /**
     * Sets the bounds to enclose all points.
     */
    void updateBounds() {
        if (pointCount == 0)
            return;
        float minX = coords[0], maxX = coords[0], minY = coords[1], maxY = coords[1];
        for (int i = 1; i < pointCount; i++) {
            minX = Math.min(minX, coords[2 * i]);
            maxX = Math.max(maxX, coords[2 * i]);
            minY = Math.min(minY, coords[2 * i + 1]);
            maxY = Math.max(maxY, coords[2 * i + 1]);
        }
        // The box starts at the floor of the minimum and spans the ceiling of the range: points
        // (1.5,2) and (4.5,3) give x 1, width 3, y 2, height 1, and a single point gives zero
        // size.
        setBounds(new Rectangle((int) Math.floor(minX), (int) Math.floor(minY),
                (int) Math.ceil(maxX - minX), (int) Math.ceil(maxY - minY)));
    }

    /**
     * Overrides Markup.move, which shifts only the bounds and truncates to ints, so the points
     * keep fractional offsets.
     */
    public void move(double dx, double dy) {
        for (int i = 0; i < pointCount; i++) {
            coords[2 * i] += dx;
            coords[2 * i + 1] += dy;
        }
        updateBounds();
    }

    public void paint(Graphics g) {
        g.setColor(Color.blue);
        // Segment i joins point i-1 to point i, so fewer than two points draw nothing.
        for (int i = 1; i < pointCount; i++)
            g.drawLine((int) coords[2 * i - 2], (int) coords[2 * i - 1], (int) coords[2 * i], (int) coords[2 * i + 1]);
    }
}
