/*
 * Marks the dialog cancelled before hiding and disposing it, so later readers can tell cancel from
 * apply; no section is saved.
 */
package com.bravavex.jpdf.pagesetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
   private final PageSetupDialog dialog;


   CancelListener(PageSetupDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.cancelled = true;
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }
}
