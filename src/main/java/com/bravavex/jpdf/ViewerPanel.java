package com.bravavex.jpdf;

import javax.swing.JPanel;

/**
 * A panel of two steps; StepOneListener and StepTwoListener tell its
 * listeners which step is chosen.
 */
public class ViewerPanel extends JPanel {

    /** Tells the listeners of the panel that the step changed. */
    public void notifyStepChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }
}
