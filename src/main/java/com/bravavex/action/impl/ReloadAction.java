/*
 * Targeted action that toggles the target's item on its controller; it also holds the static
 * counter that the apply action reads.
 */
package com.bravavex.action.impl;

import com.bravavex.action.base.TargetedAction;
import com.bravavex.jpdf.navtree.IconCache;

import java.awt.event.ActionEvent;

public class ReloadAction extends TargetedAction
  implements ActionMarker
{
  public static final String COMMAND_ID = "".intern();
  public static int counter;
  private static final String[] KEYS = { "".intern(), "".intern() };

  public ReloadAction()
  {
    // The icon is fetched once for each instance, at construction.
    putValue(KEYS[1], IconCache.getInstance().getIcon(KEYS[0]));
  }

  public void actionPerformed(ActionEvent event) {
    getController().toggleItem(target.getIdentifier());
  }
}
