package com.bravavex.gui.swing.panels;

/**
 * Keeps whether a dialog is shown again on the next start.
 */
public interface OptionChoice {

    void setShowOnStartup(boolean showOnStartup);
}
