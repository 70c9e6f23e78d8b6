/*
 * Serves chooser icons through a cache, asking the inherited file view only when no icon is cached
 * yet for the file.
 */
package com.bravavex.filechooser;

import java.io.File;

import javax.swing.Icon;

public class ChooserFileView extends FileChooserUI.BasicFileView
{
   private final FileChooserUI owner;
   
   protected ChooserFileView(FileChooserUI owner)
   {
      // BasicFileView is an inner class of FileChooserUI, so the enclosing UI instance must be
      // named explicitly here.
      owner.super();
      this.owner = owner;
   }
   
   public Icon getIcon(File f)
   {
      Icon icon = getCachedIcon(f);
      if (icon == null)
      {
         icon = super.getIcon(f);
         cacheIcon(f, icon);
      }
      return icon;
   }
}
