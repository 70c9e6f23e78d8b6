/*
 * Tree node that carries a display label and an optional icon key alongside its user object. The
 * shorter constructors pass null for the user object or icon key and allow children.
 */
package com.bravavex.jpdf.navtree;

import javax.swing.tree.DefaultMutableTreeNode;

public class IconLabelNode extends DefaultMutableTreeNode {

   /**
    * A null key leaves the renderer's default icon in place.
    */
   protected String iconKey;

   protected String label;

   public IconLabelNode(String label) {
      this(label, null, null, true);
   }

   public IconLabelNode(String label, Object userObject) {
      this(label, userObject, null, true);
   }

   public IconLabelNode(String label, Object userObject, String iconKey) {
      this(label, userObject, iconKey, true);
   }

   public IconLabelNode(String label, Object userObject, String iconKey, boolean allowsChildren) {
      super(userObject, allowsChildren);
      this.iconKey = iconKey;
      this.label = label;
   }

   public String getIconKey() {
      return iconKey;
   }

   public String getLabel() {
      return label;
   }

   public void setIconKey(String newIconKey) {
      iconKey = newIconKey;
   }

   public void setLabel(String newLabel) {
      label = newLabel;
   }
}
