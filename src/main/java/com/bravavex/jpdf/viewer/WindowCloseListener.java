/*
 * Turns the window-closed event into a property-change notification on the viewer frame, using the
 * name in closedProperty with null old and new values; every other window event is ignored.
 */
package com.bravavex.jpdf.viewer;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class WindowCloseListener implements WindowListener
{
	
	private final ViewerFrame viewerFrame;
	
	
	WindowCloseListener(final ViewerFrame viewerFrame) {
		super();
		this.viewerFrame = viewerFrame;
	}
	
	
	public void windowActivated(final WindowEvent e)
	{
	}
	
	
	public void windowClosed(final WindowEvent e)
	{
		// With both values null the change is still fired, because java.beans suppresses only
		// equal non-null values.
		this.viewerFrame.firePropertyChange(closedProperty, null, null);
	}
	
	
	public void windowClosing(final WindowEvent e)
	{
	}
	
	
	public void windowDeactivated(final WindowEvent e)
	{
	}
	
	
	public void windowDeiconified(final WindowEvent e)
	{
	}
	
	
	public void windowIconified(final WindowEvent e)
	{
	}
	
	
	public void windowOpened(final WindowEvent e)
	{
	}
	
	private static final String closedProperty = decodeString("".toCharArray());
	
	
	/**
	 * Uses the same in-place, per-index XOR scheme as the one in Settings, but with keys 119, 43,
	 * 98, 78 and 54 for index modulo 5.
	 */
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int index = 0; index < len; ++index) {
			final char[] array = chars;
			final int n = index;
			char ch = array[n];
			switch (index % 5) {
				case 0: ch = (char)(ch ^ 119); break;
				case 1: ch = (char)(ch ^ 43); break;
				case 2: ch = (char)(ch ^ 98); break;
				case 3: ch = (char)(ch ^ 78); break;
				default: ch = (char)(ch ^ 54); break;
			}
			array[n] = ch;
		}
		return new String(chars).intern();
	}

	
}
