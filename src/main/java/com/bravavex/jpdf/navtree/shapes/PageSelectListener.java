/*
 * On each action event, passes pageCommand and the stored page index, boxed as an Integer, to the
 * renderer fixed at construction; the event object goes unused.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSelectListener implements ActionListener {
    
    private final int pageIndex;
    private final PageRenderer renderer;
    
    private static final String pageCommand = ("").intern();
    
    PageSelectListener(PageRenderer renderer, int pageIndex) {
        this.renderer = renderer;
        this.pageIndex = pageIndex;
    }
    
    public void actionPerformed(ActionEvent evt) {
        renderer.runCommand(pageCommand, new Integer(pageIndex));
    }
    
}
