package com.bravavex.gui.swing.panels.laf;

import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate the delegates of the panels extend.
 */
public class BaseComponentUI extends ComponentUI {
}
