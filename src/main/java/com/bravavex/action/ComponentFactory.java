package com.bravavex.action;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Creates arbitrary components.
 */
public class ComponentFactory {
	/** The singleton instance. */
	private static ComponentFactory instance = null;
	private boolean useScrollPane = false ;
	
	
	//-------------------- public methods -----------------------------
	
	/**
	 * Allows to deploy an individual module that creates components on behalf of the
	 * application.
	 *  
	 * @param factory a derived instance that handles component creation.
	 */
	public static void setInstance(ComponentFactory factory) {
		instance = factory;
	}
	
	/**
	 * Returns the application wide factory instance.
	 *  
	 * @return the singleton instance.
	 */
	public static ComponentFactory getInstance() {
		if ( instance == null ) {
			instance = new ComponentFactory();		
		}
		return instance;
	}
	

	/**
	 * Sets whether the panel as parent container implements a scroll pane or not.
	 * 
	 * @param state indicates that the user interface should be contained insde sroll panes.
	 */
	public void setUseScrollPane(boolean state) {
		useScrollPane = state;			
	}
	
	/**
	 * Creates a plain, transparent button with an empty, unpainted border.
	 * 
	 * @param action that describes the action handler.
	 * 
	 * @return JButton the newly created button. 
	 */
	public JButton createButton(Action action) {
		JButton button = new JButton(action);
		button.setBorderPainted(false);
		button.setBorder( BorderFactory.createEmptyBorder() );
		button.setOpaque(false);
		return button;
	}
	

	/**
	 * Creates an application wide header for use as panel's title bar.
	 * 
	 * @param label that describes the panel's semantics.
	 * 
	 * @return TabHeader the panel's title label and navigation bar.
	 */
	public TabHeader createHeader(String label) {
		return new PanelTitleBar(label);
	}

	/**
	 * Creates a floating frame that isolates a view's UI.
	 * 
	 * @param action the action that is re-enabled when the frame is redocked.
	 * @param view the view that should become floating.
	 * 
	 * @return a floating frame that shows the view.
	 */
	public JFrame createFloatingFrame(Action action, ComponentHandle view) {
		return new FloatingFrame(action, view);
	}
	
	/**
	 * 
	 * A panel that encapsulates the currently active component. By default a 
	 * plain panel is the parent; a scroll pane is used if enabled on this factory.
	 * 
	 * @return a panel that contains the UI.
	 */
	public JComponent createContainer() {
		if ( useScrollPane ) {
			return new JScrollPane();
		} 
		return new JPanel();
	}
	
}
