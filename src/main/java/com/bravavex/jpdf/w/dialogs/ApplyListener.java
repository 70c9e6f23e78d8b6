/*
 * Asks the dialog's general and advanced panels for isReady, ignoring the results.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

  private final SettingsDialog dialog;
  
  ApplyListener(SettingsDialog dlg) {
    
    dialog = dlg;
  }
  
  public void actionPerformed(ActionEvent evt) {

    try {
      
      dialog.generalPanel.isReady();
      dialog.advancedPanel.isReady();
    } catch (Exception e) {

      e.printStackTrace();
      return;
    } finally {
      
      // Also runs after the catch's return, so the dialog is disposed even when a check throws.
      dialog.dispose();
    }
  }
}
