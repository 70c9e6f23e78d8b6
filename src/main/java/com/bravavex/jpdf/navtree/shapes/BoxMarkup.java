/*
 * Outlines its bounds in a color that can be set, red by default.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A rectangle drawn over a page.
 */
public class BoxMarkup extends Markup {

    private Color color = Color.red;

    public BoxMarkup(Rectangle bounds) {
        // Copied, so later changes to the caller's rectangle do not move the box.
        this.bounds = new Rectangle(bounds);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
