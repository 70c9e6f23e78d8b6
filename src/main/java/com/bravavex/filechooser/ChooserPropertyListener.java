/*
 * Reacts to property changes on the chooser by matching each event's name against six decoded keys
 * and updating the owning UI. Depending on the name, it recomputes the chooser state, switches the
 * tree between single and discontiguous selection, reloads the current directory, or replaces the
 * component given by the event's old and new values. Each check is a separate if rather than an
 * else chain, so one event runs every branch whose key matches its name.
 */
package com.bravavex.filechooser;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.TreeSelectionModel;

class ChooserPropertyListener implements PropertyChangeListener
{
   private final FileChooserUI owner;
   
   /**
    * Built once when the class loads; indices 0 to 5 are the names tested in propertyChange, and
    * keys[2] also serves as the layout constraint when the new component is added.
    */
   private static final String[] keys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
   
   // Reverses the XOR encoding applied to the property name constants
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         // The key repeats with period five over the position, so position 7 uses the same key as
         // position 2; since XOR undoes itself, the same loop both encodes and decodes.
         switch (i % 5)
         {
            case 0:
               key = 98;
               break;
            case 1:
               key = 24;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 30;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes equal decoded names share one instance.
      return new String(chars).intern();
   }
   
   private ChooserPropertyListener(FileChooserUI owner)
   {
      this.owner = owner;
   }
   
   public void propertyChange(PropertyChangeEvent e)
   {
      if (keys[0].equals(e.getPropertyName()))
         FileChooserUI.updateChooserState(owner, owner.chooser);
      // Multi-selection maps to discontiguous tree selection; otherwise only one node may be
      // selected at a time.
      if (keys[5].equals(e.getPropertyName()))
         if (owner.chooser.isMultiSelectionEnabled())
         {
            owner.tree.getSelectionModel()
                     .setSelectionMode(
                           TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
         } else
            owner.tree.getSelectionModel()
                     .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      if (keys[1].equals(e.getPropertyName()))
           owner.refreshDirectory(owner.chooser.getCurrentDirectory(), false, false);
      if (keys[3].equals(e.getPropertyName()))
      {
         Component old = ((Component) e.getOldValue());
         Component novo = ((Component) e.getNewValue());
         // Either value may be null: with a null old value nothing is removed, and with a null new
         // value nothing is added.
         if (old != null)
            owner.chooser.remove(old);
         if (novo != null)
            owner.chooser.add(keys[2], novo);
         // Revalidate then repaint so the layout and display pick up the swapped component.
         owner.chooser.revalidate();
         owner.chooser.repaint();
      }
      if (keys[4].equals(e.getPropertyName()))
         FileChooserUI.updateChooserState(owner, owner.chooser);
   }
   
   ChooserPropertyListener(FileChooserUI owner, ChooserAccessor a)
   {
      this(owner);
   }
}
