package com.bravavex.jpdf.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leaves full screen when the button of the full screen frame is pressed.
 */
final class FullScreenButtonListener implements ActionListener {
	private final FullScreenFrame frame;

	FullScreenButtonListener(FullScreenFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.setFullScreen(false);
	}
}
