package com.bravavex.jpdf.keystore.ui;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.security.KeyStoreException;

import com.bravavex.jpdf.navtree.Dialogs;

/**
 * Modal dialog to pick a key entry (a private key with its certificate) of
 * a key store, e.g. to open a document encrypted for a certificate.
 */
public class ListPanel extends OptionDialog {

	public ListPanel(Frame owner) {
		super(owner);
	}

	ActionListener createConfirmListener() {
		return new FinishActionListener(this);
	}

	/**
	 * Accepts the selection if it is a key entry.
	 */
	void finish() {
		String alias = getTable().getAlias();
		try {
			if (alias == null || !getKeyStore().isKeyEntry(alias)) {
				return;
			}
		} catch (KeyStoreException e) {
			Dialogs.showException(e);
			return;
		}
		confirm();
	}
}
