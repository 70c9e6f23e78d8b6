package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.navtree.Dialogs;

/**
 * Modal dialog to add the certificates of a file (DER, PEM or a PKCS#7
 * bundle) to a key store as trusted entries, each under its serial number
 * in hex. {@link #showDialog(KeyStore)} returns 0 when certificates were added.
 */
final class StoreDialog extends JDialog implements ActionListener {
	private int result = 2;
	private KeyStore keyStore;
	private final JFileChooser chooser = new JFileChooser();

	StoreDialog(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		chooser.addActionListener(this);
		getContentPane().add(chooser, BorderLayout.CENTER);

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
					CertificateFactory factory = CertificateFactory.getInstance("X.509");
					for (Iterator i = factory.generateCertificates(in).iterator(); i.hasNext();) {
						X509Certificate cert = (X509Certificate) i.next();
						keyStore.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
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
