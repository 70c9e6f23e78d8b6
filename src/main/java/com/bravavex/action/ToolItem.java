package com.bravavex.action;

import com.bravavex.action.base.ActionRegistry;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 *  <p>This class is an abstraction of GUI items that may be placed into
 *  a toolbar.</p>
 */
public class ToolItem {
	private String name;
	private String description;
	private Icon icon;
	private ActionRegistry mode;
	private JComponent component;
	private boolean enabled;
	private static final String[] decodedStrings;
	// Decodes the obfuscated error messages by XOR with a five-value key.
	static {
	      String encoded[] = { "", "" };
	      String strings[] = new String[encoded.length];
	      for(int ii2 = 0; ii2 < encoded.length; ++ii2) {
		 char a2[] = encoded[ii2].toCharArray();
		 for(int ii = 0; ii < a2.length; ++ii) {
		    int key;
		    switch(ii % 5) {
		       case 0: key = 92; break;
		       case 1: key = 106; break;
		       case 2: key = 41; break;
		       case 3: key = 24; break;
		       default: key = 26; break;
		    }
		    a2[ii] = (char) (a2[ii] ^ key);
		 }
		 strings[ii2] = new String(a2).intern();
	      }
	      decodedStrings = strings;
	}
	
	/**
	 *  Constructs a tool item.
	 *  @param name This is the name of the tool item.
	 *  @param description This is a description of what the tool item does.
	 *  @param icon This is the icon for the tool associated with the tool
	 *  item.
	 *  @param mode the mode to which the tool item pertains; may be null.
	 *  @param component This is the component associated with the tool item.
	 *  @param enabled The initial state of the tool item.
	 *  @exception RuntimeException Thrown if the name or the component passed
	 *  to the method is null.
	 */
	public ToolItem(String name, String description,
			Icon icon, ActionRegistry mode, JComponent component, boolean enabled) {
		
		if(name == null) throw new RuntimeException(decodedStrings[1]);
		if(component == null) throw new RuntimeException(decodedStrings[0]);
		
		this.name = name;
		this.description = description;
		this.icon = icon;
		this.mode = mode;
		this.component = component;
		this.enabled = enabled;
	}

	/**
	 * Constructs a ToolItem with the given parameters and a disabled state.
	 * @param name The name of the tool.
	 * @param description The free-form description of the tool.
	 * @param icon The icon of the tool.
	 * @param mode the mode to which the tool applies.
	 * @param component The component that represents the tool item in a toolbar.
	 */
	public ToolItem(String name, String description,
		Icon icon, ActionRegistry mode, JComponent component) {
		this(name, description, icon, mode, component, false);
	}

	/**
	 * Constructs a ToolItem with no mode and a disabled state.
	 * @param name The name of the tool.
	 * @param description The free-form description of the tool.
	 * @param icon The icon of the tool.
	 * @param component The component that represents the tool item in a toolbar.
	 */
	public ToolItem(String name, String description,
		Icon icon, JComponent component) {
		this(name, description, icon, null, component, false);
	}

	/**
	 * Constructs a ToolItem with no mode.
	 * @param name The name of the tool.
	 * @param description The free-form description of the tool.
	 * @param icon The icon of the tool.
	 * @param component The component that represents the tool item in a toolbar.
	 * @param enabled The state of the tool (true if enabled, false otherwise.)
	 */
	public ToolItem(String name, String description,
		Icon icon, JComponent component, boolean enabled) {
		this(name, description, icon, null, component, enabled);
	}
	
	/**
	 * Constructs a ToolItem with no mode, no icon, and a disabled state.
	 * @param name The name of the tool.
	 * @param description The free-form description of the tool.
	 * @param component The component that represents the tool item in a toolbar.
	 */
	public ToolItem(String name, String description, JComponent component) {
		this(name, description, null, null, component, false);
	}
	
	/**
	 *  This returns the name of the tool item.
	 */
	public String getName() {
		return name;
	}

	/**
	 *  This returns the description of the tool item.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * This returns the icon of the tool item.
	 */
	 public Icon getIcon() {
	 	return icon;
	 }

	/**
	 * This returns the mode to which the tool appertains.
	 */
	public ActionRegistry getMode() {
		return mode;
}

	/**
	 * This returns the component of the tool item.
	 */
	public JComponent getComponent() {
		return component;
	}

	/**
	 * This returns the state of the tool item.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	void clearComponent() {
		component = null;
	}
}
