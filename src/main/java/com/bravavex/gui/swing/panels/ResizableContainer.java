package com.bravavex.gui.swing.panels;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * A container whose children are laid out in a row (direction 0) or in a
 * column (any other direction); its UI delegate chooses the layout.
 */
public class ResizableContainer extends JComponent {

    private int direction;

    public ResizableContainer() {
        updateUI();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        int old = this.direction;
        this.direction = direction;
        firePropertyChange("direction", old, direction);
    }

    public void setUI(ComponentUI ui) {
        super.setUI(ui);
    }

    public void updateUI() {
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        }
    }

    public String getUIClassID() {
        return "ResizableContainerUI";
    }
}
