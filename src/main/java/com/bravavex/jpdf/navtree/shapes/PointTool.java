package com.bravavex.jpdf.navtree.shapes;

import java.awt.Point;

/**
 * Interface contributing means to handle mouse presses, releases and drags that edit a <code>Markup</code>.
 */
public interface PointTool {
    
    /**
     * Called in case a relevant mouse pressed or mouse released event occurs.
     * @param point The current mouse position.
     * @param modifiers The event type, such as <code>MouseEvent.MOUSE_PRESSED</code>.
     * @param clickCount The click count of the event. */
    public boolean handleClick(Point point, int modifiers, int clickCount);
    
    /**
     * Called in case a relevant mouse drag event occurs.
     * @param point The current mouse position. */
    public void handleDrag(Point point);
    
    public void handlePress(Point point);
    
}
