/*
 * Targeted action that disables itself and asks the controller to open a window for the target's
 * identifier. It then increments the shared PDF counter when the reload counter was nonzero. Its
 * icon is looked up in the shared cache at construction.
 */
package com.bravavex.action.impl;

import com.bravavex.action.base.TargetedAction;
import com.bravavex.jpdf.navtree.IconCache;
import com.bravavex.jpdf.objects.PdfCounter;

import java.awt.event.ActionEvent;

public class ApplyAction extends TargetedAction
  implements ActionMarker
{
  public static final String COMMAND_NAME = "".intern();

  private static final String[] KEYS = { "".intern(), "".intern() };

  public ApplyAction() {
    putValue(KEYS[1], IconCache.getInstance().getIcon(KEYS[0]));
  }

  public void actionPerformed(ActionEvent event) {
    int savedCounter = ReloadAction.counter;
    setEnabled(false);
    getController().openItemWindow(target.getIdentifier());

    if (savedCounter != 0) {
      PdfCounter.counter += 1;
    }
  }
}
