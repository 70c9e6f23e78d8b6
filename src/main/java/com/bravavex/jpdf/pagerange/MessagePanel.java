/*
 * Shows one fixed text message in a label laid out by BorderedLayout, with the panel sized to 300
 * by 200.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.gui.layout.BorderedLayout;

public final class MessagePanel extends JPanel {
	private JLabel label = null;

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public MessagePanel(final String message) {
		initialize(message);
	}

	private void initialize(final String message) {
		this.setLayout(new BorderedLayout());

		this.label = new JLabel();
		this.setSize(300, 200);
		this.label.setText(message);

		// A null constraint leaves placement to BorderedLayout's default.
		this.add(this.label, null);
	}
}
