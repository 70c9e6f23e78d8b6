/*
 * Shows one tree node per entry name read from a document's metadata. When a node is picked, the
 * view looks the name up as a resource and, if it is an image, previews it in a label on the
 * right. The constructor builds the split pane through lazily created getters, which also creates
 * the preview label that selection handling writes into. setDocument replaces the tree model and
 * must run before selections are handled, since valueChanged reads the stored document.
 * showInDialog wraps the whole view in a modal dialog.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.forms.FormEditor;
import com.bravavex.jpdf.objects.image.ImageResource;
import com.bravavex.jpdf.objects.PdfDictionary;

public class DocumentTreeView extends JPanel implements TreeSelectionListener {

    /**
     * Text constants filled once by the static initializer: index 0 labels the tree root, and
     * index 1 is the layout constraint used when adding child components.
     */
    private static final String[] texts;

    static {
        texts = new String[] { decode(""), decode("") };
    }

    /**
     * XOR-decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Shows the named entries of a document in a modal dialog.
     */
    public static final void showInDialog(PdfDocument document, Component parent)
            throws IOException, PdfException {

        JDialog dialog = new JDialog(Dialogs.getOwner(parent));

        // Because the dialog is modal, setVisible below blocks until the user closes it, so
        // dispose runs only afterwards.
        dialog.setModal(true);

        DocumentTreeView tree = new DocumentTreeView();

        // Setting the document before pack means the tree already holds its nodes when the dialog
        // size is computed.
        tree.setDocument(document);

        dialog.getContentPane().add(tree);
        dialog.pack();
        Dialogs.center(dialog);
        dialog.setVisible(true);
        dialog.dispose();

        return;
    }

    private JSplitPane splitPane = null;

    private JScrollPane treeScroll = null;

    private JScrollPane previewScroll = null;

    private JTree tree = null;

    private JPanel previewPanel = null;

    private JLabel previewLabel = null;

    private PdfDocument document;

    /**
     * Name of the last selected non-root node. It is set to null when the root is selected and
     * keeps its value when the selection is emptied.
     */
    private String selectedName;

    public DocumentTreeView() {
        this.buildLayout();
        return;
    }

    /**
     * External listeners are added to the same tree, so they receive events alongside this view's
     * own valueChanged.
     */
    public void addTreeSelectionListener2(TreeSelectionListener listener) {
        getTree().addTreeSelectionListener(listener);
        return;
    }

    /**
     * The root is labeled with texts[0], and each key of the metadata entry map becomes one leaf
     * in the map's iteration order. An empty map yields a lone root, and non-String keys make the
     * cast throw ClassCastException.
     */
    private DefaultMutableTreeNode buildTree() throws IOException, PdfException {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(texts[0]);
        FormEditor metadata = this.document.getMetadata();
        Map dict = metadata.newFieldAccessor().getEntries();
        Iterator keys = dict.keySet().iterator();
        while (keys.hasNext()) {
            String name = (String) keys.next();
            treeNode.add(new DefaultMutableTreeNode(name));
        }
        return treeNode;
    }

    private JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setLeftComponent(this.getTreeScroll());
            splitPane.setRightComponent(this.getPreviewScroll());
            // A proportional location, giving 40 percent of the width to the tree side.
            splitPane.setDividerLocation(0.4);
        }
        return splitPane;
    }

    /**
     * The label is created together with the panel, so previewLabel stays null until this getter
     * has run once.
     */
    private JPanel getPreviewPanel() {
        if (this.previewPanel == null) {
            previewLabel = new JLabel();
            previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
            previewLabel.setHorizontalTextPosition(JLabel.CENTER);
            previewLabel.setText(""); //$NON-NLS-1$
            previewPanel = new JPanel();
            previewPanel.setLayout(new BorderLayout());
            // An empty constraint string is turned into null, which BorderLayout places in the
            // center.
            previewPanel.add(previewLabel, texts[1].length() == 0 ? null : texts[1]);
        }
        return previewPanel;
    }

    private JScrollPane getPreviewScroll() {
        if (previewScroll == null) {
            previewScroll = new JScrollPane();
            previewScroll.setPreferredSize(new Dimension(320, 200));
            previewScroll.setViewportView(this.getPreviewPanel());
        }
        return previewScroll;
    }

    public String getSelectedName() {
        return selectedName;
    }

    private JScrollPane getTreeScroll() {
        if (this.treeScroll == null) {
            this.treeScroll = new JScrollPane();
            this.treeScroll.setViewportView(this.getTree());
        }
        return this.treeScroll;
    }

    /**
     * Created once. Single selection mode means getLastSelectedPathComponent reflects the one
     * chosen node, and the view registers itself as a listener here.
     */
    private JTree getTree() {
        if (tree == null) {
            tree = new JTree();
            tree.getSelectionModel().setSelectionMode(
                    TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.addTreeSelectionListener(this);
        }
        return tree;
    }

    /**
     * Building the split pane also runs getPreviewPanel, which makes previewLabel non-null before
     * any selection event can arrive.
     */
    private void buildLayout() {
        this.setLayout(new BorderLayout());
        this.add(this.getSplitPane(), texts[1].length() == 0 ? null : texts[1]);
        return;
    }

    /**
     * Each call rebuilds the tree from the new document and swaps in a fresh model, discarding the
     * previous nodes and selection.
     */
    public void setDocument(PdfDocument document) throws IOException, PdfException {
        this.document = document;
        DefaultMutableTreeNode treeNode = this.buildTree();
        DefaultTreeModel model = new DefaultTreeModel(treeNode);
        this.getTree().setModel(model);
        return;
    }

    public void valueChanged(TreeSelectionEvent e) {

        try {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTree()
                    .getLastSelectedPathComponent();
            // A null node means the selection was cleared; the previous name and preview are left
            // as they are.
            if (node == null) {
                return;
            }
            if (node.isRoot()) {
                selectedName = null;
                return;
            }

            Object nodeInfo = node.getUserObject();
            Object selected = nodeInfo;
            FormEditor metadata = this.document.getMetadata();
            // The name is stored before the lookup, so it stays set even when the resource is not
            // an image or the lookup throws.
            this.selectedName = selected.toString();
            PdfDictionary resource = metadata
                    .getFontResource(this.selectedName);
            // Non-image resources return without touching the label, so the preview from an
            // earlier image selection stays visible.
            if (!(resource instanceof ImageResource)) {
                return;
            }
            // The image is rendered against a white background before being wrapped in an icon.
            Image image = ((ImageResource) resource).toImage(Color.white).getImage();
            this.previewLabel.setIcon(new ImageIcon(image));
        } catch (Exception exc) {
            Dialogs.showError(exc);
        }

        return;
    }
}
