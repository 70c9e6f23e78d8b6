/*
 * Swing panel that lists the aliases of a KeyStore in a table and lets the user view certificate
 * chains, inspect key entries, rename, delete and import entries. The constructor lays out a
 * toolbar, an OK/Cancel action panel and the scrolling alias table, and each part is built lazily
 * by its getter on first call. loadKeyStore has to run before any entry action, because it sets
 * the store and password that those actions read. Every action that changes the store calls
 * loadKeyStore again to refresh the table, passing the current selection back in. Labels,
 * tooltips, icon keys and layout constraints come from a static table of strings decoded when the
 * class loads.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.IconCache;
import com.bravavex.jpdf.gui.layout.BorderedLayout;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.util.ByteFormat;

public final class KeyStorePanel extends JPanel
{
	/**
	 * Shown by each entry action when no row is selected.
	 */
	private static final String selectAliasMessage = Localizer.getText(fromKeyedChars(toChars("")));
	private KeyStoreTable aliasList = null;
	private JPanel toolbarPanel = null;
	private JButton okButton = null;
	private JButton detailsButton = null;
	private JPanel buttonsPanel = null;
	private JPanel actionPanel = null;
	private JButton cancelButton = null;
	private JButton viewButton = null;
	private KeyStore keyStore;
	private JScrollPane scrollPane = null;
	private JButton closeButton = null;
	private JButton renameButton = null;
	private String storePassword;
	/**
	 * The table is indexed by position, so its order must stay fixed. Most entries are passed
	 * through Localizer.getText, but icon keys, format arguments and layout constraints are used
	 * raw.
	 */
	private static final String[] texts = {fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")), fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")), fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars("")),
			fromKeyedChars(toChars(""))};

	public KeyStorePanel()
	{
		layoutComponents();
	}

	/**
	 * Deletes from the in-memory KeyStore only after a confirmation that names the alias, then
	 * refreshes the table. A KeyStoreException is shown in a dialog and the table is left as it
	 * was.
	 */
	void deleteSelectedEntry()
	{
		String alias = getAliasList().getAlias();
		if (alias == null)
		{
			Dialogs.showInfo(this, selectAliasMessage);
		}

		if (alias == null)
		{
			return;
		}

		if (!Dialogs.confirm(this, Localizer.getText(texts[7]) + alias))
		{
			return;
		}

		try
		{
			keyStore.deleteEntry(alias);
			loadKeyStore(keyStore, this.storePassword);
		}
		catch (KeyStoreException keyStoreException)
		{
			Dialogs.showException(keyStoreException);
		}
	}

	/**
	 * A StoreDialog result of 0 refreshes the table from the same KeyStore and password. Any other
	 * result changes nothing.
	 */
	void reloadKeyStore()
	{
		StoreDialog dialog = new StoreDialog(Dialogs.getOwner(this));
		if (dialog.showDialog(keyStore) == 0)
		{
			try
			{
				loadKeyStore(keyStore, this.storePassword);
			}
			catch (KeyStoreException keyStoreException)
			{
				Dialogs.showException(keyStoreException);
			}
		}
	}

	private JPanel getActionPanel()
	{
		if (actionPanel == null)
		{
			actionPanel = new JPanel();
			actionPanel.add(getOkButton(), null);
			actionPanel.add(getCancelButton(), null);
		}
		return actionPanel;
	}

	/**
	 * Reads the selection through the table's selectedAlias(), while the entry actions use
	 * getAlias().
	 */
	public String getSelectedAlias()
	{
		return getAliasList().selectedAlias();
	}

	/**
	 * Like the other lazy getters, this builds the button once and returns the same instance
	 * afterwards, so its listener is attached only once.
	 */
	private JButton getDetailsButton()
	{
		if (detailsButton == null)
		{
			detailsButton = new JButton();
			detailsButton.setText(Localizer.getText(texts[14]));
			// The icon key is a raw table entry and is not localized.
			detailsButton.setIcon(IconCache.getInstance().getIcon(texts[13]));
			detailsButton.setToolTipText(Localizer.getText(texts[16]));
			detailsButton.setMnemonic(Dialogs.getMnemonic(Localizer.getText(texts[15])));
			detailsButton.addActionListener(new DetailsButtonListener(this));
		}
		return detailsButton;
	}

	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = new JButton();
			okButton.setText(Localizer.getText(texts[6]));
			okButton.setIcon(IconCache.getInstance().getIcon(texts[4]));
			okButton.setToolTipText(Localizer.getText(texts[5]));
			okButton.setMnemonic(Dialogs.getMnemonic(Localizer.getText(texts[3])));
			okButton.addActionListener(new OkButtonListener(this));
		}
		return okButton;
	}

	private JButton getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = new JButton();
			cancelButton.setText(Localizer.getText(texts[0]));
			cancelButton.setToolTipText(Localizer.getText(texts[2]));
			cancelButton.setMnemonic(Dialogs.getMnemonic(Localizer.getText(texts[1])));
			cancelButton.addActionListener(new ItemActionListener(this));
		}
		return cancelButton;
	}

	private JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getAliasList());
		}
		return scrollPane;
	}

	public KeyStore getKeyStore()
	{
		return keyStore;
	}

	/**
	 * This single table instance backs the scroll pane and supplies the selected alias to every
	 * entry action.
	 */
	private KeyStoreTable getAliasList()
	{
		if (aliasList == null)
		{
			aliasList = new KeyStoreTable();
		}
		return aliasList;
	}

	private JPanel getToolbarPanel()
	{
		if (toolbarPanel == null)
		{
			toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new BorderedLayout());
			toolbarPanel.add(getButtonsPanel());
		}
		return toolbarPanel;
	}

	/**
	 * Buttons are added in the order view, close, rename, details, which sets their order in the
	 * toolbar.
	 */
	private JPanel getButtonsPanel()
	{
		if (buttonsPanel == null)
		{
			buttonsPanel = new JPanel();
			buttonsPanel.setLayout(new ButtonFlowLayout());
			buttonsPanel.add(getViewButton(), null);
			buttonsPanel.add(getCloseButton(), null);
			buttonsPanel.add(getRenameButton(), null);
			buttonsPanel.add(getDetailsButton(), null);
		}
		return buttonsPanel;
	}

	private JButton getRenameButton()
	{
		if (renameButton == null)
		{
			renameButton = new JButton();
			renameButton.setText(Localizer.getText(texts[24]));
			renameButton.addActionListener(new RenameButtonListener(this));
		}
		return renameButton;
	}

	private JButton getCloseButton()
	{
		if (closeButton == null)
		{
			closeButton = new JButton();
			closeButton.setText(Localizer.getText(texts[27]));
			closeButton.addActionListener(new PerformActionListener(this));
		}
		return closeButton;
	}

	private JButton getViewButton()
	{
		if (viewButton == null)
		{
			viewButton = new JButton();
			viewButton.setText(Localizer.getText(texts[23]));
			viewButton.setIcon(IconCache.getInstance().getIcon(texts[21]));
			viewButton.setToolTipText(Localizer.getText(texts[22]));
			viewButton.setMnemonic(Dialogs.getMnemonic(Localizer.getText(texts[20])));
			viewButton.addActionListener(new ExecuteActionListener(this));
		}
		return viewButton;
	}

	/**
	 * Needs two dialogs to return 0. DialogWindow supplies the source store, and OptionDialog
	 * supplies the source alias and its password. The entry is copied under an alias that is free
	 * in this store, the table is refreshed, and a success message is shown. Any exception,
	 * including a key that cannot be recovered, is reported in a dialog.
	 */
	void importEntry()
	{
		DialogWindow window = new DialogWindow(Dialogs.getOwner(this));
		if (window.getResult() != 0)
		{
			return;
		}

		KeyStore importKeyStore = window.getKeyStore();

		try
		{
			OptionDialog dialog = new OptionDialog(Dialogs.getOwner(this));
			dialog.setKeyStore(importKeyStore);
			if (dialog.getResult() != 0)
			{
				return;
			}
			String alias = dialog.getAlias();
			char[] password = dialog.getPassword();
			String newAlias = alias;

			// Ask for another alias until it is non-empty and not yet used in this store
			boolean aliasOK = false;
			// Example: if the source alias "a" is already a key entry here, the user is prompted;
			// typing "b", which is unused, passes on the next pass. Cancelling a prompt returns
			// null and aborts the import.
			while (!aliasOK)
			{
				if (newAlias.length() == 0)
				{
					newAlias = JOptionPane.showInputDialog(this,
							Localizer.getText(texts[12]));
				}
				else if (keyStore.isCertificateEntry(newAlias))
				{
					newAlias = JOptionPane.showInputDialog(this,
							ByteFormat.format(Localizer.getText(texts[10]), texts[9], newAlias));
				}
				else if (keyStore.isKeyEntry(newAlias))
				{
					newAlias = JOptionPane.showInputDialog(this,
							ByteFormat.format(Localizer.getText(texts[10]), texts[9], newAlias));
				}
				else
				{
					aliasOK = true;
				}
				if (newAlias == null)
				{
					return;
				}
			}

			// The entry is read under its source alias but stored under the possibly new alias.
			if (importKeyStore.isCertificateEntry(alias))
			{
				Certificate certificate = importKeyStore.getCertificate(alias);
				keyStore.setCertificateEntry(newAlias, certificate);
			}
			else
			{
				// The same password recovers the key from the source store and protects it in this
				// store.
				Key importedKey = importKeyStore.getKey(alias, password);
				Certificate[] certificates = importKeyStore.getCertificateChain(alias);
				keyStore.setKeyEntry(newAlias, importedKey, password, certificates);
			}

			// A failed refresh is reported, but the entry is already added and the success message
			// still follows.
			try
			{
				loadKeyStore(keyStore, this.storePassword);
			}
			catch (KeyStoreException keyStoreException)
			{
				Dialogs.showException(keyStoreException);
			}

			Dialogs.showInfo(this, Localizer.getText(texts[11]));
		}
		catch (Exception exception)
		{
			Dialogs.showException(exception);
		}
	}

	/**
	 * With BorderLayout, a zero-length table entry becomes a null constraint, which BorderLayout
	 * places in the center.
	 */
	private void layoutComponents()
	{
		setLayout(new BorderLayout());
		add(getToolbarPanel(), texts[19].length() == 0 ? null : texts[19]);
		add(getActionPanel(), texts[18].length() == 0 ? null : texts[18]);
		add(getScrollPane(), texts[17].length() == 0 ? null : texts[17]);
	}

	/**
	 * The fields are set before the table reloads, so later actions reuse this store and password.
	 */
	public void loadKeyStore(KeyStore keyStore, String storePassword)
			throws KeyStoreException
	{
		this.storePassword = storePassword;
		this.keyStore = keyStore;
		// The current alias is read before the reload so the table can restore that selection.
		getAliasList().loadKeyStore(keyStore, getAliasList().getAlias());
	}

	/**
	 * Rejects an empty trimmed name or one already used by either entry kind. It copies the entry
	 * under the new name before deleting the old one, so a failure while copying leaves the
	 * original in place. A wrong key password raises UnrecoverableKeyException, which shows a
	 * warning instead of the generic error.
	 */
	void renameEntry()
	{
		try
		{
			String alias = getAliasList().getAlias();
			if (alias == null)
			{
				Dialogs.showInfo(this, selectAliasMessage);
				return;
			}
			String newAlias = JOptionPane.showInputDialog(this, Localizer.getText(texts[26]));
			if (newAlias == null)
			{
				return;
			}
			newAlias = newAlias.trim();
			if (newAlias.length() == 0)
			{
				Dialogs.showWarning(this, Localizer.getText(texts[12]));
				return;
			}
			if (keyStore.isCertificateEntry(newAlias))
			{
				Dialogs.showWarning(this, ByteFormat.format(Localizer.getText(texts[10]),
						texts[9], newAlias));
				return;
			}
			if (keyStore.isKeyEntry(newAlias))
			{
				Dialogs.showWarning(this, ByteFormat.format(Localizer.getText(texts[10]),
						texts[9], newAlias));
				return;
			}
			// A certificate entry needs no password, so it is moved without asking for one.
			if (keyStore.isCertificateEntry(alias))
			{
				Certificate certificate = keyStore.getCertificate(alias);
				keyStore.setCertificateEntry(newAlias, certificate);
				keyStore.deleteEntry(alias);
				loadKeyStore(keyStore, this.storePassword);
				return;
			}

			FormPanel formPanel = new FormPanel(Dialogs.getOwner(this));
			// Any non-zero result still refreshes the table before returning.
			if (formPanel.getResult() != 0)
			{
				loadKeyStore(keyStore, this.storePassword);
				return;
			}

			char[] password = formPanel.getPassword();
			Key key = keyStore.getKey(alias, password);
			Certificate[] certificates = keyStore.getCertificateChain(alias);
			// The key keeps the password that was just used to recover it.
			keyStore.setKeyEntry(newAlias, key, password, certificates);
			keyStore.deleteEntry(alias);
			loadKeyStore(keyStore, this.storePassword);
		}
		catch (UnrecoverableKeyException exception)
		{
			Dialogs.showWarning(this, Localizer.getText(texts[25]));
		}
		catch (Exception exception)
		{
			Dialogs.showException(exception);
		}
	}

	/**
	 * Only key entries open EntryDialog, and a result of 0 refreshes the table afterwards. Other
	 * entries get an info message instead. A KeyStoreException is shown in a dialog.
	 */
	void showKeyDetails()
	{
		String alias = getAliasList().getAlias();
		if (alias == null)
		{
			Dialogs.showInfo(this, selectAliasMessage);
		}
		if (alias == null)
		{
			return;
		}
		try
		{
			if (keyStore.isKeyEntry(alias))
			{
				EntryDialog dialog = new EntryDialog(Dialogs.getOwner(this), keyStore,
						alias);
				if (dialog.showDialog() != 0)
				{
					return;
				}
				loadKeyStore(keyStore, this.storePassword);
			}
			else
			{
				Dialogs.showInfo(this, Localizer.getText(texts[8]));
				return;
			}
		}
		catch (KeyStoreException exception)
		{
			Dialogs.showException(exception);
			return;
		}
	}

	void showCertificateChain()
	{
		String alias = getAliasList().getAlias();
		if (alias == null)
		{
			Dialogs.showInfo(this, selectAliasMessage);
		}
		if (alias == null)
		{
			return;
		}

		try
		{
			// The stored chain is converted and passed through buildCertificateChain before
			// display. Any exception from these steps is reported in a dialog.
			X509Certificate[] certificates = CertificateUtils.buildCertificateChain(CertificateUtils.convertCertificates(keyStore.getCertificateChain(alias), null));
			new CertificateChainDialog(Dialogs.getOwner(this)).show(certificates);
		}
		catch (Exception e)
		{
			Dialogs.showException(e);
		}
	}

	/**
	 * Only a one-character string has its character XORed with '@' before fromKeyedChars runs.
	 * Longer or empty strings pass through unchanged.
	 */
	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= '@';
		}
		return chars;
	}

	// Reverses the XOR encoding of the text table
	private static String fromKeyedChars(char[] chars)
	{
		// The array is changed in place. intern() makes equal decoded strings share one instance.
		int n = chars.length;
		for (int i = 0; i < n; i++)
		{
			chars[i] ^= keyedValue(i);
		}
		return new String(chars).intern();
	}

	/**
	 * The key repeats every five positions. For example, i = 7 gives 7 % 5 = 2 and returns 48. The
	 * index is a non-negative loop counter, so the default case covers only remainder 4.
	 */
	private static char keyedValue(int i)
	{
		switch (i % 5)
		{
			case 0 :
				return (char) 22;
			case 1 :
				return (char) 84;
			case 2 :
				return (char) 48;
			case 3 :
				return (char) 30;
			default :
				return (char) 64;
		}
	}
}
