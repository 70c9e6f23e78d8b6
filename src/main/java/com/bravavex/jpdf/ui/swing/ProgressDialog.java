package com.bravavex.jpdf.ui.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small dialog with a progress bar that can be updated from any thread.
 */
public class ProgressDialog extends JDialog {
	JProgressBar progressBar;

	public ProgressDialog(Frame owner, String title, int maximum) {
		super(owner, title, false);
		progressBar = new JProgressBar(0, maximum);
		progressBar.setStringPainted(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(progressBar, BorderLayout.CENTER);
		((javax.swing.JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the progress on the event thread.
	 * @param index The value of the progress bar.
	 * @param text The text shown in the progress bar.
	 */
	public void setProgress(int index, String text) {
		SwingUtilities.invokeLater(new ProgressUpdater(this, index, text));
	}
}
