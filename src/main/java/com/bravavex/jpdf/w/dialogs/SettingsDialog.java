/*
 * Builds a modal dialog with two tabs, a GeneralPanel and a StatusPanel bound to the same
 * PdfDocument2, above a right-aligned row with apply and OK buttons. The constructor runs
 * initialize, which creates components through lazy getters, loads both panels and binds Escape to
 * a CloseAction. Only after that does it select a tab, pack the dialog and centre it. The dialog
 * title, tab titles, tab tips and layout constraints come from strings decoded once when the class
 * loads. ApplyListener reads the package-visible panel fields.
 */
package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Modal dialog with a general and an advanced settings tab.
 */
public final class SettingsDialog extends JDialog implements PropertyChangeListener {

  public static final int TAB_GENERAL = 0;
  public static final int TAB_ADVANCED = 1;
  private JTabbedPane tabs = null;
  GeneralPanel generalPanel = null;
  StatusPanel advancedPanel = null;
  private JPanel buttonPanel = null;
  private JButton applyButton = null;
  private JButton okButton = null;
  private PdfDocument2 settings = null;
  private Frame owner = null;

  /**
   * Set by the static initializer: indexes 7/5 and 6/4 give tab titles and tips, 1 the title, 2
   * and 3 layout constraints, and 0 the Escape action key.
   */
  private static final String[] decodedStrings;

  static {
    String[] strs = new String[8];
    strs[0] = decode("");
    strs[1] = decode("");
    strs[2] = decode("");
    strs[3] = decode("");
    strs[4] = decode("");
    strs[5] = decode("");
    strs[6] = decode("");
    strs[7] = decode("");
    decodedStrings = strs;
  }

  /**
   * Restores a string stored in XOR-masked form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 43;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SettingsDialog(Frame owner, PdfDocument2 settings) throws IOException, PdfException {

    // Opens on the general tab.
    this(owner, settings, TAB_GENERAL);
  }

  public SettingsDialog(Frame owner, PdfDocument2 settings, int defaultTab)
          throws IOException, PdfException {

    // True makes the dialog modal, so showing it blocks the caller until it closes.
    super(owner, true);
    this.settings = settings;
    this.owner = owner;
    initialize();

    // Must follow initialize, which creates tabs; an index above 1 throws
    // IndexOutOfBoundsException.
    tabs.setSelectedIndex(defaultTab);

    // Packing first sizes the dialog to its content, so the centring uses the final size.
    pack();
    Dialogs.center(this);
  }

  private JButton getOkButton() {

    // Each getter creates its component on the first call and returns that same instance
    // afterwards.
    if (okButton == null) {

      okButton = new StyledButton();
      okButton.addActionListener(new OkListener(this));
    }
    return okButton;
  }

  private JPanel getButtonPanel() {

    if (buttonPanel == null) {

      buttonPanel = new JPanel();
      final FlowLayout ll = new FlowLayout(FlowLayout.RIGHT);
      buttonPanel.setLayout(ll);
      // Apply is added before OK, so it sits on the left in the right-aligned row.
      buttonPanel.add(getApplyButton(), null);
      buttonPanel.add(getOkButton(), null);
    }
    return buttonPanel;
  }

  private GeneralPanel getGeneralPanel() {

    if (generalPanel == null) {

      generalPanel = new GeneralPanel(settings);
    }
    return generalPanel;
  }

  private JButton getApplyButton() {

    if (applyButton == null) {

      applyButton = new ApplyButton();
      applyButton.addActionListener(new ApplyListener(this));
    }
    return applyButton;
  }

  private StatusPanel getAdvancedPanel() {

    if (advancedPanel == null) {

      advancedPanel = new StatusPanel(owner, settings);
    }
    return advancedPanel;
  }

  private JTabbedPane getTabs() {

    if (tabs == null) {

      tabs = new JTabbedPane();
      tabs.addTab(Messages.getMessage(decodedStrings[7]), null, getGeneralPanel(),
              Messages.getMessage(decodedStrings[5]));
      tabs.addTab(Messages.getMessage(decodedStrings[6]), null, getAdvancedPanel(),
              Messages.getMessage(decodedStrings[4]));
    }
    return tabs;
  }

  private void initialize() throws IOException, PdfException {

    setTitle(Messages.getMessage(decodedStrings[1]));

    // The window close button disposes the dialog, while Escape only hides it.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    final JPanel contentPane = new JPanel();
    contentPane.setLayout(new BorderLayout());

    // A null constraint makes BorderLayout use its center region.
    contentPane.add(getTabs(), decodedStrings[2].length() == 0 ? null : decodedStrings[2]);

    contentPane.add(getButtonPanel(), decodedStrings[3].length() == 0 ? null : decodedStrings[3]);

    setContentPane(contentPane);

    Dialogs.center(this);

    // getTabs has already created both panels; a failing load aborts construction.
    getGeneralPanel().load();
    getAdvancedPanel().load();

    // Escape hides the dialog
    final CloseAction escapeAction = new CloseAction(this);
    // The same key links the Escape keystroke in the input map to this action while the dialog's
    // window has focus.
    getRootPane().getActionMap().put(decodedStrings[0], escapeAction);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), decodedStrings[0]);
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
  }
} // end of class SettingsDialog
