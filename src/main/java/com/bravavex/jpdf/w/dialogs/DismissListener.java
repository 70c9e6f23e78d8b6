/*
 * Closes a page number dialog after clearing its selectedPage, so code reading that field
 * afterwards finds null.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {

  private final PageNumberDialog dialog;
  
  DismissListener(PageNumberDialog dlg) {
    
    dialog = dlg;
  }
  
  public void actionPerformed(ActionEvent evt) {
    
    dialog.selectedPage = null;
    dialog.setVisible(false);
  }
  
}
