/*
 * Single-selection JTable over a CertificateTableModel; loadKeyStore refills the model from a
 * KeyStore and selects the row for a given alias, while alias queries and selection are delegated
 * to the model.
 */
package com.bravavex.jpdf.keystore.ui;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public final class KeyStoreTable extends JTable {
	
	private KeyStore keyStore;
	String alias;
	
	public KeyStoreTable() {
		super(new CertificateTableModel());
		this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.getTableHeader().setReorderingAllowed(false);
		
		this.getColumnModel().getColumn(0).setMinWidth(20);
		this.getSelectionModel().addListSelectionListener(new SelectionListener(this));
	}

	public String selectedAlias() {
		CertificateTableModel myModel = (CertificateTableModel) getModel();
		return myModel.getSelectedAlias();
	}
	
	public KeyStore getKeyStore() {
		return keyStore;
	}
	
	public String getAlias() {
		return alias;
	}
	
	/**
	 * Removes the view column at index 1 from the column model only; calling again removes
	 * whichever column then sits there.
	 */
	public void hideAliasColumn() {
		TableColumn nullColumn = this.getColumnModel().getColumn(1);
		this.removeColumn(nullColumn);
	}
    
	public void loadKeyStore(KeyStore keyStore, String alias) throws KeyStoreException {
		// Stored before the model loads, so the field is replaced even if loading throws.
		this.keyStore = keyStore;
		CertificateTableModel model;
		
		model = (CertificateTableModel) getModel();
		model.loadKeyStore(keyStore);

		int row = model.findRowByAlias(alias);
		// A negative row leaves the current selection unchanged.
		if (row >= 0) {
			this.setRowSelectionInterval(row, row);
		}
	}
	
	public void selectAlias(String alias) {
		CertificateTableModel model = (CertificateTableModel) getModel();
		model.selectAlias(alias);
	}

}
