/*
 * Shows a file chooser inside a modal dialog, so showDialog blocks in setVisible until the dialog
 * is disposed and then returns the result field. Approving a file loads it as a certificate bundle
 * and copies each of its certificates into the given key store under the bundle's alias.
 * Cancelling disposes the dialog and leaves the result as it was.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.navtree.Dialogs;

/**
 * Modal dialog to add the certificates of a PKCS#7 bundle file to a key
 * store as trusted entries, each under its serial number in hex.
 * {@link #showDialog(KeyStore)} returns 0 when certificates were added.
 */
final class StoreDialog extends JDialog implements ActionListener {
	/**
	 * Stays 2 until the first certificate is stored, then becomes 0; no path sets it back.
	 */
	private int result = 2;
	private KeyStore keyStore;
	private final JFileChooser chooser = new JFileChooser();

	StoreDialog(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		chooser.addActionListener(this);
		getContentPane().add(chooser, BorderLayout.CENTER);

		// Escape anywhere in the window runs HideFrameAction, which is bound with its class name
		// as the action key.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), HideFrameAction.class.getName());
		getRootPane().getActionMap().put(HideFrameAction.class.getName(), new HideFrameAction(this));
	}

	int showDialog(KeyStore keyStore) {
		this.keyStore = keyStore;
		pack();
		Dialogs.center(this);
		setVisible(true);
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
			try {
				InputStream in = new FileInputStream(chooser.getSelectedFile());
				try {
					KeyStore bundle = CertificateUtils.loadKeyStoreFromPkcs7(in);
					for (Enumeration i = bundle.aliases(); i.hasMoreElements();) {
						String alias = (String) i.nextElement();
						keyStore.setCertificateEntry(alias, bundle.getCertificate(alias));
						result = 0;
					}
				} finally {
					in.close();
				}
			} catch (Exception x) {
				Dialogs.showException(x);
				return;
			}
		}
		dispose();
	}
}
