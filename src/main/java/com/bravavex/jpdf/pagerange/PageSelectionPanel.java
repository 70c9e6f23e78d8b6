package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that asks for a page of the document counted in an earlier step
 * (first combo box) and for the scale it is drawn at (second combo box).
 */
public class PageSelectionPanel extends ToolItem {
	private static final String[] SCALES = { "0.5", "1", "1.5", "2", "3" };

	protected JComboBox combo = new JComboBox();
	protected JComboBox comboBox = new JComboBox(SCALES);
	private final JPanel panel = new JPanel();
	private final PageRangeModel document;
	private int pageIndex;
	private float scale = 1;

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public PageSelectionPanel(final String name, final String description, final Icon icon,
			final PageRangeModel document) {
		super(name, description, icon);
		this.document = document;
		this.comboBox.setSelectedItem(SCALES[1]);
		this.combo.addActionListener(new ComboSelectionListener(this));
		this.comboBox.addActionListener(new ComboSelectionListener2(this));
		this.panel.add(this.combo);
		this.panel.add(this.comboBox);
		setEnabled(true);
	}

	/** Fills a combo box with the page numbers of the document. */
	void fillCombo(final JComboBox box) {
		box.removeAllItems();
		for (int page = 1; page <= this.document.getPageCount(); page++) {
			box.addItem(String.valueOf(page));
		}
	}

	/** Selects the page whose number is given. */
	void setDirectory(final String page) {
		if (page != null) {
			this.pageIndex = Integer.parseInt(page) - 1;
		}
	}

	/** Selects the scale given. */
	void selectItem(final String text) {
		this.scale = Float.parseFloat(text);
	}

	public File getFile() {
		return this.document.getFile();
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public float getScale() {
		return this.scale;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
	}

	@Override
	public void refresh() {
		if (this.combo.getItemCount() != this.document.getPageCount()) {
			fillCombo(this.combo);
		}
		setComponent(this.panel);
	}
}
