/*
 * Calls reset on the renderer fixed at construction each time an action fires, without reading the
 * event.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    
    private final PageRenderer renderer;
    
    ResetActionListener(PageRenderer renderer) {
        this.renderer = renderer;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.reset();
    }
    
}
