package com.bravavex.jpdf.ui.base;

import javax.swing.JPanel;

/**
 * The panel the panels of the user interface extend.
 */
public class BasePanel extends JPanel {
}
