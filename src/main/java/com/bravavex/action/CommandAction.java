/*
 * A Swing action bound to one named item of a DockingPanel. Each time it fires, it flips that item
 * between hidden and shown.
 */
package com.bravavex.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
	private String commandName;
	private DockingPanel editor;
	private final ActionToolBar actionToolBar;

	public CommandAction(ActionToolBar actionToolBar, String commandName, DockingPanel editor) {
		this.actionToolBar = actionToolBar;
		this.commandName = commandName;
		this.editor = editor;
	}

	/**
	 * Returns the item name that the given action toggles. A null action throws
	 * NullPointerException.
	 */
	static String nameOf(CommandAction action) {
		return action.commandName;
	}

	public void actionPerformed(ActionEvent e) {
		// The state is read fresh on every event, so repeated clicks alternate between show and
		// hide.
		if (editor.isItemHidden(commandName)) {
			editor.showItem(commandName);
		} else {
			editor.hideItem(commandName);
		}
	}
}
