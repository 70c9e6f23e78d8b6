/*
 * Base of the modal key store dialogs. It is disposed when its window is closed, and closeButton,
 * wired to a DisposeListener, sits in buttonPanel along the south edge, where subclasses add more
 * buttons.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.swing.ApplyButton;

/**
 * Modal dialog with a button row that holds a button closing it.
 */
class ClosableDialog extends JDialog {
	protected final JPanel buttonPanel = new JPanel(new ButtonFlowLayout());
	protected final JButton closeButton = new ApplyButton();

	ClosableDialog(Frame owner) {
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		closeButton.addActionListener(new DisposeListener(this));
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
}
