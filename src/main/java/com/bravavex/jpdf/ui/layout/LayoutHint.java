/*
 * Shared boolean constants that implementing classes can use as ENABLED and DISABLED without
 * qualification.
 */
package com.bravavex.jpdf.ui.layout;

public interface LayoutHint {
    final static boolean ENABLED = true;
    final static boolean DISABLED = false;
}
