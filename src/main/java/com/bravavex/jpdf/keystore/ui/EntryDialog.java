/*
 * Shows the certificate fields of one key store alias in a table, filled through
 * CertificateChainDialog.addCertificateRows. It has a close button that marks acceptance and a
 * second button that only disposes the dialog. showDialog blocks while the modal dialog is open,
 * then returns result: 2 by default, and 0 once the close button's action has run.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.swing.StyledButton;

/**
 * Shows the details of a key entry: the fields of its certificate, with
 * the alias as title. {@link #showDialog()} returns 0 when it was
 * closed with OK.
 */
final class EntryDialog extends ClosableDialog {
	private int result = 2;

	EntryDialog(Frame owner, KeyStore keyStore, String alias) throws KeyStoreException {
		super(owner);
		setTitle(alias);
		DetailTableModel model = new DetailTableModel();
		Certificate certificate = keyStore.getCertificate(alias);
		// An alias with no certificate leaves the table empty. A failed conversion shows the
		// error, and the dialog still opens with an empty table.
		if (certificate != null) {
			try {
				CertificateChainDialog.addCertificateRows(model, CertificateUtils.convertCertificate(certificate, null));
			} catch (PdfException e) {
				Dialogs.showException(e);
			}
		}
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);

		// notified before the DisposeListener added first
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = 0;
			}
		});
		JButton cancelButton = new StyledButton();
		cancelButton.addActionListener(new DisposeListener(this));
		buttonPanel.add(cancelButton);

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), HideDialogAction.class.getName());
		getRootPane().getActionMap().put(HideDialogAction.class.getName(), new HideDialogAction(this));
	}

	int showDialog() {
		pack();
		Dialogs.center(this);
		setVisible(true);
		return result;
	}
}
