/*
 * A component with a vertical flag whose look comes from the delegate registered under
 * ToggleComponentUI.
 */
package com.bravavex.gui.swing.panels;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component that is laid out either horizontally or vertically and can be
 * toggled between the two.
 */
public class ToggleComponent extends JComponent {

    private boolean vertical;

    public ToggleComponent() {
        updateUI();
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        boolean old = this.vertical;
        this.vertical = vertical;
        firePropertyChange("vertical", old, vertical);
        // The change is fired first, then the component is revalidated and repainted so layout and
        // border follow the new orientation.
        revalidate();
        repaint();
    }

    public void setUI(javax.swing.plaf.ComponentUI ui) {
        super.setUI(ui);
    }

    public void updateUI() {
        // When no delegate is registered under this class ID, the component is left without a UI.
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        }
    }

    public String getUIClassID() {
        return "ToggleComponentUI";
    }
}
