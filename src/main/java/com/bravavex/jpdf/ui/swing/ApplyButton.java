package com.bravavex.jpdf.ui.swing;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * The button that accepts a dialog, labelled with the look and feel's OK text.
 */
public class ApplyButton extends JButton {
	public ApplyButton() {
		super(UIManager.getString("OptionPane.okButtonText"));
	}
}
