package com.bravavex.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Opens the platform file dialog.
 */
public final class FileDialogs {

    private FileDialogs() {
    }

    /**
     * Asks for a file to open.
     * 
     * @param parent the component the dialog belongs to
     * @param title the title of the dialog
     * @param directory the directory shown first, or null
     * @param filter the files shown, or null for all
     * @return the chosen file, or null when the dialog is cancelled
     */
    public static File open(Component parent, String title, File directory, final FileFilter filter) {
        Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        FileDialog dialog;
        if (window instanceof Dialog) {
            dialog = new FileDialog((Dialog) window, title, FileDialog.LOAD);
        } else {
            dialog = new FileDialog(window instanceof Frame ? (Frame) window : null, title, FileDialog.LOAD);
        }
        if (directory != null) {
            dialog.setDirectory(directory.getAbsolutePath());
        }
        if (filter != null) {
            dialog.setFilenameFilter((dir, name) -> filter.accept(new File(dir, name)));
        }
        dialog.setVisible(true);
        String name = dialog.getFile();
        File file = name == null ? null : new File(dialog.getDirectory(), name);
        dialog.dispose();
        return file;
    }
}
