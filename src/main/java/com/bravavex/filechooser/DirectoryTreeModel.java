/*
 * Tree model rooted at the roots node; the false argument means leaf status comes from each node's
 * isLeaf, not from whether it allows children.
 */
package com.bravavex.filechooser;

import javax.swing.tree.DefaultTreeModel;

class DirectoryTreeModel extends DefaultTreeModel
{
   private final FileChooserUI owner;
   
   public DirectoryTreeModel(FileChooserUI owner, RootsNode node)
   {
      super(node, false);
      this.owner = owner;
   }
}
