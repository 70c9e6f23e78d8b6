/*
 * Abstract tool item that shows an action context as read-only text. The constructor builds a
 * titled panel holding a wrapping, non-editable text area in a scroll pane. perform only stores
 * the context, and refresh later installs the panel as the item's component and prints the
 * context's toString. perform must therefore run before refresh, or info is still null.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ToolItem;

public abstract class TextInfoPanel extends ToolItem {
	protected JPanel panel = new JPanel();
	protected JTextArea textArea;
	protected ActionContext info;
	/**
	 * Decoded once by the static block below; entry 1 is the border title and entry 0 the
	 * BorderLayout constraint for the scroll pane.
	 */
	private static final String[] labels;

	static {
		// Strings are stored XOR-encoded with a five-character key.
		final String[] encoded = { "", "" };
		final String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();

			for (int index = 0; index < chars.length; index++) {
				final int key;

				switch (index % 5) {
					case 0:
						key = 49;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 40;
						break;
					case 3:
						key = 72;
						break;
					default:
						key = 28;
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
	public TextInfoPanel(final String name, final String title, final Icon icon) {
		super(name, title, icon);
		this.panel.setLayout(new BorderLayout());
		this.panel.setBorder(BorderFactory.createTitledBorder(null, labels[1],
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

		// The area starts empty at 7 rows by 40 columns. Word-boundary wrapping removes the need
		// for horizontal scrolling.
		this.textArea = new JTextArea("", 7, 40);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		this.textArea.setEditable(false);

		this.textArea.setBorder(BorderFactory.createEmptyBorder());
		// An empty constraint string is turned into null, which BorderLayout places in the centre.
		this.panel.add(new JScrollPane(this.textArea), labels[0].length() == 0 ? null : labels[0]);

		this.setEnabled(true);
	}

	@Override
	public Dimension getPreferredSize() {
		// A fixed size, independent of the text length; the scroll pane absorbs any longer text.
		return new Dimension(300, 200);
	}

	@Override
	public void perform(final ActionContext context) {
		this.info = context;
	}

	@Override
	public void refresh() {
		this.setComponent(this.panel);
		this.textArea.setText(this.info.toString());
	}
}
