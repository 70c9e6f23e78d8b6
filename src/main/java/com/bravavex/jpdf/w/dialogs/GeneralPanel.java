package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * General settings of a document: how it is signed (the signature sub-filter).
 */
class GeneralPanel extends FormPanel {

  /** signature modes of the settings, in the order of the sub-filter names */
  private static final int[] MODES = { 0x50, 0x51, 0x52 };

  private final PdfDocument2 document;

  private final JComboBox modeCombo = new JComboBox(new Object[] {
          PdfKeys.PKCS1_SUB_FILTER.getName(), PdfKeys.PKCS7_SUB_FILTER.getName(), "adbe.pkcs7.sha1" });

  GeneralPanel(PdfDocument2 document) {
    this.document = document;
    JPanel rows = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    addRow(rows, null, modeCombo, gc);
    add(rows);
  }

  public void load() throws IOException, PdfException {
    int mode = document.getParserOptions().getSignatureMode();
    for (int i = 0; i < MODES.length; i++) {
      if (MODES[i] == mode) {
        modeCombo.setSelectedIndex(i);
      }
    }
  }

  /**
   * Writes the chosen mode into the document's settings.
   */
  public boolean isReady() throws IOException, PdfException {
    document.getParserOptions().setSignatureMode(MODES[modeCombo.getSelectedIndex()]);
    return true;
  }
}
