/*
 * Swing action that flips the visibility of one command-named item on a docking panel each time it
 * fires.
 */
package com.bravavex.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
  private static final String NAME_KEY = "".intern();

  String command;
  private final DockingPanel panel;

  public DelegatingAction(DockingPanel panel, String name, String command)
  {
    this.panel = panel;
    putValue(NAME_KEY, name);
    this.command = command;
  }

  public void actionPerformed(ActionEvent event)
  {
    // Returning here stops a just-shown item from being hidden again in the same event.
    if (panel.isItemHidden(command)) {
      panel.showItem(command);
      return;
    }

    panel.hideItem(command);
  }
}
