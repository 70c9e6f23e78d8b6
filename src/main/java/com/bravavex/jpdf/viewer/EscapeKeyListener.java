/*
 * Leaves full-screen display when the Escape key is released, by telling the stored full-screen
 * frame to turn full screen off; the viewer reference is kept but not read here.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ui.swing.FullScreenFrame;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
	
	private final FullScreenFrame frame;
	private final ViewerFrame viewer;
	
	
	EscapeKeyListener(final ViewerFrame viewer, final FullScreenFrame frame) {
		super();
		this.viewer = viewer;
		this.frame = frame;
	}
	
	
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			this.frame.setFullScreen(false);
		}
	}
	
}
