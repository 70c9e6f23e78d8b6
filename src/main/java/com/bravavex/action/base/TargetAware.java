/*
 * Lets a freshly created action receive the tab panel it targets.
 */
package com.bravavex.action.base;

import com.bravavex.action.TabPanel;

public abstract interface TargetAware
{
  public abstract void setTarget(TabPanel target);
}
