/*
 * Sends jumpCommand to the renderer along with the page index given at construction, wrapped in an
 * Integer, for every action event, without reading the event.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageMenuListener implements ActionListener {
    
    private final int pageIndex;
    private final PageRenderer renderer;
    
    private static final String jumpCommand = ("").intern();
    
    PageMenuListener(PageRenderer renderer, int pageIndex) {
        this.renderer = renderer;
        this.pageIndex = pageIndex;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.runCommand(jumpCommand, new Integer(pageIndex));
    }
    
}
