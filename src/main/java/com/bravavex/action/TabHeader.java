/*
 * Defines the header strip of a tab: its title, icon, extra buttons, collapse and expand,
 * selection and colors, with getPanel returning the Swing component that is actually laid out.
 */
package com.bravavex.action;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public interface TabHeader {
	public String getTitle();

	public void setTitle(String title);

	public Icon getIcon();

	public void setIcon(Icon icon);

	public void addButton(JButton button);

	public void reset();

	public void collapse();

	public void expand();

	public JComponent getPanel();

	public void setSelected(boolean selected);

	public void setBackground(Color color);

	public void setForeground(Color color);
}
