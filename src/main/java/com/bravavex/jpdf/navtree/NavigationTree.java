/*
 * Single-selection, read-only JTree whose cells are drawn by IconTreeCellRenderer from
 * IconLabelNode labels and icon keys. Every constructor ends with configure, which installs that
 * renderer. Only the no-argument constructor also creates a hidden IconLabelNode root. addChild,
 * removeNode and refresh work through the DefaultTreeModel, so the view is notified of each
 * change. getRootNode and the model methods expect the root to be an IconLabelNode inside a
 * DefaultTreeModel.
 */
package com.bravavex.jpdf.navtree;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree whose nodes are displayed with their label, along with their icon.
 *
 */
public final class NavigationTree extends JTree {

    private static final String stringTable = decrypt("");

    /**
     * Only this constructor replaces the model with an IconLabelNode root. The others keep the
     * model that JTree builds from the argument.
     */
    public NavigationTree() {
        super();
        createRoot();
        configure();
    }

    public NavigationTree(Hashtable value) {
        super(value);
        configure();
    }

    public NavigationTree(Object[] value) {
        super(value);
        configure();
    }

    public NavigationTree(TreeModel newModel) {
        super(newModel);
        configure();
    }

    public NavigationTree(TreeNode value) {
        super(value);
        configure();
    }

    public NavigationTree(TreeNode value, boolean asksAllowsChildren) {
        super(value, asksAllowsChildren);
        configure();
    }

    public NavigationTree(Vector value) {
        super(value);
        configure();
    }

    public void createRoot() {
        IconLabelNode root = new IconLabelNode(stringTable);
        setRoot(root);
        setRootVisible(false);
    }

    /**
     * Throws ClassCastException when the root is some other node type, such as the nodes JTree
     * builds from a Hashtable, Vector or array.
     */
    public IconLabelNode getRootNode() {
        return (IconLabelNode)this.getModel().getRoot();
    }

    private void configure() {
        this.setEditable(false);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setShowsRootHandles(true);
        this.setRootVisible(false);
        // Installed last. setBackground relies on the renderer being this type.
        IconTreeCellRenderer renderer = new IconTreeCellRenderer();
        this.setCellRenderer(renderer);
    }

    /**
     * A null parent means the root. The child is appended after the existing children, and
     * insertNodeInto notifies the view of the insertion.
     */
    public void addChild(IconLabelNode nodeName, IconLabelNode newChild) {
        IconLabelNode parentNode = nodeName;
        if (parentNode == null)
            parentNode = getRootNode();

        ((DefaultTreeModel)this.getModel()).insertNodeInto(newChild, parentNode, parentNode.getChildCount());
    }

    /**
     * reload reports a structure change from the root, so the view redraws after nodes were
     * changed without model calls.
     */
    public void refresh() {
        DefaultTreeModel model = (DefaultTreeModel)this.getModel();
        if (model == null)
            return;
        model.reload();
    }

    /**
     * removeNodeFromParent rejects a node that has no parent, such as the root.
     */
    protected void removeNode(IconLabelNode node) {
        ((DefaultTreeModel)this.getModel()).removeNodeFromParent(node);
    }

    /**
     * Builds a fresh DefaultTreeModel on each call, so the tree stops using the old model.
     */
    public void setRoot(IconLabelNode root) {
        this.setModel(new DefaultTreeModel(root));
    }

    public void setBackground(Color background) {
        super.setBackground(background);

        // When no renderer is set yet, only the tree's own background changes. Otherwise,
        // unselected cells take the same colour.
        IconTreeCellRenderer renderer = (IconTreeCellRenderer)this.getCellRenderer();
        if (renderer == null)
            return;

        renderer.setBackgroundNonSelectionColor(background);
    }

    /**
     * Same scheme as IconCache.decrypt, but with a different set of five keys.
     */
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
