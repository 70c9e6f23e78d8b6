package com.bravavex.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The settings of a tool model: whether the close group of the tool bar is
 * shown.
 * 
 */

public class ToolSettings {

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private boolean closeGroupShown = true;

    public boolean isCloseGroupShown() {
        return closeGroupShown;
    }

    public void addPanelListener(String propertyName, PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(propertyName, l);
    }
}
