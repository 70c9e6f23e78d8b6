/*
 * Shows a TokenList as a table in a modal dialog with one button that hides it; the static show
 * method builds the dialog with no owner, blocks in setVisible until it is hidden or closed, then
 * disposes it.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.signing.TokenList;
import com.bravavex.jpdf.ui.swing.ApplyButton;

public final class CertificateDialog extends JDialog {

    JPanel topPanel = new JPanel();
	BorderLayout topLayout = new BorderLayout();
	BorderLayout contentLayout = new BorderLayout();
	JScrollPane tableScroll = new JScrollPane();
	JPanel buttonPanel = new JPanel();
	JButton closeButton = new ApplyButton();
	ButtonFlowLayout buttonLayout = new ButtonFlowLayout();
	
	public static void show(TokenList tokenList) {
		CertificateDialog dialog = new CertificateDialog(tokenList);
		
		dialog.setVisible(true);
		// Runs only after the modal setVisible call returns, releasing the window's native
		// resources.
		dialog.dispose();
	}
	
	public CertificateDialog(Frame frame, TokenList tokenList) {
		super(frame, true);
		// Failures while building are printed and not rethrown, though an Error from loadClass is
		// not an Exception and escapes this catch.
		try {
			buildUi(tokenList);
			pack();
			Dialogs.center(this);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public CertificateDialog(TokenList tokenList) {
		this(null, tokenList);
	}
	
	private void buildUi(TokenList tokenList) throws Exception {
        String strings[] = new String[] {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
        };

		topPanel.setLayout(topLayout);
		this.getContentPane().setLayout(contentLayout);

        closeButton.addActionListener(new HideListener(this));
		buttonPanel.setLayout(buttonLayout);

		// An empty name becomes null, which BorderLayout places in CENTER.
		this.getContentPane().add(topPanel, strings[3].length() == 0 ? null : strings[3]);
		topPanel.add(tableScroll, strings[3].length() == 0 ? null : strings[3]);
		
		this.setModal(true);
		this.setTitle(Localizer.localize(strings[1]));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		ItemTableModel model = new ItemTableModel(tokenList);
		JTable table = new JTable(model);
		
		// the column class is resolved by name once and cached
		table.setDefaultRenderer(rendererClass != null ? rendererClass : (rendererClass = loadClass(strings[0])), new KeyStoreCellRenderer());
		
		tableScroll.getViewport().add(table, null);

		topPanel.add(buttonPanel, strings[2].length() == 0 ? null : strings[2]);
		buttonPanel.add(closeButton, null);
	}

	/**
	 * Static, so the first dialog built fills it and every later one reuses it.
	 */
	static Class rendererClass;

	void hide(ActionEvent event) {
		this.setVisible(false);
	}

    /**
     * An empty name yields Object.class, the class JTable falls back to for columns with no
     * renderer of their own; a missing class becomes a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
		if (className.length() == 0) {
			return Object.class;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
    }
}
