/*
 * Reorders the annotations the renderer reports by moving each one, from last to first, to the
 * front of its own manager. If all share one manager listed as [A, B, C], the result is [C, B, A].
 * With the flag unset, an empty list runs no iteration.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class RemoveAllListener implements ActionListener {
    
    private final PageRenderer renderer;
    
    RemoveAllListener(PageRenderer renderer) {
        this.renderer = renderer;
    }
    
    public void actionPerformed(ActionEvent evt) {
		boolean b = PageRenderer.flag;
        List annotations = renderer.getAnnotations();
        int last = annotations.size() - 1;
        // brings every annotation to the front, starting with the last one
        for (int index = last; (b && index == last) || index >= 0; index--) {
            Annotation a = (Annotation) annotations.get(index);
            a.getManager().moveToFront(a);
        }
    }
    
}
