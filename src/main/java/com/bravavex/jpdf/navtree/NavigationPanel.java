package com.bravavex.jpdf.navtree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * The side panel of the viewer: a {@link NavigationTree} under two buttons that
 * expand and collapse all of its nodes.
 */
public final class NavigationPanel extends JPanel {

    private final NavigationTree tree;

    public NavigationPanel(NavigationTree tree) {
        super(new BorderLayout());
        this.tree = tree;

        JButton expandButton = new JButton(UIManager.getIcon("Tree.expandedIcon"));
        expandButton.addActionListener(new ForwardingActionListener(this));
        JButton collapseButton = new JButton(UIManager.getIcon("Tree.collapsedIcon"));
        collapseButton.addActionListener(new DelegatingActionListener(this));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(expandButton);
        buttons.add(collapseButton);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public NavigationTree getTree() {
        return tree;
    }

    /**
     * Expands all nodes of the tree.
     */
    void handleActionEvent(ActionEvent e) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /**
     * Collapses all nodes of the tree.
     */
    void handleEvent(ActionEvent e) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
    }
}
