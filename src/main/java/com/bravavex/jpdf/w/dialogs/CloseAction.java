/*
 * Swing action that hides its settings dialog without disposing it, so it can be shown again.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

  private final SettingsDialog dialog;
  
  CloseAction(SettingsDialog dlg) {
    
    dialog = dlg;
  }
  
  public void actionPerformed(ActionEvent evt) {
    
    dialog.setVisible(false);
  }
}
