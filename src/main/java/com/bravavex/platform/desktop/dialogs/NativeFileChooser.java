package com.bravavex.platform.desktop.dialogs;

import javax.swing.JFileChooser;

/**
 * A JFileChooser in which several files can be
 * chosen.
 */
public class NativeFileChooser extends JFileChooser {

    public NativeFileChooser() {
        setMultiSelectionEnabled(true);
    }
}
