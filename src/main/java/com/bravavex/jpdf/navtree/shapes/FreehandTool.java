/*
 * Mouse tool for a freehand markup whose points are stored as x,y pairs in a flat coords array,
 * with pointCount pairs in use. In adding mode, a mouse release appends a point and makes it the
 * one that later drags move. A double press may drop the last point. Each drag shifts the point at
 * index by the mouse offset and refreshes the markup bounds.
 */
package com.bravavex.jpdf.navtree.shapes;

import com.bravavex.jpdf.objects.PdfCounter;
import java.awt.Point;
import java.awt.event.MouseEvent;

public final class FreehandTool extends BaseTool {
    
    private boolean addingPoint;
    /**
     * This is a point number, not an array offset; its x sits at coords[index * 2] and its y right
     * after.
     */
    private int index;
    
    /**
     * Constructs a new freehand tool for a specified shape and state. 
     * @param model The shape being edited.
     * @param addingPoint True when a new point is added, false when editing.
     * @param index The index of the point to be edited.
     */
    public FreehandTool(FreehandMarkup model, boolean addingPoint, int index) {
        super(model);
        this.addingPoint = addingPoint;
        this.index = index;
    }
    
    public boolean handleClick(Point point, int modifiers, int clickCount) {
		boolean b = PageRenderer.flag;
        boolean consumed = true;
        FreehandMarkup sh = (FreehandMarkup) model;
        
        if (!b) {
            if (modifiers == MouseEvent.MOUSE_RELEASED) {
                if (addingPoint) {
                    // Offset of the new pair: with pointCount 3 this is 6, the array grows to 8,
                    // and the new point becomes index 3.
                    int index = sh.pointCount * 2;
                    float[] coords = new float[index + 2];
                    System.arraycopy(sh.coords, 0, coords, 0, index);
                    coords[index] = (float) point.getX();
                    coords[index + 1] = (float) point.getY();
                    this.index = sh.pointCount++;
                    sh.coords = coords;
                    sh.updateBounds();
                    rememberPoint(point);
                    // Returning false leaves this release unconsumed.
                    consumed = false;
                }
                return consumed;
            }
            if (modifiers == MouseEvent.MOUSE_PRESSED) {
                if (clickCount == 2) {
                    // a double click drops the last point when it lies close to the one before
                    if (sh.pointCount > 2) {
                        // Offset of the last pair; the count check means a path never drops below
                        // two points through this branch.
                        int index = sh.pointCount * 2 - 2;
                        float diffX = sh.coords[index] - sh.coords[index - 2];
                        // Doubling the difference makes the 25 limit act as 12.5 per axis, so a
                        // last point at (110,100) after (100,100) gives dx 20 and dy 0 and is
                        // removed.
                        float dx = Math.abs(diffX + diffX);
                        float diffY = sh.coords[index + 1] - sh.coords[index - 1];
                        float dy = Math.abs(diffY + diffY);
                        if (dx <= 25.0F) {
                            if (dy <= 25.0F) {
                                float[] coords = new float[index];
                                System.arraycopy(sh.coords, 0, coords, 0, index);
                                sh.pointCount--;
                                sh.coords = coords;
                                sh.updateBounds();
                            }
                        }
                    }
                    return true;
                }
                // A single press only records the position, so the next drag measures from it.
                rememberPoint(point);
                return false;
            }
            return true;
        }
        // With the shared flag set, a release reports true only for odd click counts.
        if (modifiers == MouseEvent.MOUSE_RELEASED) {
            return (clickCount & 1) != 0;
        }
        return true;
    }

    public void handleDrag(Point point) {
		boolean b = PageRenderer.flag;
        FreehandMarkup sh = (FreehandMarkup) model;
        double dx = point.getX() - getLastX();
        double dy = point.getY() - getLastY();
        sh.coords[index * 2] += dx;
        sh.coords[index * 2 + 1] += dy;
        sh.updateBounds();
        rememberPoint(point);
        // When PdfCounter.count is nonzero, every drag inverts the shared PageRenderer.flag, which
        // this tool and the others read.
        if (PdfCounter.count != 0) {
            b = !b;
            PageRenderer.flag = b;}
    }
}
