/*
 * Contract for a layout constraint that reports whether it fills and gives a preferred width.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.Component;

public interface SizePolicy {
    public boolean isFill();
    public float getPreferredWidth(Component c);
}
