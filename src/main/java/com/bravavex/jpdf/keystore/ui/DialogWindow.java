/*
 * Asks for a key store file and its password, then loads the store. The constructor builds and
 * shows the modal dialog, so it returns only after the dialog closes; the caller then reads
 * getResult and getKeyStore. close does the loading, and result changes from 2 to 0 only when
 * loading succeeds.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.KeyStore;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

/**
 * Modal dialog to open a key store file with its password; shown when
 * created. {@link #getResult()} is 0 when the key store was loaded.
 */
final class DialogWindow extends JDialog {
	int result = 2;
	private KeyStore keyStore;
	private final JTextField fileField = new JTextField(30);
	private final JPasswordField passwordField = new JPasswordField(30);

	DialogWindow(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser starts from the path currently typed in the file field.
				JFileChooser chooser = new JFileChooser(fileField.getText());
				if (chooser.showOpenDialog(DialogWindow.this) == JFileChooser.APPROVE_OPTION) {
					fileField.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(browseButton, BorderLayout.EAST);
		filePanel.add(passwordField, BorderLayout.SOUTH);
		passwordField.addActionListener(new CancelListener(this));

		JPanel buttonPanel = new JPanel(new ButtonFlowLayout());
		JButton okButton = new ApplyButton();
		okButton.addActionListener(new ConfirmListener(this));
		JButton cancelButton = new StyledButton();
		cancelButton.addActionListener(new DialogCancelListener(this));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(filePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Escape anywhere in the window is bound to CloseAction2, using the class name as the key
		// that links the input map entry to the action map entry.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CloseAction2.class.getName());
		getRootPane().getActionMap().put(CloseAction2.class.getName(), new CloseAction2(this));

		// pack runs before Dialogs.center so the dialog already has its size when it is placed.
		pack();
		Dialogs.center(this);
		setVisible(true);
	}

	/**
	 * Loads the key store from the chosen file (its type is recognised
	 * from the content) and closes the dialog; shows the error otherwise.
	 */
	void close() {
		try {
			// KeyStore.getInstance(File, char[]) detects the store type from the file content. If
			// it throws, result stays 2, the dialog stays open and the error is shown, so the user
			// can correct the file or the password.
			keyStore = KeyStore.getInstance(new File(fileField.getText()), passwordField.getPassword());
			result = 0;
			dispose();
		} catch (Exception e) {
			Dialogs.showException(e);
		}
	}

	int getResult() {
		return result;
	}

	KeyStore getKeyStore() {
		return keyStore;
	}
}
