/*
 * On an action event, applies a settings dialog's general and advanced panels in turn, then
 * disposes the dialog.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies both panels of the settings dialog and closes it.
 */
class OkListener implements ActionListener {

  private final SettingsDialog dialog;

  OkListener(SettingsDialog dlg) {

    dialog = dlg;
  }

  public void actionPerformed(ActionEvent evt) {

    try {

      dialog.generalPanel.isReady();
      dialog.advancedPanel.isReady();
    } catch (Exception e) {

      // A failure prints its trace and returns before dispose, so the dialog stays open.
      e.printStackTrace();
      return;
    }
    dialog.dispose();
  }
}
