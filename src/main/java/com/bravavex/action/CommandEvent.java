package com.bravavex.action;

import java.util.EventObject;

/**
 * A command event.
 *
 * A command event carries the kind of command and the label of the
 * entity that it refers to.
 */
public class CommandEvent extends EventObject {
	private int kind;
	private String label;
	
	/**
	 * Command to create a new entity.
	 */
	public static final int KIND_NEW = 0;
	
	/**
	 * Command to open an existing entity.
	 */
	public static final int KIND_OPEN = 1;
	
	/**
	 * Command to save an entity.
	 */
	public static final int KIND_SAVE = 2;
	
	/**
	 * Command to close an opened entity.
	 */
	public static final int KIND_CLOSE = 3;
	
	/**
	 * Command to edit an entity.
	 */
	public static final int KIND_EDIT = 4;
	
	/**
	 * Command to delete an entity.
	 */
	public static final int KIND_DELETE = 5;
	
	/**
	 * Command to rename an entity.
	 */
	public static final int KIND_RENAME = 6;
	
	/**
	 * Constructs a CommandEvent.
	 * @param owner the UI component subject of the command.
	 * @param kind the kind of command, one of the KIND_ constants.
	 * @param label the name of the entity referenced by this CommandEvent.
	 */
	public CommandEvent(Object owner, int kind, String label) {
		super(owner);
		this.kind = kind;
		this.label = label;
	}

	/**
	 * Retrieves the UI component that is the source of this command.
	 * @return the component referred by this command.
	 */
	public DockingPanel getOwner() { return (DockingPanel) getSource(); }

	/**
	 * Retrieves the label associated to the entity that this command refers to.
	 * @return the label of the entity.
	 */
	public String getLabel() { return label; }

	/**
	 * Retrieves the kind of command request represented by this event.
	 * @return the kind of command (create, open, save, ...).
	 */
	public int getKind() { return kind; }

	private static final String[] decodedStrings;
	// Decodes the obfuscated text by XOR with a five-value key.
	static {
	      String encoded[] = { "", "", "", "", "", "", "" };
	      String strings[] = new String[encoded.length];
	      for(int ii2 = 0; ii2 < encoded.length; ++ii2) {
		 char a2[] = encoded[ii2].toCharArray();
		 for(int ii = 0; ii < a2.length; ++ii) {
		    int key;
		    switch(ii % 5) {
		       case 0: key = 101; break;
		       case 1: key = 82; break;
		       case 2: key = 126; break;
		       case 3: key = 15; break;
		       default: key = 89; break;
		    }
		    a2[ii] = (char) (a2[ii] ^ key);
		 }
		 strings[ii2] = new String(a2).intern();
	      }
	      decodedStrings = strings;
	}
	
	/**
	 * Retrieves a readable representation of this event
	 * @return the readable representation of this event.
	 */
	public String toString() {
		String rv = label + " ";
		
		switch(kind) {
			case KIND_NEW:
				rv += decodedStrings[6];
			break;
			
			case KIND_OPEN:
				rv += decodedStrings[3];
			break;
			
			case KIND_SAVE:
				rv += decodedStrings[2];
			break;
			
			case KIND_CLOSE:
				rv += decodedStrings[0];
			break;
			
			case KIND_EDIT:
				rv += decodedStrings[5];
			break;
			
			case KIND_DELETE:
				rv += decodedStrings[1];
			break;
			
			case KIND_RENAME:
				rv += decodedStrings[4];
			break;
		}
		
		
		return rv;
	}
}
