/*
 * Builds a modal dialog owned by the given frame. A vertical section panel holds one
 * PageSetupPanel loaded from the settings, and below it sits a right-aligned row with the Apply
 * and Cancel buttons. Each button gets a listener that is given the dialog. Apply is the default
 * button, so Enter triggers it. The dialog is packed and centered inside the constructor.
 */
package com.bravavex.jpdf.pagesetup;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.shapes.PrintSettings;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that shows the settings sections for the given settings. Apply saves
 * every section into the settings, Cancel leaves them as they were.
 */
public final class PageSetupDialog extends JDialog {
   public static int flowFlag;

   JPanel sectionPanel;
   PrintSettings settings;
   /**
    * Starts false and is read through isCancelled.
    */
   boolean cancelled = false;

   public PageSetupDialog(Frame owner, PrintSettings settings) throws PdfException, IOException {
      super(owner, true);
      this.settings = settings;
      this.sectionPanel = new JPanel();
      this.sectionPanel.setLayout(new BoxLayout(this.sectionPanel, BoxLayout.Y_AXIS));
      PageSetupPanel panel = new PageSetupPanel();
      // Loading the settings into the panel may throw PdfException or IOException, and these leave
      // the constructor unhandled.
      panel.loadSettings(settings);
      this.sectionPanel.add(panel);

      JButton applyButton = new ApplyButton();
      applyButton.addActionListener(new ApplyListener(this));
      JButton cancelButton = new StyledButton();
      cancelButton.addActionListener(new CancelListener(this));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(applyButton);
      buttonPanel.add(cancelButton);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(this.sectionPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      getRootPane().setDefaultButton(applyButton);
      // pack sizes the dialog to the panel and the buttons before centering, so the centered
      // position matches the final size.
      pack();
      Dialogs.center(this);
   }

   /**
    * @return true if the dialog was closed with Cancel.
    */
   public boolean isCancelled() {
      return cancelled;
   }
}
