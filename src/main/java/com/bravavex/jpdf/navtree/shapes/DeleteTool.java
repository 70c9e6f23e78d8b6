package com.bravavex.jpdf.navtree.shapes;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Edit tool for deleting a shape via mouse event.
 */
public final class DeleteTool extends BaseTool {
    
    private static final String deleteCommand = ("").intern();
    
    /**
     * Constructs a new delete tool.
     */
    public DeleteTool(BoxMarkup model, Annotation annotation, int type) {
        super(model, annotation, type);
    }
    
    public boolean handleClick(Point point, int modifiers, int clickCount) {
        Rectangle area = model.getBounds();
        ShapeManager shapeManager = model.getManager();
        shapeManager.removeShape(model);
        shapeManager.getPanel().runCommand(deleteCommand, area);
        return true;
    }
}
