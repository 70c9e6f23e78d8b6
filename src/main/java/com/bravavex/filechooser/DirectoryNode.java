/*
 * Tree node for one directory that lists its subdirectories only when first loaded, through the
 * chooser's FileSystemView and with the chooser's file-hiding setting. Each subdirectory becomes
 * another DirectoryNode, and the children are sorted by File order before being added. Resetting
 * the node tells the owner tree's model that the structure changed, so the view drops the old
 * children.
 */
package com.bravavex.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeModel;

import com.bravavex.model.tree.LazyTreeNode;

class DirectoryNode extends LazyTreeNode implements Comparable
{
   private final FileChooserUI owner;
   
   public DirectoryNode(FileChooserUI owner, File file)
   {
      super(file);
      this.owner = owner;
   }
   
   public boolean isNotLoaded()
   {
      return !isLoaded();
   }
   
   /**
    * Until loaded, a node is never reported as a leaf, so the tree shows an expand handle before
    * the directory has actually been listed.
    */
   public boolean isLeaf()
   {
      return isLoaded() && super.isLeaf();
   }
   
   protected void loadChildren()
   {
      DirectoryNode[] dirs = listDirectories();
      for (int i = 0, len = dirs.length; i < len; i++)
         add(dirs[i]);
   }
   
   private DirectoryNode[] listDirectories()
   {
      FileSystemView view = owner.chooser.getFileSystemView();
      File[] files = view.getFiles(getFile(), owner.chooser
                                                   .isFileHidingEnabled());
      ArrayList list = new ArrayList();
      // A null listing leaves the node with no children instead of failing.
      if (files != null)
         for (int i = 0, len = files.length; i < len; i++)
            if (files[i].isDirectory())
               list.add(new DirectoryNode(owner, files[i]));
      DirectoryNode[] dirs = (DirectoryNode[]) list.toArray(new DirectoryNode[0]);
      Arrays.sort(dirs);
      return dirs;
   }
   
   public File getFile()
   {
      return (File) getUserObject();
   }
   
   public String toString()
   {
      return ((File) getUserObject()).toString();
   }
   
   /**
    * Two DirectoryNodes compare by their Files; against any other object this node returns 1, so
    * it sorts after it.
    */
   public int compareTo(Object o)
   {
      if (o instanceof DirectoryNode)
         return getFile().compareTo(((DirectoryNode) o).getFile());
      else
         return 1;
   }
   
   public void reset()
   {
      // The cast needs the tree's model to be a DefaultTreeModel; any other model type throws
      // here.
      super.reset();
      ((DefaultTreeModel) owner.tree.getModel()).nodeStructureChanged(this);
   }
}
