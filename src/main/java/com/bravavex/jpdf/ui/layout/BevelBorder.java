/*
 * Paints a bevelled frame of a chosen thickness. RAISED puts the highlight on the top and left and
 * the shadow on the bottom and right; LOWERED swaps them. A null colour is derived from the
 * component's background on first use and then kept.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public final class BevelBorder implements Border {
    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    
    protected int bevelType = RAISED;
    protected int thickness = 1;
    protected Color highlight;
    protected Color shadow;

    public BevelBorder() {
        this(RAISED, 1, null, null);
    }

    public BevelBorder(int type) {
        this(type, 1, null, null);
    }

    public BevelBorder(int type, int thick) {
        this(type, thick, null, null);
    }

    public BevelBorder(int type, int thick,
                       Color hilite, Color shade) {
        bevelType = type;
        thickness = thick;
        highlight = hilite;
        shadow = shade;
    }

    /**
     * True because the rings drawn in paintBorder cover every pixel of the insets.
     */
    public boolean isBorderOpaque() {
        return true;
    }

    public Insets getBorderInsets(Component c) {
        // The frame takes the full thickness on every side; thickness 2 reserves 2 pixels at each
        // edge.
        return new Insets(thickness, thickness, thickness, thickness);
    }

    /**
     * The first component passed fixes this colour, and later components with other backgrounds
     * get the cached value.
     */
    public Color getHighlight(Component c) {
        if (highlight == null) {
            highlight = c.getBackground().brighter();
        }

        return highlight;
    }

    public Color getShadow(Component c) {
        if (shadow == null) {
            shadow = c.getBackground().darker();
        }

        return shadow;
    }

    public void paintBorder(Component c, Graphics g, int x, int y,
                            int width, int height) {
        Color top;
        Color bottom;

        // Any type other than RAISED paints as lowered.
        if (bevelType == RAISED) {
            top = getHighlight(c);
            bottom = getShadow(c);
        } else {
            top = getShadow(c);
            bottom = getHighlight(c);
        }

	// Each pass draws ring i, inset by i pixels; with thickness 2 and width 10, the top line spans
	// x+1 to x+8 and then x to x+9.
	for(int i = thickness - 1; i >= 0; i--) {
            // Top + Left
            g.setColor(top);
            g.drawLine(x + i, y + i, x + width - i - 1, y + i);
            g.drawLine(x + i, y + i, x + i, y + height - i - 1);

            // Bottom + Right
            g.setColor(bottom);
            // The -1 keeps the right and bottom lines on the last pixel inside the width and
            // height.
            g.drawLine(x + width - i - 1, y + i, 
                       x + width - i - 1, y + height - i - 1);
            g.drawLine(x + i, y + height - i - 1, 
                       x + width - i - 1, y + height - i - 1);
	}
    }
}
