package com.bravavex.jpdf.borderstyle;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.ui.swing.ApplyButton;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that edits the border, colours and opacity of an annotation.
 */
public final class StyleDialog extends JDialog {

	boolean accepted;

	private final BorderStylePanel panel = new BorderStylePanel();

	StyleDialog(Frame owner) {
		super(owner, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new ApplyButton();
		ok.addActionListener(new CloseDialogListener(this));
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Shows the properties of the annotation and writes them back when the dialog is accepted.
	 *
	 * @return true if the dialog was accepted
	 */
	public static boolean edit(Frame owner, PdfAnnotation annot) throws PdfException, IOException {
		StyleDialog dialog = new StyleDialog(owner);
		dialog.panel.setValues(annot);
		Dialogs.center(dialog);
		dialog.setVisible(true);
		if (dialog.accepted)
			dialog.panel.applyTo(annot);
		return dialog.accepted;
	}
}
