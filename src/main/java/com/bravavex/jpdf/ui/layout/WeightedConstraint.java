/*
 * Holds a fill flag and a weight that a layout reads through SizePolicy.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.Component;

public final class WeightedConstraint implements SizePolicy, LayoutHint {
    protected boolean fill;
    protected float weight;

    public WeightedConstraint() {
        this(false, 1f);
    }

    public WeightedConstraint(int w) {
        // An int weight always turns fill on: new WeightedConstraint(3) fills with weight 3.
        this(true, w);
    }

    public WeightedConstraint(boolean f) {
        this(f, 1f);
    }

    public WeightedConstraint(boolean f, float w) {
        fill = f;
        weight = w;
    }

    public boolean isFill() {
        return fill;
    }

    public float getPreferredWidth(Component c) {
        // A non-fill constraint with the default weight uses the component's
        // preferred width instead.
        if (!fill && weight == 1) {
            // So the no-argument constraint returns the component's preferred width, while new
            // WeightedConstraint(false, 2f) returns 2.
            return c.getPreferredSize().width;
        }

        return weight;
    }
}
