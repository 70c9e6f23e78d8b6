/*
 * Tells the owning tree step panel whether a non-root node is selected: false when the root is
 * chosen, true for any other node.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionEnabler implements TreeSelectionListener {

    private final TreeStepPanel owner;

    TreeSelectionEnabler(TreeStepPanel owner) {
        super();
        this.owner = owner;
        return;
    }

    public void valueChanged(final TreeSelectionEvent event) {
        // The event source must be a JTree holding DefaultMutableTreeNode nodes, or the casts
        // throw ClassCastException.
        JTree tree = (JTree) event.getSource();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
                .getLastSelectedPathComponent();
        // A cleared selection leaves the owner's state unchanged.
        if (node == null ) {
            return;
        }
        if (node.isRoot()) {
            this.owner.setNodeSelected(false);
            return;
        }
        this.owner.setNodeSelected(true);
        return;
    }

}
