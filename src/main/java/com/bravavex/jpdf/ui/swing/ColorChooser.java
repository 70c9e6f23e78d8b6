package com.bravavex.jpdf.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box to choose a colour from, shown as colour swatches. The first item,
 * {@link #NO_COLOR}, stands for no colour.
 */
public class ColorChooser extends JComboBox {

	/** The item that stands for no colour. */
	public static final Object NO_COLOR = new Object();

	private static final Color[] COLORS = {
		Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
		Color.red, Color.orange, Color.yellow, Color.green, Color.cyan,
		Color.blue, Color.magenta, Color.pink
	};

	public ColorChooser() {
		addItem(NO_COLOR);
		for (int i = 0; i < COLORS.length; i++) {
			addItem(COLORS[i]);
		}
		setRenderer(new SwatchRenderer());
	}

	/**
	 * @return the chosen colour, or null for no colour.
	 */
	public Color getColor() {
		Object item = getSelectedItem();
		return item instanceof Color ? (Color) item : null;
	}

	/**
	 * Chooses the colour, adding it to the items when it is not one of them;
	 * null chooses no colour.
	 */
	public void setColor(Color color) {
		if (color == null) {
			setSelectedItem(NO_COLOR);
			return;
		}
		for (int i = 0; i < getItemCount(); i++) {
			if (color.equals(getItemAt(i))) {
				setSelectedIndex(i);
				return;
			}
		}
		addItem(color);
		setSelectedItem(color);
	}

	public boolean hasSelection() {
		return getSelectedItem() != null;
	}

	/** Shows each colour as a filled swatch. */
	static final class SwatchRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
			setText(" ");
			setIcon(value instanceof Color ? new Swatch((Color) value) : null);
			return this;
		}
	}

	static final class Swatch implements Icon {
		private final Color color;

		Swatch(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(Color.black);
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth() {
			return 40;
		}

		public int getIconHeight() {
			return 12;
		}
	}
}
