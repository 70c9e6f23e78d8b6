/*
 * Top node of the directory tree whose children are the file system roots. They are loaded lazily
 * from the wrapped FileSystemView and sorted by File order.
 */
package com.bravavex.filechooser;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

import com.bravavex.model.tree.LazyTreeNode;

class RootsNode extends LazyTreeNode
{
   private final FileChooserUI owner;
   
   public RootsNode(FileChooserUI owner, FileSystemView view)
   {
      super(view);
      this.owner = owner;
   }
   
   protected void loadChildren()
   {
      File[] roots = ((FileSystemView) getUserObject()).getRoots();
      // A null roots array leaves the node with no children.
      if (roots != null)
      {
         Arrays.sort(roots);
         for (int i = 0, len = roots.length; i < len; i++)
            add(new DirectoryNode(owner, roots[i]));
      }
   }
   
   public String toString()
   {
      // The same fixed label is shown whatever roots the platform reports.
      return "/";
   }
}
