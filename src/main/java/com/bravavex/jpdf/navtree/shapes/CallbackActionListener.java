/*
 * Forwards every action event to the renderer given at construction by calling its runCallback;
 * nothing in the event is read.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that has a reference to the panel
 */
class CallbackActionListener implements ActionListener {
    
    private final PageRenderer renderer;
    
    CallbackActionListener(PageRenderer renderer) {
        this.renderer = renderer;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.runCallback();
    }
    
}
