/*
 * Table cell renderer that draws each value as word-wrapped text in one reused JTextArea, taking
 * colors and font from the table and a focus border from UIManager.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

final class KeyStoreCellRenderer extends JTextArea implements TableCellRenderer {

	private static final String strings[] = new String[] {
        "".intern(),
        "".intern(),
        "".intern()
    };

	public KeyStoreCellRenderer() {
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setOpaque(true);
	}
	
	/**
	 * Selected cells use the table's selection colors; a focused editable cell then overrides them
	 * with UIManager colors, and unfocused cells get a 1-2-1-2 pixel empty border.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		
		super.setFont(table.getFont());
		if (hasFocus) {
			super.setBorder(UIManager.getBorder(strings[0]));
			if (table.isCellEditable(row, column)) {
				setForeground(UIManager.getColor(strings[1]));
                super.setBackground(UIManager.getColor(strings[2]));
			}
		} else {
			super.setBorder(new EmptyBorder(1, 2, 1, 2));
		}
		
		// A null value shows as empty text rather than the string null.
		super.setText(value == null ? "" : value.toString());
		return this;
	}
}
