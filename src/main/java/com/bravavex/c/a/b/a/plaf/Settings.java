package com.bravavex.c.a.b.a.plaf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.bravavex.gui.swing.panels.OptionChoice;

/**
 * A dialog that shows one entry of a series (a tip, a message) with buttons
 * to run a command on it and to select it, a check box that says whether the
 * dialog is shown again on the next start, and a close button.
 */
public class Settings {

  /** A command run by the dialog's first button. */
  public interface Command {
    void perform();

    boolean isEnabled();
  }

  /** An entry selected by the dialog's second button. */
  public interface Entry {
    void select();

    boolean isEnabled();
  }

  /** The command run by the first button. */
  final Command control;

  /** The entry selected by the second button. */
  final Entry target;

  private final Action commandAction;
  private final Action selectAction;

  public Settings(Command control, Entry target) {
    this.control = control;
    this.target = target;
    this.commandAction = new DelegatingAction(this);
    this.selectAction = new SelectAction(this);
  }

  /** Tells the buttons that the command or the entry changed. */
  public void reload() {
    commandAction.setEnabled(control.isEnabled());
    selectAction.setEnabled(target.isEnabled());
  }

  /**
   * Makes the listener that reloads the dialog when the given component
   * changes.
   */
  public java.beans.PropertyChangeListener createReloader() {
    return new PropertyChangeReloader(this);
  }

  /**
   * Shows the dialog, modal, over the given component.
   *
   * @param parent the component the dialog belongs to
   * @param title the title of the dialog
   * @param content the entry shown
   * @param choice keeps the state of the check box, or null
   * @param choiceText the text of the check box
   * @param showOnStartup the state the check box starts in
   */
  public void showDialog(Component parent, String title, JComponent content, OptionChoice choice,
      String choiceText, boolean showOnStartup) {
    Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
    JDialog dialog = new JDialog(owner, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    JCheckBox showOnStartupBox = new JCheckBox(choiceText, showOnStartup);
    ActionListener saveChoice = new CheckboxDialogListener(this, choice, showOnStartupBox, dialog);
    JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
    close.addActionListener(new DialogCloseListener(this, dialog, saveChoice));

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new JButton(selectAction));
    buttons.add(new JButton(commandAction));
    buttons.add(close);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(showOnStartupBox, BorderLayout.WEST);
    bottom.add(buttons, BorderLayout.EAST);

    JScrollPane scroll = new JScrollPane(content);
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    panel.add(scroll, BorderLayout.CENTER);
    panel.add(bottom, BorderLayout.SOUTH);
    dialog.setContentPane(panel);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    reload();
    new ScrollHost(content).scrollToStart();
    dialog.setVisible(true);
    dialog.dispose();
  }
}
