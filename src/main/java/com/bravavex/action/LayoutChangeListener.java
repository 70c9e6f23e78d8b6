/*
 * Event listener callback that receives a CommandEvent through layoutChanged.
 */
package com.bravavex.action;

import java.util.EventListener;

public interface LayoutChangeListener extends EventListener{

  public void layoutChanged( CommandEvent e);

}//end interface LayoutChangeListener
