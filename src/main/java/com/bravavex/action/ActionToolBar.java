package com.bravavex.action;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Encapsulates the command's action buttons. The GUI shows the buttons in a tool
 * bar.
 */
public class ActionToolBar extends JToolBar {
	
	//------------- constructor --------------------
	public ActionToolBar( ) {
		setFloatable(false);
	}

	//------------- public methods -----------------
	
	/**
	 * Populates all actions from the currently selected panel.
	 * 
	 * @param currentPanel the panel of which the actions must be extracted.
	 */
	public void populate(DockingPanel currentPanel) {
		populate(currentPanel, false);
	} 

	/**
	 * Populates all actions from the currently selected panel.
	 * 
	 * @param currentPanel the panel of which the actions must be extracted.
	 */
	public void populate(DockingPanel currentPanel, boolean sameActions) {
		if ( sameActions == true ) {
			removeAll();
		}
		
		Container container = currentPanel.getContainer();
		ArrayList activeActions  = new ArrayList();
		
		for ( int i = 0; i < container.getComponentCount(); i++ ) {
			Component c = container.getComponent(i);
			ComponentHandle handle = currentPanel.findItemFor(c);	
			if ( handle == null ) {
				continue;
			}
			addAction(currentPanel, handle);
			activeActions.add(handle.getIdentifier());
		}


		if ( currentPanel.hasItems() ) {
			for (Enumeration e = currentPanel.itemElements(); e.hasMoreElements(); ) {
				ComponentHandle handle = (ComponentHandle)e.nextElement();	
				addAction(currentPanel, handle);
			}
		} 

		//-- set availablity 
		for ( int i = 0; i < getComponentCount(); i++ ) {
			JButton button = (JButton)getComponent(i);
			boolean active =  ! activeActions.contains( CommandAction.nameOf((CommandAction) button.getAction()) );
			setHighlighted(button, active);
		}
	}

	/**
	 * Adds one action to the tool bar.
	 */
	void addAction(DockingPanel currentPanel, ComponentHandle handle) {
		if ( findButton(handle.getIdentifier()) != null ) {
			return;
		}
		AbstractAction action = new CommandAction(this, handle.getIdentifier(),  currentPanel);
		if ( handle.getIcon() != null ) {
			action.putValue( strings[2], handle.getIcon() );
		}
		if ( handle.getTitle() != null ) {
			action.putValue( strings[1],  handle.getTitle() );
		}
		action.putValue(strings[3], handle.getIdentifier());

		add( action );
		if ( ! currentPanel.isInitialized() ) {
			return;
		}
		currentPanel.getWrapper().invalidate();
		currentPanel.getWrapper().validate();
		invalidate();
		validate();
		repaint();
	} 


	/**
	 * Colors the button depending on whether it is active or not.. 
	 * 
	 * @param button that shall be painted. 
	 * @param active indicates that the button is activated.
	 */
	void setHighlighted(JButton button, boolean active) {
		if ( button == null ) {
			return;
		}

		if ( active ) {
			button.setBackground(Color.gray);
		} else {
			button.setBackground( UIManager.getColor(strings[0]) );
		}
	}

	/**
	 * Clears the tool bar.
	 */
	public void clearActions() {
		removeAll();
	} 

	/**
	 * Finds the button where the action handler has the name given as method parameter.
	 */
	private JButton findButton(String name) {
		for (int i = 0; i < getComponentCount(); i++) {
			JButton button = (JButton)getComponent(i);
			if ( name.equals( CommandAction.nameOf((CommandAction) button.getAction()) ) ) {
				return button;
			}
		}
		return null;
	}

	
	//---------------------------------------------
	//------------- string management  ------------
	//---------------------------------------------
	private static final String[] strings;
	static {
		//-- XOR-decodes the string constants
		String[] encoded = { "", "", "", "" };
		int[] key = { 125, 84, 101, 76, 108 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
