/*
 * Forwards every item-state change to the panel's updateControls, so the panel re-evaluates which
 * of its combos are enabled.
 */
package com.bravavex.jpdf.pagesetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
   private final PageSetupPanel panel;


   ItemChangeListener(PageSetupPanel panel) {
      this.panel = panel;
   }

   public void itemStateChanged(ItemEvent event) {
      this.panel.updateControls();
   }
}
