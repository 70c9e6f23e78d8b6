/*
 * Builds a panel with a caption label above a single checkbox and exposes only the checkbox's item
 * events. The components are created lazily: initialize calls getMainPanel, which creates the
 * label and main panel and then calls getCheckPanel, which in turn calls getCheckBox. The static
 * block fills labels, which supplies the default texts and layout constraints.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.gui.layout.BorderedLayout;

public final class OptionPanel extends JPanel {
	private JPanel mainPanel = null;
	private JLabel label = null;
	private JCheckBox checkBox = null;
	private JPanel checkPanel = null;
	private static final String[] labels;

	static {
		// Strings are stored XOR-encoded with a five-character key.
		final String[] encoded = { "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];

		// Each character is XORed with one of five keys picked by its index mod 5, so indexes 0
		// and 5 use the same key.
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();

			for (int index = 0; index < chars.length; index++) {
				final int key;

				switch (index % 5) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 53;
						break;
					case 2:
						key = 76;
						break;
					case 3:
						key = 34;
						break;
					default:
						key = 103;
						break;
				}

				chars[index] = (char) (chars[index] ^ key);
			}

			decoded[n] = new String(chars).intern();
		}

		labels = decoded;
	}

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public OptionPanel(final String message) {
		initialize();
		// This must follow initialize, because the label exists only after getMainPanel has run.
		// It replaces the default caption set there.
		this.label.setText(message);
	}

	/**
	 * Works at any time, because getCheckBox returns the box already built by the constructor.
	 */
	public void addCheckBoxListener(final ItemListener listener) {
		this.getCheckBox().addItemListener(listener);
	}

	private JPanel getCheckPanel() {
		JPanel panel = this.checkPanel;

		// With Config.flag true the getter skips creation and returns whatever the field holds,
		// which may be null.
		if (!Config.flag) {
			if (panel == null) {
				this.checkPanel = new JPanel();

				this.checkPanel.add(this.getCheckBox(), null);
			}

			panel = this.checkPanel;
		}

		return panel;
	}

	private JPanel getMainPanel() {
		JPanel panel = this.mainPanel;

		if (!Config.flag) {
			if (panel == null) {
				this.label = new JLabel();
				this.mainPanel = new JPanel();

				this.mainPanel.setLayout(new BorderLayout());
				this.label.setText(labels[2]);
				// An empty label string becomes a null constraint, which BorderLayout places in
				// the centre.
				this.mainPanel.add(this.label, labels[1].length() == 0 ? null : labels[1]);
				this.mainPanel.add(this.getCheckPanel(), labels[0].length() == 0 ? null : labels[0]);
			}

			panel = this.mainPanel;
		}

		return panel;
	}

	private JCheckBox getCheckBox() {
		JCheckBox box = this.checkBox;

		if (!Config.flag) {
			if (box == null) {
				this.checkBox = new JCheckBox();
				this.checkBox.setText(labels[4]);
			}

			box = this.checkBox;
		}

		return box;
	}

	private void initialize() {
		this.setLayout(new BorderedLayout());

		this.setSize(300, 200);

		this.add(this.getMainPanel(), labels[3]);
	}
}
