/*
 * Keeps an ordered list of files in a one-column table model, with Add, Remove and Clear buttons
 * under it. Add appends the files the chooser returns, and Remove and Clear hand this step to
 * their listeners. A listener on the model enables the step whenever a row is present. perform and
 * validate do nothing, so the list is only read out through getFiles.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import com.bravavex.platform.desktop.dialogs.NativeFileChooser;
import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that collects a list of files in a table, in the order they are
 * added. The step is valid while the table holds a file.
 */
public class RowTablePanel extends ToolItem {
	/**
	 * One column with an empty header name; the constructor removes the header itself. Subclasses
	 * can reach the model and the table directly.
	 */
	protected DefaultTableModel model = new DefaultTableModel(new Object[] { "" }, 0);
	protected JTable table = new JTable(this.model);
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JFileChooser chooser = new NativeFileChooser();

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public RowTablePanel(final String name, final String description, final Icon icon) {
		super(name, description, icon);
		this.table.setTableHeader(null);
		// Every change of the model re-checks the row count, so the step is disabled again when
		// the last row goes.
		this.model.addTableModelListener(new TableModelListener() {
			public void tableChanged(final TableModelEvent event) {
				setEnabled(RowTablePanel.this.model.getRowCount() > 0);
			}
		});

		final JButton addButton = new JButton("Add...");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Files are added only when the dialog is approved; cancelling leaves the list
				// unchanged.
				if (RowTablePanel.this.chooser.showOpenDialog(RowTablePanel.this.panel) == JFileChooser.APPROVE_OPTION) {
					addFiles(RowTablePanel.this.chooser.getSelectedFiles());
				}
			}
		});
		final JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(new RemoveSelectedRowsListener(this));
		final JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ClearRowsListener(this));

		final JPanel buttons = new JPanel();
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(clearButton);
		this.panel.add(new JScrollPane(this.table), BorderLayout.CENTER);
		this.panel.add(buttons, BorderLayout.SOUTH);
	}

	/** Appends files to the list. */
	public void addFiles(final File[] files) {
		// Each file becomes its own row at the end, duplicates included. A null array throws
		// before any row is added.
		for (int i = 0; i < files.length; i++) {
			this.model.addRow(new Object[] { files[i] });
		}
	}

	/** The files of the list, in order. */
	public File[] getFiles() {
		final File[] files = new File[this.model.getRowCount()];
		for (int i = 0; i < files.length; i++) {
			// The cast holds as long as rows are only added as File objects, which is how addFiles
			// adds them.
			files[i] = (File) this.model.getValueAt(i, 0);
		}
		return files;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(400, 300);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
	}

	@Override
	public void refresh() {
		// Shows the same panel on every refresh, so the list stays as it was when the user moves
		// between steps.
		setComponent(this.panel);
	}
}
