/*
 * Base mouse tool for editing a Markup: handlePress records the mouse position, and each
 * handleDrag applies the offset from that position to the markup before storing the new one, so a
 * press must come before drags. With handle index -1 the whole markup is moved. Any other index is
 * passed to the markup's dragHandle, whose returned bits then flip the stored handle to the
 * opposite side. Subclasses override handleClick and reuse the stored position through the
 * protected getters.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Point;

public class BaseTool implements PointTool {
    
    protected Markup model;
    
    /**
     * Handle being dragged, where -1 means the whole markup moves; it can change in the middle of
     * a drag when the markup reports a flip.
     */
    private int handleIndex;
    
    /**
     * Last mouse position, from which each drag offset is measured.
     */
    private double lastX;
    private double lastY;
    
    public BaseTool(Markup model) {
        this(model, null);
    }
    
    public BaseTool(Markup model, Annotation shape) {
        this(model, shape, -1);
    }
    
    public BaseTool(Markup model, Annotation shape, int handleIndex) {
        this.model = model;
        this.handleIndex = handleIndex;
    }

    public boolean handleClick(Point point, int modifiers, int clickCount) {
        return true;
    }
    
    public void handleDrag(Point point) {
		boolean b = PageRenderer.flag;
        int h = getHandleIndex();
        if (!b) {
            switch (getHandleIndex()) {
                case -1 :
                    // The offset is taken from the previous drag point, not from the press,
                    // because rememberPoint runs after every step.
                    model.move(point.getX() - getLastX(), point.getY() - getLastY());
                    if (!b) {
                        rememberPoint(point);
                        return;
                    }
                default :
                    // The offsets are truncated to int here, while move above receives doubles;
                    // the returned value carries the flip bits that resolveHandle reads.
                    h = model.dragHandle(getHandleIndex(), (int) (point.getX() - getLastX()), (int) (point.getY() - getLastY()));
                
            }}
        // For example, dragging handle 1 when dragHandle returns 3 first swaps 1 to 3, then 3 to
        // 9, so the opposite corner becomes the active handle.
        handleIndex = resolveHandle(getHandleIndex(), h);
        rememberPoint(point);
    }
    
    protected double getLastX() {
        return lastX;
    }
    
    protected double getLastY() {
        return lastY;
    }

    protected int getHandleIndex() {
        return handleIndex;
    }
    
    /**
     * Moves the handle to the opposite side: bit 1 swaps left and right, bit 2 swaps top and bottom.
     */
    private int resolveHandle(int currentHandle, int preferredHandle) {
		boolean b = PageRenderer.flag;
        int h = currentHandle;
        if (!b) {
            // Handles 2, 5 and 8 are unaffected by this bit, and the two checks run in sequence,
            // so a corner can be flipped by both.
            if ((preferredHandle & 1) == 1) {
                switch (h) {
                    case 1 :
                        h = 3;
                        break;
                    case 3 :
                        h = 1;
                        break;
                    case 4 :
                        h = 6;
                        break;
                    case 6 :
                        h = 4;
                        break;
                    case 7 :
                        h = 9;
                        break;
                    case 9 :
                        h = 7;
                        break;
                }
            }
            if ((preferredHandle & 2) == 2) {
                switch (h) {
                    case 1 :
                        h = 7;
                        break;
                    case 2 :
                        h = 8;
                        break;
                    case 3 :
                        h = 9;
                        break;
                    case 7 :
                        h = 1;
                        break;
                    case 8 :
                        h = 2;
                        break;
                    case 9 :
                        h = 3;
                        break;
                }
            }
        }
        return h;
    }
    
    public void handlePress(Point point) {
        rememberPoint(point);
    }

    protected void rememberPoint(Point point) {
        lastX = point.getX();
        lastY = point.getY();
    }
    
}
