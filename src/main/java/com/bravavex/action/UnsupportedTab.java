/*
 * Adapts a bare JComponent to the ComponentHandle interface. Identity, colors, focus and repaint
 * pass straight to the wrapped component. Title, icon and status calls do nothing or return null,
 * and getActions returns a fresh empty ActionList on every call. The content and saved-bounds
 * accessors always throw RuntimeException with a message from the string table, and only the
 * expanded and active flags are stored here.
 */
package com.bravavex.action;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.action.base.ActionList;
import com.bravavex.action.base.ActionRegistry;

class UnsupportedTab implements ComponentHandle {
	private JComponent component;
	private boolean expanded = false;
	private boolean active = false;

	public UnsupportedTab(JComponent component) {
		this.component = component;

		// A null component fails construction, so every later method can dereference the field
		// without checking.
		if (component == null)
			throw new RuntimeException(strings[1]);
	}

	/**
	 * The identifier is the component's Swing name, which may be null if none was set.
	 */
	public String getIdentifier() {
		return component.getName();
	}

	public JComponent asComponent() {
		return component;
	}

	public JComponent getBody() {
		return asComponent();
	}

	public String getTitle() {
		return null;
	}

	public void setTitle(String title) {
	}

	public ActionRegistry getActions() {
		// Because a new registry is returned each time, anything added to it is not kept.
		return new ActionList();
	}

	public void setBackground(Color color) {
		component.setBackground(color);
	}

	public void setForeground(Color color) {
		component.setForeground(color);
	}

	public void requestFocus() {
		component.requestFocus();
	}

	public JComponent getContent() {
		// Content and saved bounds are unsupported for this handle. All four of their accessors
		// throw with the same message.
		throw new RuntimeException(strings[0]);
	}

	public void setContent(JComponent component) {
		throw new RuntimeException(strings[0]);
	}

	public void repaint() {
		component.repaint();
	}

	public Rectangle getSavedBounds() {
		throw new RuntimeException(strings[0]);
	}

	public void setSavedBounds(Rectangle bounds) {
		throw new RuntimeException(strings[0]);
	}

	public void setExpanded(boolean flag) {
		expanded = flag;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public Icon getIcon() {
		return null;
	}

	public void setIcon(Icon icon) {
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean flag) {
		active = flag;
	}

	public void setStatus(String text, int mode) {
	}

	/**
	 * Entry 0 is the message for unsupported operations, and entry 1 is the message for a null
	 * component.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		// Uses the same five-step cycling XOR scheme as TabPanel's table, but with a different
		// key.
		String[] values = new String[2];
		char[] source0 = "".toCharArray();
		for (int i0 = 0, length0 = source0.length; i0 < length0; i0++) {
			source0[i0] = (char) (source0[i0] ^ (i0 % 5 == 0 ? 33
					: i0 % 5 == 1 ? 71 : i0 % 5 == 2 ? 26 : i0 % 5 == 3 ? 21
							: 82));
		}
		values[0] = new String(source0).intern();
		char[] source1 = "".toCharArray();
		for (int i1 = 0, length1 = source1.length; i1 < length1; i1++) {
			source1[i1] = (char) (source1[i1] ^ (i1 % 5 == 0 ? 33
					: i1 % 5 == 1 ? 71 : i1 % 5 == 2 ? 26 : i1 % 5 == 3 ? 21
							: 82));
		}
		values[1] = new String(source1).intern();
		strings = values;
	}
}
