package com.bravavex.gui.swing.panels.laf.plaf;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.bravavex.gui.swing.panels.ToggleComponent;

/**
 * UI delegate of a ToggleComponent: it configures the component and gives it
 * its border.
 */
public class ToolbarBaseUI extends ComponentUI {

    public static int mode = 0;

    public ToggleComponent toggle;

    public void installUI(JComponent c) {
        toggle = (ToggleComponent) c;
        configureButton();
        toggle.setBorder(createBorder());
    }

    public void uninstallUI(JComponent c) {
        toggle.setBorder(null);
        toggle = null;
    }

    /** Sets the properties of the component. */
    protected void configureButton() {
        toggle.setOpaque(true);
    }

    /** Makes the border of the component. */
    protected Border createBorder() {
        return new BaseBorder(this);
    }
}
