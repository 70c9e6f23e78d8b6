/*
 * Hides a page number dialog but leaves its selectedPage untouched, unlike the listener that
 * clears it first.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction {

  private final PageNumberDialog dialog;
  
  HideAction(PageNumberDialog dlg) {
    
    dialog = dlg;
  }
  
  public void actionPerformed(ActionEvent evt) {
    
    dialog.setVisible(false);
  }
}
