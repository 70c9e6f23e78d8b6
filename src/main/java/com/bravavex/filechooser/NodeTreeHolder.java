/*
 * Pairs a directory node with its tree so both can travel as one mutable value.
 */
package com.bravavex.filechooser;

import javax.swing.JTree;

final class NodeTreeHolder
{
   DirectoryNode node;
   JTree tree;
   
   public NodeTreeHolder(DirectoryNode node, JTree tree)
   {
      this.node = node;
      this.tree = tree;
   }
}
