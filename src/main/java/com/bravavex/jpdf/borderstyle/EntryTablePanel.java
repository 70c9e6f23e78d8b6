package com.bravavex.jpdf.borderstyle;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.DefaultTableModel;

/**
 * A table of entries (two texts and a check box) with buttons to add a row and to move the selected rows to the top.
 */
final class EntryTablePanel extends JPanel {

	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "" }, 0) {
		public Class getColumnClass(int column) {
			return column == 2 ? Boolean.class : String.class;
		}
	};

	private final JTable table = new JTable(model);

	EntryTablePanel() {
		super(new BorderLayout());
		model.addTableModelListener(new SingleRowSelectionListener(this));
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton add = new BasicArrowButton(SwingConstants.SOUTH);
		add.addActionListener(new AddRowListener(this));
		buttons.add(add);
		JButton top = new BasicArrowButton(SwingConstants.NORTH);
		top.addActionListener(new MoveRowToTopListener(this));
		buttons.add(top);
		add(buttons, BorderLayout.SOUTH);
	}

	JTable getTable() {
		return table;
	}

	DefaultTableModel getModel() {
		return model;
	}
}
