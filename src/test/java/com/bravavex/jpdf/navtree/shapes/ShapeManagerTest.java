/*
 * Exercises markup shapes and their editing tools. A BoxMarkup set on a PageRenderer shares the
 * page's shape manager. BaseTool moves the box by the drag delta and, when built with 9, resizes
 * it instead. DeleteTool removes the box from both the manager and the page annotations.
 * FreehandTool adds a point for each single release click, but not for a double press at the last
 * point.
 */
package com.bravavex.jpdf.navtree.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ShapeManagerTest {

    @Test
    public void toolsMoveResizeAndDeleteShapes() {
        PageRenderer page = new PageRenderer();
        BoxMarkup box = new BoxMarkup(new Rectangle(10, 10, 20, 20));
        List shapes = new ArrayList();
        shapes.add(box);
        page.setAnnotations(shapes);
        // Setting the annotations hands each shape the page's manager.
        assertEquals(page.getShapeManager(), box.getManager());

        BaseTool move = new BaseTool(box);
        move.handlePress(new Point(15, 15));
        move.handleDrag(new Point(25, 20));
        // The drag from (15,15) to (25,20) is (+10,+5), so the origin moves from (10,10) to
        // (20,15) and the size stays 20 by 20.
        assertEquals(new Rectangle(20, 15, 20, 20), box.getBounds());

        BaseTool resize = new BaseTool(box, box, 9);
        resize.handlePress(new Point(40, 35));
        resize.handleDrag(new Point(50, 45));
        // The press at (40,35) is the bottom-right corner; dragging to (50,45) grows width and
        // height by 10 to 30 and leaves the origin in place.
        assertEquals(new Rectangle(20, 15, 30, 30), box.getBounds());

        new DeleteTool(box, box, -1).handleClick(new Point(30, 30), 0, 1);
        assertFalse(page.getShapeManager().getShapes().contains(box));
        // The deletion reaches both the manager's shapes and the page's annotation list.
        assertTrue(page.getAnnotations().isEmpty());
    }

    @Test
    public void freehandToolAddsPoints() {
        FreehandMarkup line = new FreehandMarkup(0, 0);
        FreehandTool tool = new FreehandTool(line, true, 0);
        tool.handleClick(new Point(10, 5), MouseEvent.MOUSE_RELEASED, 1);
        tool.handleClick(new Point(20, 30), MouseEvent.MOUSE_RELEASED, 1);
        // The starting point (0,0) plus two clicks gives three points, whose bounds span (0,0) to
        // (20,30).
        assertEquals(3, line.pointCount);
        assertEquals(new Rectangle(0, 0, 20, 30), line.getBounds());
    }

    @Test
    public void freehandDoubleClickKeepsALastPointFarLeftAndAbove() {
        FreehandMarkup line = new FreehandMarkup(0, 0);
        FreehandTool tool = new FreehandTool(line, true, 0);
        tool.handleClick(new Point(50, 50), MouseEvent.MOUSE_RELEASED, 1);
        tool.handleClick(new Point(10, 5), MouseEvent.MOUSE_RELEASED, 1);
        tool.handleClick(new Point(10, 5), MouseEvent.MOUSE_PRESSED, 2);
        // The double press at the same place as the last point adds nothing, so the count stays at
        // 3.
        assertEquals(3, line.pointCount);
    }
}
