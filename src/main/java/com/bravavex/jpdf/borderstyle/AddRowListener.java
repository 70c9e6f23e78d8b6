/*
 * On each action, appends one row to the panel's table model: its first two cells are Messages
 * lookups of the keys built once in the static block, and its third cell is Boolean false.
 */
package com.bravavex.jpdf.borderstyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

	private static final String[] labels;

	// Decodes the resource keys for the default cells of a new row.
	static {
		String[] keys = new String[2];
		char chars[] = "".toCharArray();
		// Each character is XORed with one of five values chosen by its index mod 5, so the mask
		// repeats every five characters; the second key below goes through the same loop.
		for (int i = 0, len = chars.length; len > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= 81;
					break;
				case 1:
					c ^= 127;
					break;
				case 2:
					c ^= 105;
					break;
				case 3:
					c ^= 45;
					break;
				default:
					c ^= 86;
					break;
			}
			chars[i] = c;
		}
		keys[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0, len = chars.length; len > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= 81;
					break;
				case 1:
					c ^= 127;
					break;
				case 2:
					c ^= 105;
					break;
				case 3:
					c ^= 45;
					break;
				default:
					c ^= 86;
					break;
			}
			chars[i] = c;
		}
		keys[1] = new String(chars).intern();
		labels = keys;
	}

	private final EntryTablePanel panel;

	AddRowListener(EntryTablePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		Object data[] = new Object[] { Messages.lookup(labels[0]), Messages.lookup(labels[1]), new Boolean(false) };
		panel.getModel().addRow(data);
	}
}
