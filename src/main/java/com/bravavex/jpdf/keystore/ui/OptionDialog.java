package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

/**
 * Modal dialog to pick an entry of a key store and give its password.
 * {@link #setKeyStore(KeyStore)} lists the entries and shows the dialog;
 * {@link #getResult()} is 0 when an entry was picked.
 */
public class OptionDialog extends JDialog {
	int result = 2;
	private KeyStore keyStore;
	private String alias;
	private char[] password;
	private final KeyStoreTable table = new KeyStoreTable();
	private final JPasswordField passwordField = new JPasswordField(20);

	public OptionDialog(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		table.hideAliasColumn();

		JButton okButton = new ApplyButton();
		okButton.addActionListener(createConfirmListener());
		passwordField.addActionListener(createConfirmListener());
		JButton cancelButton = new StyledButton();
		cancelButton.addActionListener(new CancelListener2(this));

		JPanel southPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new ButtonFlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		southPanel.add(passwordField, BorderLayout.NORTH);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CloseAction.class.getName());
		getRootPane().getActionMap().put(CloseAction.class.getName(), new CloseAction(this));
	}

	/**
	 * Returns the listener of the OK button and of the password field.
	 */
	ActionListener createConfirmListener() {
		return new OwnerActionListener(this);
	}

	/**
	 * Lists the entries of the key store and shows the dialog until an
	 * entry is picked or the dialog is cancelled.
	 */
	public void setKeyStore(KeyStore keyStore) throws KeyStoreException {
		this.keyStore = keyStore;
		table.loadKeyStore(keyStore, null);
		pack();
		Dialogs.center(this);
		setVisible(true);
	}

	KeyStore getKeyStore() {
		return keyStore;
	}

	KeyStoreTable getTable() {
		return table;
	}

	void confirm() {
		if (table.getAlias() == null) {
			return;
		}
		alias = table.getAlias();
		password = passwordField.getPassword();
		result = 0;
		setVisible(false);
		dispose();
	}

	public int getResult() {
		return result;
	}

	public String getAlias() {
		return alias;
	}

	public String getSelectedAlias() {
		return alias;
	}

	public char[] getPassword() {
		return password;
	}
}
