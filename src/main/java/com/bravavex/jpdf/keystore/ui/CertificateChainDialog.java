/*
 * Fills a split view from a certificate chain: show builds a single-path tree of subject names
 * from the last chain element to the first, and lists the fields of chain[0] in the table.
 * Selecting a row in the table is handed to ListSelectionHandler. EntryDialog also uses
 * addCertificateRows to fill its own table. The dialog is modal, so show returns only after it is
 * closed.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.security.cert.X509Certificate;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.util.DetailRow;

/**
 * Shows a certificate chain as a tree (root first) and the fields of its
 * first certificate in a table; the value of the selected field is shown
 * in full below the table.
 */
final class CertificateChainDialog extends ClosableDialog {
	/**
	 * Its placeholder root takes the chain nodes under it, and show then hides it.
	 */
	private final JTree tree = new JTree(new DefaultMutableTreeNode());
	private final DetailTableModel model = new DetailTableModel();
	private final JTable table = new JTable(model);
	private final JTextArea valueField = new JTextArea(4, 40);

	CertificateChainDialog(Frame owner) {
		super(owner);
		tree.addTreeSelectionListener(new TreeSelectionHandler(this));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionHandler(this));
		valueField.setEditable(false);
		valueField.setLineWrap(true);

		JSplitPane details = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(table), new JScrollPane(valueField));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(tree), details);
		getContentPane().add(split, BorderLayout.CENTER);
	}

	JTable getTable() {
		return table;
	}

	JTextArea getValueField() {
		return valueField;
	}

	/**
	 * Shows the chain (leaf first, as a key store keeps it) until the dialog is closed.
	 */
	void show(X509Certificate[] chain) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Walking from the end nests each certificate under the previous one, so a chain [leaf,
		// intermediate, root] becomes root > intermediate > leaf. Null elements are skipped, and
		// the next certificate attaches to the last node added.
		for (int i = chain.length - 1; i >= 0; i--) {
			if (chain[i] == null) {
				continue;
			}
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(chain[i].getSubjectX500Principal().getName());
			parent.add(node);
			parent = node;
		}
		// The nodes were added to the tree nodes directly, bypassing the model's events, so a new
		// model on the same root is what makes the tree show them.
		tree.setModel(new DefaultTreeModel((DefaultMutableTreeNode) tree.getModel().getRoot()));
		tree.setRootVisible(false);
		// getRowCount grows as each row expands, so this loop opens the whole path.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		if (chain.length > 0 && chain[0] != null) {
			addCertificateRows(model, chain[0]);
		}
		pack();
		Dialogs.center(this);
		setVisible(true);
	}

	/**
	 * Adds the fields of the certificate (named as in X.509) to the table model.
	 */
	static void addCertificateRows(DetailTableModel model, X509Certificate certificate) {
		model.getRows().add(new DetailRow("version", String.valueOf(certificate.getVersion())));
		// The serial number is shown in hexadecimal; for example, 255 appears as ff.
		model.getRows().add(new DetailRow("serialNumber", certificate.getSerialNumber().toString(16)));
		model.getRows().add(new DetailRow("signature", certificate.getSigAlgName()));
		model.getRows().add(new DetailRow("issuer", certificate.getIssuerX500Principal().getName()));
		model.getRows().add(new DetailRow("notBefore", certificate.getNotBefore().toString()));
		model.getRows().add(new DetailRow("notAfter", certificate.getNotAfter().toString()));
		model.getRows().add(new DetailRow("subject", certificate.getSubjectX500Principal().getName()));
		model.getRows().add(new DetailRow("subjectPublicKeyInfo", certificate.getPublicKey().getAlgorithm()));
		// The row is named after the digest algorithm. If creating the digest, encoding the
		// certificate or formatting fails, a row named fingerprint holds the exception text
		// instead.
		try {
			String algorithm = CertificateUtils.createDigest().getAlgorithm();
			model.getRows().add(new DetailRow(algorithm, CertificateUtils.formatFingerprint(certificate.getEncoded(), algorithm)));
		} catch (Exception e) {
			model.getRows().add(new DetailRow("fingerprint", e.toString()));
		}
		model.refresh();
	}
}
