package com.bravavex.jpdf.navtree;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

public class NavigationTreeTest {

    @Test
    public void rendersTheBaseNodesOfATreeBuiltFromAnArray() {
        NavigationTree tree = new NavigationTree(new Object[] { "first", "second" });
        Object node = tree.getPathForRow(1).getLastPathComponent();
        JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
        assertEquals("second", label.getText());
    }
}
