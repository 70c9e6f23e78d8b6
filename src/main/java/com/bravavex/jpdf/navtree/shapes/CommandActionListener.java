/*
 * Runs the renderer's doCommand for every action event it receives; the renderer is fixed at
 * construction and the event object is ignored.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that has a reference to the panel
 */
class CommandActionListener implements ActionListener {
    
    private final PageRenderer renderer;
    
    CommandActionListener(PageRenderer renderer) {
        this.renderer = renderer;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.doCommand();
    }
    
}
