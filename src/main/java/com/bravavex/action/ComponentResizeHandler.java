/*
 * Lets the user resize neighbouring components of a DockingPanel by dragging the gap between them.
 * While no button is held, mouseMoved sorts the components around the pointer into the panel's
 * four shared lists: pending and items on either side of a vertical gap, and groups and panels on
 * either side of a horizontal one. It then shows a resize cursor. mousePressed records the start
 * point, mouseDragged passes the pointer to the panel for feedback, and mouseReleased grows the
 * lists to every component aligned on the same edge, clamps the drag distance and hands it to the
 * layout manager. The lists and dragPoint are state shared with DockingPanel.
 */
package com.bravavex.action;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * One instance serves as both mouse and motion listener. Every handler does nothing while the
 * layout manager reports a root component.
 */
class ComponentResizeHandler extends MouseAdapter implements MouseMotionListener
{
    private final DockingPanel panel;
    
    /**
     * Null whenever no drag is in progress. mouseMoved only rebuilds the lists while it is null,
     * which keeps them fixed from press to release, and mouseReleased subtracts it from the
     * release point to get the drag distance.
     */
    Point pressPoint;
    /**
     * Holds the container's cursor from before the first resize cursor was set. It is captured
     * only while null, so a later resize cursor never overwrites it, and it is never cleared
     * afterwards.
     */
    Cursor savedCursor;
    
