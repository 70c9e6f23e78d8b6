package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * RefreshListener refreshes the new group of the tool bar whenever the
 * monitored model property changes.
 *  
 */

class RefreshListener implements PropertyChangeListener {
    
    private final ToolBar toolBar;
    
    RefreshListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }
    
    public void propertyChange(PropertyChangeEvent ev) {
        toolBar.refreshNewGroup();
    }
}
