/*
 * Adds a selected flag and the number of the dragged handle to the box. When the box is selected,
 * paint draws eight small squares at the corners and edge midpoints, numbered 1 to 9 row by row
 * with the centre 5 left out.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A rectangle that can be selected; a selected one shows its handles.
 */
public class EditableMarkup extends BoxMarkup {

    private static final int HANDLE = 4;

    private boolean selected;

    private Integer activeHandle;

    public EditableMarkup(Rectangle bounds) {
        super(bounds);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        ShapeManager m = getManager();
        // Without a manager nothing is repainted; only the flag changes.
        if (m != null)
            m.repaintArea(getBounds());
    }

    /**
     * @return the number of the handle being dragged, or null
     */
    public Integer getActiveHandle() {
        return activeHandle;
    }

    public void setActiveHandle(Integer handle) {
        activeHandle = handle;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (!selected)
            return;
        for (int h = 1; h <= 9; h++) {
            if (h == 5)
                continue;
            // Column (h-1)%3 and row (h-1)/3 each pick no, half or full extent. For example, h = 6
            // gives the right edge at mid height.
            int x = bounds.x + bounds.width * ((h - 1) % 3) / 2;
            int y = bounds.y + bounds.height * ((h - 1) / 3) / 2;
            g.fillRect(x - HANDLE / 2, y - HANDLE / 2, HANDLE, HANDLE);
        }
    }
}
