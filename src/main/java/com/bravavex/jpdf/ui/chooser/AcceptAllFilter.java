/*
 * Accepts every file and takes its description from the look and feel's all-files text, so the
 * label follows the current UIManager defaults.
 */
package com.bravavex.jpdf.ui.chooser;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts every file.
 */
class AcceptAllFilter extends FileFilter {

    public boolean accept(File f) {
        return true;
    }

    public String getDescription() {
        return UIManager.getString("FileChooser.acceptAllFileFilterText");
    }
}