    ComponentResizeHandler(DockingPanel dockingPanel)
    {
        this.panel = dockingPanel;
        savedCursor = null;
    }

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        if (!this.panel.getLayoutManager().hasRootComponent())
        {
            // Clearing dragPoint and repainting the wrapper drops any feedback drawn for an
            // earlier drag.
            pressPoint = e.getPoint();
            panel.dragPoint = null;
            if (panel.dragEnabled)
                panel.getWrapper().repaint();            
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);
        if (!panel.getLayoutManager().hasRootComponent())
        {
            // extend each edge group with every component sharing the same edge
            if (panel.pending != null)
            {
                // The first entry is the reference component. Every child and every value in
                // itemsByName whose right edge matches its right edge joins pending. For example,
                // with a reference at x 0 and width 100, a component at x 40 with width 60 joins,
                // because its right edge is also 100.
                Component previous = (Component) panel.pending.get(0);
                for (int i = 0; i < panel.container.getComponentCount(); i++)
                {
                    Component component = panel.container.getComponent(i);
                    if (!panel.pending.contains(component))
                    {
                        if (component.getX() + component.getWidth() == previous.getX() + previous.getWidth())
                            panel.pending.add(component);
                    }
                }

                if (panel.itemsByName != null)
                {
                    Iterator iterator;
                    for (iterator = panel.itemsByName.values().iterator(); iterator.hasNext();)
                    {
                        Component component = (Component) iterator.next();
                        if (!panel.pending.contains(component))
                        {
                            if (component.getX() + component.getWidth() == previous.getX() + previous.getWidth())
                                panel.pending.add(component);
                        }
                    }

                }
            }
            // Components on the right of a vertical gap are matched by a shared left x.
            if (panel.items != null)
            {
                Component previous = (Component) panel.items.get(0);
                for (int i = 0; i < panel.container.getComponentCount(); i++)
                {
                    Component component = panel.container.getComponent(i);
                    if (!panel.items.contains(component))
                    {
                        if (component.getX() == previous.getX())
                            panel.items.add(component);
                    }
                }

                if (panel.itemsByName != null)
                {
                    Iterator iterator;
                    for (iterator = panel.itemsByName.values().iterator(); iterator.hasNext();)
                    {
                        Component component = (Component) iterator.next();
                        if (!panel.items.contains(component))
                        {
                            if (component.getX() == previous.getX())
                                panel.items.add(component);
                        }
                    }

                }
            }
            // Components above a horizontal gap are matched by a shared bottom edge (y + height).
            if (panel.groups != null)
            {
                Component previous = (Component) panel.groups.get(0);
                for (int i = 0; i < panel.container.getComponentCount(); i++)
                {
                    Component component = panel.container.getComponent(i);
                    if (!panel.groups.contains(component))
                    {
                        if (component.getY() + component.getHeight() == previous.getY() + previous.getHeight())
                            panel.groups.add(component);
                    }
                }

                if (panel.itemsByName != null)
                {
                    Iterator iterator;
                    for (iterator = panel.itemsByName.values().iterator(); iterator.hasNext();)
                    {
                        Component component = (Component) iterator.next();
                        if (!panel.groups.contains(component))
                        {
                            if (component.getY() + component.getHeight() == previous.getY() + previous.getHeight())
                                panel.groups.add(component);
                        }
                    }

                }
            }
            // Components below a horizontal gap are matched by a shared top y.
            if (panel.panels != null)
            {
                Component previous = (Component) panel.panels.get(0);
                for (int i = 0; i < panel.container.getComponentCount(); i++)
                {
                    Component component = panel.container.getComponent(i);
                    if (!panel.panels.contains(component))
                    {
                        if (component.getY() == previous.getY())
                            panel.panels.add(component);
                    }
                }

                if (panel.itemsByName != null)
                {
                    Iterator iterator;
                    for (iterator = panel.itemsByName.values().iterator(); iterator.hasNext();)
                    {
                        Component component = (Component) iterator.next();
                        if (!panel.panels.contains(component))
                        {
                            if (component.getY() == previous.getY())
                                panel.panels.add(component);
                        }
                    }

                }
            }
            // A horizontal resize takes priority when both pairs of lists are filled, matching the
            // order used in mouseDragged and mouseMoved. Each side receives the same clamped
            // shift, with opposite signs for the two sides.
            boolean adjust = false;
            if (panel.pending != null && panel.items != null)
            {
                adjust = true;
                int shift = computeHorizontalShift(e.getX() - pressPoint.x, panel.pending, panel.items);
                panel.getLayoutManager().adjustComponentList(panel.pending, 0, 0, shift, 0);
                panel.getLayoutManager().adjustComponentList(panel.items, shift, 0, -shift, 0);
            }
            else
            if (panel.groups != null && panel.panels != null)
            {
                adjust = true;
                int shift = computeVerticalShift(e.getY() - pressPoint.y, panel.groups, panel.panels);
                panel.getLayoutManager().adjustComponentList(panel.groups, 0, 0, 0, shift);
                panel.getLayoutManager().adjustComponentList(panel.panels, 0, shift, 0, -shift);
            }
            // The wrapper is laid out again first, then each list's components are validated and
            // repainted. The lists left null by the unused direction are skipped by
            // refreshComponents.
            if (adjust)
            {
                revalidateLayout();
                refreshComponents(panel.pending);
                refreshComponents(panel.items);
                refreshComponents(panel.panels);
                refreshComponents(panel.groups);
            }
            pressPoint = null;
            panel.dragPoint = null;
            if (panel.dragEnabled)
                panel.getWrapper().repaint();            
        }
    }

    private void revalidateLayout()
    {
        // Invalidating before validate forces the layout to be recomputed now, not on the next
        // validation pass.
        panel.getWrapper().invalidate();
        panel.getWrapper().validate();
    }

    // limits the shift so that no component ends up smaller than 20 pixels
    private int computeVerticalShift(int shift, ArrayList upper, ArrayList lower)
    {
        // The upper side is checked first. Example: height 50, verticalGap 5 and shift -40 give
        // change 5, so max becomes 15 and the returned shift is -25, which leaves 20 pixels once
        // the gap is subtracted.
        int max = 0;
        for (int i = 0; i < upper.size(); i++)
        {
            Component c = (Component) upper.get(i);
            int change = (c.getHeight() + shift) - panel.getLayoutManager().verticalGap;
            if (change < 20)
                max = Math.max(max, 20 - change);
        }

        // When the upper side needed a correction, the returned value is not also checked against
        // the lower side.
        if (max > 0)
        {
            shift += max;
            return shift;
        }
        // The lower side shrinks as the shift grows. Example: height 40, gap 5 and shift 30 give
        // change 5, so max becomes 15 and the returned shift is 15.
        for (int i = 0; i < lower.size(); i++)
        {
            Component c = (Component) lower.get(i);
            int change = (c.getHeight() - shift) - panel.getLayoutManager().verticalGap;
            if (change < 20)
                max = Math.max(max, 20 - change);
        }

        shift -= max;
        return shift;
    }

    // limits the shift so that no component ends up narrower than 20 pixels
    private int computeHorizontalShift(int shift, ArrayList upper, ArrayList lower)
    {
        // This follows the same two-step scheme as computeVerticalShift, using widths and
        // horizontalGap. Pending is the upper side and items the lower side.
        int max = 0;
        for (int i = 0; i < upper.size(); i++)
        {
            Component c = (Component) upper.get(i);
            int change = (c.getWidth() + shift) - panel.getLayoutManager().horizontalGap;
            if (change < 20)
                max = Math.max(max, 20 - change);
        }

        if (max > 0)
        {
            shift += max;
            return shift;
        }
        for (int i = 0; i < lower.size(); i++)
        {
            Component c = (Component) lower.get(i);
            int change = (c.getWidth() - shift) - panel.getLayoutManager().horizontalGap;
            if (change < 20)
                max = Math.max(max, 20 - change);
        }

        shift -= max;
        return shift;
    }

    /**
     * Accepts null because, after a resize in one direction, the lists for the other direction may
     * still be null.
     */
    private void refreshComponents(ArrayList list)
    {
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Component component = (Component) list.get(i);
                component.invalidate();
                component.validate();
                component.repaint();
            }

        }
    }

    /**
     * Only forwards the pointer. The lists were fixed before the press, since drag events do not
     * reach mouseMoved.
     */
    public void mouseDragged(MouseEvent e)
    {
        if (!panel.getLayoutManager().hasRootComponent())
            if (panel.pending != null && panel.items != null)
                panel.showHorizontalDrag(e.getPoint());
            else
            if (panel.groups != null && panel.panels != null)
                panel.showVerticalDrag(e.getPoint());
    }

    public void mouseMoved(MouseEvent e)
    {
        if (!panel.getLayoutManager().hasRootComponent())
        {
            // Rebuilding only before a press means that moving the pointer never replaces the
            // lists being resized.
            if (pressPoint == null)
            {
                int x = e.getX();
                int y = e.getY();
                panel.pending = null;
                panel.items = null;
                panel.groups = null;
                panel.panels = null;
                // collect the components whose edges lie within 8 pixels of the pointer
                for (int i = 0; i < panel.container.getComponentCount(); i++)
                {
                    // Each child must be a JComponent, or this cast throws.
                    JComponent component = (JComponent)panel.container.getComponent(i);
                    Rectangle r = component.getBounds();
                    // A component that holds the point 8 pixels to the right lies on the right of
                    // a gap, and one that holds the point 8 pixels to the left lies on its left.
                    // The else keeps a single component out of both lists. The vertical tests use
                    // the same scheme, 8 pixels above and below the pointer.
                    if (r.contains(x + 8, y))
                    {
                        if (panel.items == null)
                            panel.items = new ArrayList();
                        panel.items.add(component);
                    }
                    else
                    if (r.contains(x - 8, y))
                    {
                        if (panel.pending == null)
                            panel.pending = new ArrayList();
                        panel.pending.add(component);
                    }
                    if (r.contains(x, y - 8))
                    {
                        if (panel.groups == null)
                            panel.groups = new ArrayList();
                        panel.groups.add(component);
                    }
                    else
                    if (r.contains(x, y + 8))
                    {
                        if (panel.panels == null)
                            panel.panels = new ArrayList();
                        panel.panels.add(component);
                    }
                }
                // A resize cursor is shown only when both sides of a gap were found. With neither
                // pair found, the saved cursor is put back.
                if (panel.pending != null && panel.items != null)
                {
                    if (savedCursor == null)
                        savedCursor = panel.container.getCursor();
                    panel.container.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                }
                else
                if (panel.groups != null && panel.panels != null)
                {
                    if (savedCursor == null)
                        savedCursor = panel.container.getCursor();
                    panel.container.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                }
                else
                if (savedCursor != null)
                    panel.container.setCursor(savedCursor);
            }
        }
    }

    /**
     * The cursor is put back when the pointer leaves. savedCursor is kept, so later resize cursors
     * still return to the original.
     */
    public void mouseExited(MouseEvent e)
    {
        super.mouseExited(e);
        if (!panel.getLayoutManager().hasRootComponent())
        {
            if (savedCursor != null)
                panel.container.setCursor(savedCursor);
        }
    }
}
