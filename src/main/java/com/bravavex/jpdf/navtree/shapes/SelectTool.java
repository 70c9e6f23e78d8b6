package com.bravavex.jpdf.navtree.shapes;

import java.awt.Point;

/**
 * Edit tool for moving or resizing a shape via mouse drags. Modifies the bounds of a shape.
 */
public class SelectTool extends BaseTool {
    
    /**
     * Constructs a new selection tool for a specified shape.
     */
    public SelectTool(Markup model) {
        super(model);
    }
    
    public boolean handleClick(Point point, int modifiers, int clickCount) {
		boolean b = PageRenderer.flag;
        EditableMarkup em = (EditableMarkup) model;
        if (!b) {
            if (em.getActiveHandle() != null) {
                return true;
            }
        }
        boolean selected = em.isSelected();
        if (b) {
            return selected;
        }
        if (!selected) {
            model.getManager().removeShape(model);
        }
        return true;
    }
}
