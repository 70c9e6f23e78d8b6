/*
 * Listens for property changes on annotations for a ShapeManager. While PageRenderer.flag is
 * unset, a change whose name matches propertyNameKey hands its old and new values to
 * onShapeBoundsChanged. Every other change from an annotation just repaints that annotation's
 * bounds, and events from other sources are ignored.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ShapeBoundsListener implements PropertyChangeListener {
    
    private final ShapeManager shapeManager;
    private static final String propertyNameKey = ("").intern();
    
    ShapeBoundsListener(ShapeManager shapeManager) {
        this.shapeManager = shapeManager;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
		boolean b = PageRenderer.flag;
        if (evt.getSource() instanceof Annotation) {
            if (!b) {
                if (propertyNameKey.equals(evt.getPropertyName())) {
                    // Both values are cast to Rectangle, so this property must carry bounds
                    // objects or the cast throws.
                    shapeManager.onShapeBoundsChanged((Annotation) evt.getSource(),
                        (Rectangle) evt.getOldValue(), (Rectangle) evt.getNewValue());
                    if (!b) {
                        return;
                    }
                }
            }
            shapeManager.repaintShape((Annotation) evt.getSource()); 
        }
    }
    
}
