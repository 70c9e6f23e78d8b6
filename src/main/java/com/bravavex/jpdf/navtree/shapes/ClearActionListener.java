/*
 * Calls the renderer's clearAll for each action event, without reading the event itself.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    
    private final PageRenderer renderer;
    
    ClearActionListener(PageRenderer renderer) {
        this.renderer = renderer;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.clearAll();
    }
    
}
