/*
 * Lays out label-plus-component rows with shared GridBagConstraints and records each label against
 * its component, so setComponentEnabled also toggles the label. load and isReady are defaults for
 * subclasses: load does nothing and isReady returns false.
 */
package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class FormPanel extends JPanel implements Loadable {

  private HashMap labels = new HashMap(10);

  protected void addRow(JPanel parent, String label, Component comp,
          GridBagConstraints gc) {
    // Both spans come from the current gridwidth.
    addRowSpanned(parent, label, comp, gc, gc.gridwidth, gc.gridwidth);
  }

  protected void addRowSpanned(JPanel parent, String label, Component comp,
          GridBagConstraints gc, int labelSpan, int compSpan) {

    if (label != null) {
      JLabel l = new JLabel(label);
      l.setLabelFor(comp);
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.NONE;
      gc.gridwidth = labelSpan;
      parent.add(l, gc);
      // Shifts gc past the label, e.g. gridx 0 and labelSpan 1 place the component at gridx 1; gc
      // stays changed for the caller.
      gc.gridx += gc.gridwidth;
      labels.put(comp, l);
    }
    
    gc.gridwidth = compSpan;
    gc.anchor = GridBagConstraints.CENTER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    parent.add(comp, gc);
  }

  public void load() throws IOException, PdfException {
  }

  public boolean isReady() throws IOException, PdfException {
    
    return false;
  }
  
  protected void setComponentEnabled(Component comp, boolean active) {

    comp.setEnabled(active);
    // Opacity follows the enabled state for password fields only.
    if (comp instanceof JPasswordField) {
      ((JPasswordField) comp).setOpaque(active);
    }
    if (labels.containsKey(comp)) {
      JLabel label = (JLabel) labels.get(comp);
      label.setEnabled(active);
    }
  }

  static public int guard;
} // end class FormPanel
