/*
 * Prompts for one password in a modal dialog that the constructor shows, so construction returns
 * only after the dialog closes; the caller then reads getResult and getPassword. submit is the
 * accepting path: it copies the field, sets result to 0 and disposes the dialog. Until submit
 * runs, result keeps its default of 2 and the password stays null.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

/**
 * Modal prompt for the password of a key entry; shown when created.
 * {@link #getResult()} is 0 when the password was entered.
 */
final class FormPanel extends JDialog {
	int result = 2;
	private char[] password;
	private final JPasswordField passwordField = new JPasswordField(20);

	FormPanel(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel buttonPanel = new JPanel(new ButtonFlowLayout());
		JButton okButton = new ApplyButton();
		okButton.addActionListener(new RunActionListener(this));
		JButton cancelButton = new StyledButton();
		cancelButton.addActionListener(new WindowCancelListener(this));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		passwordField.addActionListener(new StartActionListener(this));
		// The empty border adds a 10-pixel margin above and at the sides and 5 pixels below,
		// outside the field's own border.
		passwordField.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 5, 10), passwordField.getBorder()));
		getContentPane().add(passwordField, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), HideWindowAction.class.getName());
		getRootPane().getActionMap().put(HideWindowAction.class.getName(), new HideWindowAction(this));
		getRootPane().setDefaultButton(okButton);

		pack();
		Dialogs.center(this);
		setVisible(true);
	}

	void submit() {
		// JPasswordField.getPassword returns a new char array on each call, so the stored password
		// keeps what was typed after the dialog is disposed.
		password = passwordField.getPassword();
		result = 0;
		dispose();
	}

	int getResult() {
		return result;
	}

	char[] getPassword() {
		return password;
	}
}
