/*
 * Places a container's visible children one after another along one axis, 0 for horizontal and any
 * other value for vertical, with a fixed gap between neighbours. Each child gets its preferred
 * length on that axis and the container's full inner breadth across it. The preferred size, which
 * is also the minimum, adds up the lengths and gaps and takes the largest breadth.
 */
package com.bravavex.gui.swing.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible children of a container one after the other along an
 * axis (0: in a row, 1: in a column) with a gap between them, each at its
 * preferred length and the full breadth of the container.
 */
public class ResizableLayout implements LayoutManager {

    private final int axis;
    private final int gap;

    public ResizableLayout(int axis, int gap) {
        this.axis = axis;
        this.gap = gap;
    }

    /**
     * Children are read from the container at layout time, so nothing is tracked here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int length = 0;
        int breadth = 0;
        int count = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            if (!comp.isVisible()) {
                continue;
            }
            Dimension pref = comp.getPreferredSize();
            length += axis == 0 ? pref.width : pref.height;
            breadth = Math.max(breadth, axis == 0 ? pref.height : pref.width);
            count++;
        }
        // Gaps fall only between visible children. With widths 10, 20 and 30 and a gap of 4 along
        // axis 0, the length is 60 + 2*4 = 68; with no visible child it stays 0.
        length += Math.max(0, count - 1) * gap;
        Insets insets = parent.getInsets();
        // Insets are added on both sides. With insets of 2 and a largest height of 8, the example
        // gives 72 by 12.
        return axis == 0
                ? new Dimension(length + insets.left + insets.right, breadth + insets.top + insets.bottom)
                : new Dimension(breadth + insets.left + insets.right, length + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int pos = axis == 0 ? insets.left : insets.top;
        // The breadth comes from the container's actual size, not from the children, so every
        // child spans it; children are not shrunk when their lengths overrun the container.
        int breadth = axis == 0
                ? parent.getHeight() - insets.top - insets.bottom
                : parent.getWidth() - insets.left - insets.right;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            // Invisible children take neither space nor gap.
            if (!comp.isVisible()) {
                continue;
            }
            Dimension pref = comp.getPreferredSize();
            if (axis == 0) {
                comp.setBounds(pos, insets.top, pref.width, breadth);
                pos += pref.width + gap;
            } else {
                comp.setBounds(insets.left, pos, breadth, pref.height);
                pos += pref.height + gap;
            }
        }
    }
}
