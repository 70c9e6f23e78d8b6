package com.bravavex.jpdf.ui.view;

import javax.swing.JPanel;

/**
 * The base of the document views: a panel whose property changes can be
 * fired by the objects that drive it.
 */
public abstract class AbstractView extends JPanel {

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }
}
