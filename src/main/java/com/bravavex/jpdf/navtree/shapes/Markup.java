package com.bravavex.jpdf.navtree.shapes;

import java.awt.Rectangle;

/**
 * A shape that tools move and resize. Handles are numbered as on a keypad seen from the top:
 * 1 2 3 along the top edge, 4 and 6 at the sides, 7 8 9 along the bottom edge.
 */
public abstract class Markup extends Annotation {

    /**
     * Moves the shape by the given distance.
     */
    public void move(double dx, double dy) {
        Rectangle r = getBounds();
        r.translate((int) dx, (int) dy);
        setBounds(r);
    }

    /**
     * Drags a handle by the given distance.
     *
     * @return bit 1 if the shape turned over left to right, bit 2 if it turned over top to bottom
     */
    public int dragHandle(int handle, int dx, int dy) {
        Rectangle r = getBounds();
        int x1 = r.x, y1 = r.y, x2 = r.x + r.width, y2 = r.y + r.height;
        if (handle == 1 || handle == 4 || handle == 7)
            x1 += dx;
        if (handle == 3 || handle == 6 || handle == 9)
            x2 += dx;
        if (handle == 1 || handle == 2 || handle == 3)
            y1 += dy;
        if (handle == 7 || handle == 8 || handle == 9)
            y2 += dy;
        int flipped = 0;
        if (x2 < x1)
            flipped |= 1;
        if (y2 < y1)
            flipped |= 2;
        setBounds(new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
        return flipped;
    }
}
