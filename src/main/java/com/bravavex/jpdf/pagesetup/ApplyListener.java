/*
 * Applies the page-setup dialog: every component in its sectionPanel is cast to SettingsSection
 * and writes its controls into the one settings object the dialog holds. A section that throws
 * ends the walk through Dialogs.showError, so the dialog stays visible and sections already saved
 * keep what they wrote.
 */
package com.bravavex.jpdf.pagesetup;

import com.bravavex.jpdf.navtree.Dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
   private final PageSetupDialog dialog;


   ApplyListener(PageSetupDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      int flag = PageSetupDialog.flowFlag;

      try {
         int index = this.dialog.sectionPanel.getComponentCount();
         boolean advance = true;
         if(flag != 0) {
            advance = false;
         }

         // Saves every section, from the last component to the first, then closes the dialog.
         while(true) {
            Component component;
            if(advance) {
               // With three sections the pre-decrement yields 2, 1 and 0, then -1, which ends the
               // walk and closes the dialog.
               if(--index >= 0) {
                  advance = false;
                  continue;
               }

               this.dialog.setVisible(false);
               component = this.dialog;
               if(flag == 0) {
                  ((Dialog)component).dispose();
                  return;
               }
            } else {
               component = this.dialog.sectionPanel.getComponent(index);
            }

            ((SettingsSection)component).saveSettings(this.dialog.settings);
            advance = true;
         }
      } catch (Exception e) {
         Dialogs.showError(e);
      }

   }
}
