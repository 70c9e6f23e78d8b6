/*
 * Extends the Metal file chooser UI with a directory tree placed west of the chooser. Selecting a
 * directory node in the tree sets the chooser's current directory, and refreshDirectory goes the
 * other way, selecting the tree node of a given directory. updateChooserState ties the tree to the
 * chooser's selection mode and current directory. installComponents must run first, since until
 * then the tree is null and refreshDirectory returns at once. A property listener is added to the
 * chooser on install and removed on uninstall.
 */
package com.bravavex.filechooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A file chooser UI that shows, beside the files, a tree of the directories:
 * choosing a directory in the tree opens it in the chooser.
 */
public class FileChooserUI extends MetalFileChooserUI {

   /**
    * Kept from the constructor so the tree listener and refreshDirectory reach the chooser without
    * a parameter.
    */
   JFileChooser chooser;

   /**
    * Null until installComponents runs.
    */
   JTree tree;

   private PropertyChangeListener chooserListener;

   private BasicFileView fileView;

   public FileChooserUI(JFileChooser fc) {
      super(fc);
      chooser = fc;
   }

   public static ComponentUI createUI(JComponent c) {
      return new FileChooserUI((JFileChooser) c);
   }

   public void installComponents(JFileChooser fc) {
      super.installComponents(fc);
      tree = new JTree(new DirectoryTreeModel(this, new RootsNode(this, fc.getFileSystemView())));
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      // Only DirectoryNode selections change the chooser's directory; other node types are
      // ignored.
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            Object node = tree.getLastSelectedPathComponent();
            if (node instanceof DirectoryNode) {
               chooser.setCurrentDirectory(((DirectoryNode) node).getFile());
            }
         }
      });
      JScrollPane scroll = new JScrollPane(tree);
      // A height of 0 does no harm here, because in the WEST slot of BorderLayout only the
      // preferred width counts and the height follows the chooser.
      scroll.setPreferredSize(new Dimension(180, 0));
      fc.add(scroll, BorderLayout.WEST);
      // Runs after the tree is built because updateChooserState reads ui.tree.
      updateChooserState(this, fc);
   }

   protected void installListeners(JFileChooser fc) {
      super.installListeners(fc);
      chooserListener = new ChooserPropertyListener(this, null);
      fc.addPropertyChangeListener(chooserListener);
   }

   protected void uninstallListeners(JFileChooser fc) {
      // Removed before the superclass uninstalls its own listeners, the reverse of the install
      // order.
      fc.removePropertyChangeListener(chooserListener);
      super.uninstallListeners(fc);
   }

   public FileView getFileView(JFileChooser fc) {
      // Created on the first call and cached, so later calls return the same view.
      if (fileView == null) {
         fileView = new ChooserFileView(this);
      }
      return fileView;
   }

   /**
    * Selects a directory in the tree.
    *
    * @param dir the directory
    * @param reload whether the subdirectories of the directory are read again
    * @param scroll whether the tree scrolls to show the directory
    */
   void refreshDirectory(File dir, boolean reload, boolean scroll) {
      if (dir == null || tree == null) {
         return;
      }
      FileSystemView view = chooser.getFileSystemView();
      ArrayList path = new ArrayList();
      // Walks up through the file system view and inserts each parent at the front, so path runs
      // from the topmost ancestor down to dir, for example [/, /home, /home/a] for /home/a.
      for (File f = dir; f != null; f = view.getParentDirectory(f)) {
         path.add(0, f);
      }
      TreeNode node = (TreeNode) tree.getModel().getRoot();
      TreePath treePath = new TreePath(node);
      for (int i = 0; i < path.size(); i++) {
         TreeNode child = null;
         for (int j = 0; j < node.getChildCount(); j++) {
            TreeNode test = node.getChildAt(j);
            // A child matches when its File equals the path entry at this depth.
            if (test instanceof DirectoryNode && ((DirectoryNode) test).getFile().equals(path.get(i))) {
               child = test;
               break;
            }
         }
         if (child == null) {
            // While still at the root, an unmatched entry is skipped and the next one is tried;
            // below the root the descent stops and the deepest match is kept. If the root has no
            // child for / but has one for /home, / is skipped and matching goes on from /home.
            if (treePath.getPathCount() == 1) {
               continue;
            }
            break;
         }
         node = child;
         treePath = treePath.pathByAddingChild(node);
      }
      // Only the deepest matched node is reset, and only when it is a DirectoryNode.
      if (reload && node instanceof DirectoryNode) {
         ((DirectoryNode) node).reset();
      }
      // A path of one element is the hidden root alone, so nothing is selected when no entry
      // matched.
      if (treePath.getPathCount() > 1) {
         tree.setSelectionPath(treePath);
         if (scroll) {
            tree.scrollPathToVisible(treePath);
         }
      }
   }

   /** Brings the tree in line with the chooser's selection mode and directory. */
   static void updateChooserState(FileChooserUI ui, JFileChooser fc) {
      // Multi-selection in the chooser allows several tree nodes to be selected; otherwise only
      // one can be.
      ui.tree.getSelectionModel().setSelectionMode(fc.isMultiSelectionEnabled()
            ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
            : TreeSelectionModel.SINGLE_TREE_SELECTION);
      // Does not reload, but scrolls so the current directory is visible.
      ui.refreshDirectory(fc.getCurrentDirectory(), false, true);
   }

   /** The file view of BasicFileChooserUI, open to the classes of this package. */
   protected class BasicFileView extends BasicFileChooserUI.BasicFileView {
   }
}
