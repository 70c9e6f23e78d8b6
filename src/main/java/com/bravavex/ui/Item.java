package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * One step of a tool: it shows a component, takes the context of the
 * running action and is validated before the tool moves on.
 * 
 */

public interface Item {

    String getName();

    String getDescription();

    Icon getIcon();

    Component getComponent();

    boolean isEnabled();

    boolean isSelected();

    void perform(ActionContext ctx);

    void validate() throws ItemException;

    void reset();

    void refresh();

    Dimension getPreferredSize();

    void addPropertyChangeListener(PropertyChangeListener l);

    void removePropertyChangeListener(PropertyChangeListener l);
}
