package com.bravavex.jpdf.ui.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

import com.bravavex.jpdf.ui.layout.SizePolicy;

/**
 * Lays out the components of a container in one row, with a gap between
 * them and above and below them. A component's SizePolicy gives its width:
 * a component that does not fill gets its preferred width (or the fixed
 * width of its policy), the components that fill share the width left over
 * in proportion to their weights. A component added without a policy keeps
 * its preferred width. Every component gets the full height.
 */
public class GapLayout implements LayoutManager2 {

    private final int hgap;
    private final int vgap;
    private final Map policies = new HashMap();

    public GapLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof SizePolicy) {
            policies.put(comp, constraints);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        policies.remove(comp);
    }

    private boolean fills(Component comp) {
        SizePolicy policy = (SizePolicy) policies.get(comp);
        return policy != null && policy.isFill();
    }

    /** The width of a component that does not fill, or the weight of one that does. */
    private float widthOf(Component comp) {
        SizePolicy policy = (SizePolicy) policies.get(comp);
        return policy == null ? comp.getPreferredSize().width : policy.getPreferredWidth(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int n = parent.getComponentCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < n; i++) {
            Component comp = parent.getComponent(i);
            Dimension pref = comp.getPreferredSize();
            width += fills(comp) ? pref.width : (int) widthOf(comp);
            height = Math.max(height, pref.height);
        }
        width += Math.max(0, n - 1) * hgap;
        return new Dimension(insets.left + insets.right + width,
                insets.top + insets.bottom + height + 2 * vgap);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int n = parent.getComponentCount();
        int free = parent.getWidth() - insets.left - insets.right - Math.max(0, n - 1) * hgap;
        float weights = 0;
        for (int i = 0; i < n; i++) {
            Component comp = parent.getComponent(i);
            if (fills(comp)) {
                weights += widthOf(comp);
            } else {
                free -= (int) widthOf(comp);
            }
        }
        free = Math.max(0, free);
        int height = parent.getHeight() - insets.top - insets.bottom - 2 * vgap;
        int x = insets.left;
        for (int i = 0; i < n; i++) {
            Component comp = parent.getComponent(i);
            int width = fills(comp)
                    ? (weights > 0 ? Math.round(free * widthOf(comp) / weights) : 0)
                    : (int) widthOf(comp);
            comp.setBounds(x, insets.top + vgap, width, height);
            x += width + hgap;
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
