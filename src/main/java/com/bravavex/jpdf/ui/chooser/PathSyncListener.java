package com.bravavex.jpdf.ui.chooser;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells the listeners of a FileChooserPanel that the path typed or browsed
 * names a file.
 */
public class PathSyncListener implements DocumentListener {

    /** Property fired by the panel when its path names a file. */
    public static final String PATH = "path";

    private final FileChooserPanel panel;

    PathSyncListener(FileChooserPanel p) {
        panel = p;
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        if (panel.getFile() != null) {
            panel.firePropertyChange(PATH, false, true);
        }
    }
}
