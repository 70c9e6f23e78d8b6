/*
 * Moves a view's content component out of its handle into this standalone frame and, when the
 * view's registry holds any action that is not an ActionMarker, adds a tool bar of buttons for
 * those actions. Closing the window calls redock, which hands the content back to the view,
 * re-enables the given action, stores the frame bounds on the view, unregisters from
 * LayoutRegistry and disposes the frame.
 */
package com.bravavex.action;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import com.bravavex.action.base.ActionRegistry;
import com.bravavex.action.impl.ActionMarker;

/**
 * A JFrame that may show an arbitrary component.
 */
class FloatingFrame extends JFrame implements WindowListener {
	
	//------------------ members ------------------------
    private ComponentHandle  view;        
	private Action           action;
	private JToolBar toolBar;
	
	//------------------ constructor --------------------
	/**
	 * Creates a floating window for one view.
	 */
	public FloatingFrame(Action action, ComponentHandle view) {
		this.action = action;
		this.view   = view;

		JComponent content = view.getContent();
		// The content is detached from the view first so that it has only one parent once added
		// here.
		view.asComponent().remove(content);
		getContentPane().add(content);
		// Hiding instead of disposing leaves teardown to windowClosing, which calls redock.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setTitle(view.getTitle());
		setSize( new Dimension(400, 400) );
		addWindowListener(this);
		view.repaint();
		LayoutRegistry.register(this);
		
		// Bounds saved by an earlier redock replace the 400x400 default size.
		if ( view.getSavedBounds() != null ) {
			setBounds( view.getSavedBounds() );
		}
	
		//-- add toolbar		
		boolean hasActions = false;
		ActionRegistry registry = view.getActions();
		// This pass only checks for at least one non-marker action; with an empty or all-marker
		// registry no tool bar is built and toolBar stays null.
		for ( int i = 0; i < registry.count(); i++ ) {
			if ( registry.actionAt(i) instanceof ActionMarker ) {
				continue;		
			}
			hasActions = true; 
			break;
		}
		if ( !hasActions ) {
			return;
		} 
		
		toolBar    = new JToolBar();
		for ( int i = 0; i < registry.count(); i++ ) {
			if ( registry.actionAt(i) instanceof ActionMarker ) {
				continue;		
			}

			JButton button = ComponentFactory.getInstance().createButton( registry.actionAt(i) );
			toolBar.add(button); 
		} 
		Container contentPane =  getContentPane();
		// The tool bar is added after the content, so the content stays at index 0 for redock; an
		// empty constraint string is passed as null.
		contentPane.add(toolBar, toolBarConstraint.length() == 0 ? null : toolBarConstraint);
	}

	public void windowActivated(WindowEvent e) {}


	/**
	 * Is called when the floating window should be redocked.
	 */
	public void redock() {
		// Removing the listener first keeps further window events from reaching this frame while
		// it is torn down.
		removeWindowListener(this);
		JComponent content = (JComponent)getContentPane().getComponent(0);
		getContentPane().remove(content);

		//-- hand the content back to the view
		view.setContent(content);

		//-- use adjusted action		
		if ( action != null ) {
			action.setEnabled(true);
		}
		
		//-- preserve bounds		
		view.setSavedBounds(getBounds());
		//-- detach frame
		LayoutRegistry.unregister(this);
		
		dispose();
	}
		
	public void windowClosing(WindowEvent e) {
		redock();
	}

	public void windowClosed(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}
	       
	public void windowDeiconified(WindowEvent e) {}
	       
	public void windowIconified(WindowEvent e) {}
	       
	public void windowOpened(WindowEvent e) {}

	public void dispose() {
		super.dispose();
		view   = null;
		action = null;
		// toolBar is null when the constructor found no actions to show.
		if ( toolBar == null) {
			return;
		}
		toolBar.removeAll();
		toolBar = null;
	}

	//---------------------------------------------
	//------------- string management  ------------
	//---------------------------------------------
	private static final String toolBarConstraint;
	static {
		//-- XOR-decodes the string constant
		char[] chars = "".toCharArray();
		int[] key = { 18, 113, 19, 51, 106 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		toolBarConstraint = new String(chars).intern();
	}
}
