package com.bravavex.jpdf.ui.chooser;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A JFileChooser that also answers the file chosen in it.
 */
public class PlainFileChooser extends JFileChooser {

    /**
     * The selected file, or the current directory when no file is selected.
     */
    public File getFile() {
        File file = getSelectedFile();
        return file != null ? file : getCurrentDirectory();
    }
}
