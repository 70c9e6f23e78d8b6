package com.bravavex.jpdf.ui.layout;

import java.awt.FlowLayout;

/**
 * Lays out buttons, or the sections of a dialog, in a row from the left.
 */
public class ButtonFlowLayout extends FlowLayout {

    public ButtonFlowLayout() {
        super(FlowLayout.LEFT);
    }
}
