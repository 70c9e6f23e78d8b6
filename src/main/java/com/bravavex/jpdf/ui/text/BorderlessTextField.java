/*
 * A JTextField with an empty border, which setUI restores after every look-and-feel install,
 * including the one during construction.
 */
package com.bravavex.jpdf.ui.text;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.TextUI;

class BorderlessTextField extends JTextField {
    private final EditableField editable;

    BorderlessTextField(EditableField ed, int col) {
        super(col);
        editable = ed;
    }

    public void setUI(TextUI tui) {
        super.setUI(tui);
        setBorder(BorderFactory.createEmptyBorder());
    }
}
