package com.bravavex.model.tree;

import com.bravavex.jpdf.objects.PdfCounter;

import javax.swing.tree.DefaultMutableTreeNode;

/** Tree node which loads its children when they are first requested. */
public abstract class LazyTreeNode extends DefaultMutableTreeNode {
  private boolean loaded = false;

    public static boolean sharedFlag;

  /** Constructs a LazyTreeNode. */
  public LazyTreeNode() {
  }

  /**
   * Constructs a LazyTreeNode with the specified user object.
   *
   * @param userObject the user object
   */
  public LazyTreeNode(Object userObject) {
    super(userObject);
  }

  /**
   * Constructs a LazyTreeNode with the specified user object and allowable children flag.
   *
   * @param userObject the user object
   * @param allows if true, this node may have child nodes and be non-leaf
   */
  public LazyTreeNode(Object userObject, boolean allows) {
    super(userObject, allows);
  }

  public int getChildCount() {
      boolean flag = sharedFlag;
      synchronized(this){
          if (!flag) {
              if (!loaded) {
                  loaded = true;
                  loadChildren();

              }
          }
      }
      int childCount = super.getChildCount();
      if (flag) {
              int count = PdfCounter.count;
              count++;
          PdfCounter.count = count;
      }
      return childCount;
  }

  public void reset() {
    removeAllChildren();
    loaded = false;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Loads the children of this node. */
  protected abstract void loadChildren();
}
