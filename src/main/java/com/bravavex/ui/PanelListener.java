package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PanelListener refreshes the close group of the tool bar whenever the
 * monitored settings property changes.
 *  
 */

class PanelListener implements PropertyChangeListener {
    
    private final ToolBar toolBar;
    
    PanelListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }
    
    public void propertyChange(PropertyChangeEvent ev) {
        toolBar.refreshCloseGroup();
    }
}
