package com.bravavex.action;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.action.base.ActionRegistry;

/**
 * A view shown by a DockingPanel: its component, its title bar data and the
 * bounds it had while floating.
 */
public interface ComponentHandle {

	String getIdentifier();

	JComponent asComponent();

	JComponent getBody();

	String getTitle();

	void setTitle(String title);

	ActionRegistry getActions();

	void setBackground(Color color);

	void setForeground(Color color);

	void requestFocus();

	JComponent getContent();

	void setContent(JComponent component);

	void repaint();

	Rectangle getSavedBounds();

	void setSavedBounds(Rectangle bounds);

	void setExpanded(boolean flag);

	boolean getExpanded();

	Icon getIcon();

	void setIcon(Icon icon);

	boolean getActive();

	void setActive(boolean flag);

	void setStatus(String text, int mode);
}
