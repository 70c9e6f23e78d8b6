package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that asks for a page number between 1 and the number of pages.
 */
public final class PageNumberDialog extends JDialog {

  final JSpinner pageChooser;
  private final JButton okButton = new ApplyButton();
  private final JButton cancelButton = new StyledButton();
  Integer selectedPage = null;

  /**
   * @param current The page shown first, or null for the first page.
   * @param numPages The number of pages of the document.
   */
  public PageNumberDialog(Integer current, int numPages) {
    setModal(true);
    int value = current == null ? 1 : Math.max(1, Math.min(numPages, current.intValue()));
    pageChooser = new JSpinner(new SpinnerNumberModel(value, 1, Math.max(1, numPages), 1));

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    okButton.addActionListener(new CloseButtonListener(this));
    cancelButton.addActionListener(new DismissListener(this));
    getRootPane().setDefaultButton(okButton);
    // Escape hides the dialog
    final HideAction escapeAction = new HideAction(this);
    getRootPane().getActionMap().put(escapeAction, escapeAction);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escapeAction);

    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(pageChooser, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    pack();
    Dialogs.center(this);
  }

  /**
   * @return the chosen page number, or null if the dialog was cancelled.
   */
  public Integer getPageNumber() {
    return selectedPage;
  }
}
