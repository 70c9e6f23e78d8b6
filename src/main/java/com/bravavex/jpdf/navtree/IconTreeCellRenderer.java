/*
 * Draws navigation tree cells. The default renderer sets colours and the standard icon first. For
 * IconLabelNode values, the node's label then replaces the text, and a cached icon replaces the
 * icon when one is found.
 */
package com.bravavex.jpdf.navtree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconTreeCellRenderer extends DefaultTreeCellRenderer {

    public IconTreeCellRenderer() {
    }

    /**
     * Sets the value of the current tree cell to <code>value</code>
     *
     * @return the <code>Component</code> that the renderer uses to draw the
     *		value
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // Runs first so that selection colours and the default icon are set. Any other node type
        // is drawn exactly as the default renderer draws it.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (!(value instanceof IconLabelNode))
            return this;

        IconCache iconCache = IconCache.getInstance();
        IconLabelNode theNode = (IconLabelNode)value;
        String iconKey = theNode.getIconKey();

        if (iconCache != null && iconKey != null) {
            ImageIcon icon = iconCache.getIcon(iconKey);
            if (icon != null)
                setIcon(icon);
        }

        setText(theNode.getLabel());

        return this;
    }
}
