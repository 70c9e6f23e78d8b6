/*
 * A LayoutManager2 that places every child of the container in the same centred spot. Each child
 * gets its preferred size, but never more than the area inside the insets and the BORDER margin.
 * Sizes are recomputed from the container's children on each call, so the add, remove and
 * invalidate hooks keep no state.
 */
package com.bravavex.jpdf.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out the components of a container at their preferred size, centred
 * in it, with an empty border around them. Constraints are ignored.
 */
public class BorderedLayout implements LayoutManager2 {

    public static final int BORDER = 8;

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width and height are maxima taken separately, and then the insets and BORDER on both sides
     * are added: children of 100x20 and 60x40 in a container without insets give 116x56.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = new Dimension();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension pref = parent.getComponent(i).getPreferredSize();
            size.width = Math.max(size.width, pref.width);
            size.height = Math.max(size.height, pref.height);
        }
        Insets insets = parent.getInsets();
        size.width += insets.left + insets.right + 2 * BORDER;
        size.height += insets.top + insets.bottom + 2 * BORDER;
        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Example: a 200x100 parent without insets leaves 184x84, so a child that prefers 100x20 gets
     * x = 8+42 = 50, y = 8+32 = 40 and a size of 100x20.
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right - 2 * BORDER;
        int height = parent.getHeight() - insets.top - insets.bottom - 2 * BORDER;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            Dimension pref = comp.getPreferredSize();
            int w = Math.min(pref.width, width);
            int h = Math.min(pref.height, height);
            comp.setBounds(insets.left + BORDER + (width - w) / 2,
                    insets.top + BORDER + (height - h) / 2, w, h);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
