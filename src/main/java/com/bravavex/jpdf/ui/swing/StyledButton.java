package com.bravavex.jpdf.ui.swing;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * The button that dismisses a dialog, labelled with the look and feel's Cancel text.
 */
public class StyledButton extends JButton {
	public StyledButton() {
		super(UIManager.getString("OptionPane.cancelButtonText"));
	}
}
