/*
 * Base action that remembers a target tab panel and derives its controller and component from it;
 * both are null until a target is set, and firing it does nothing.
 */
package com.bravavex.action.base;

import com.bravavex.action.DockingPanel;
import com.bravavex.action.TabPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class TargetedAction extends AbstractAction implements TargetAware {
  protected TabPanel target;

  public void setTarget(TabPanel target) {
    this.target = target;
  }

  protected DockingPanel getController() {
    return (target != null) ? target.getOwner() : null;
  }

  protected JComponent getComponent() {
    return (target != null) ? target.asComponent() : null;
  }

  public void actionPerformed(ActionEvent event)
  {
  }
}
