package com.bravavex.jpdf.navtree.dialog;

import com.bravavex.jpdf.DocumentSettings;

import java.awt.Component;
import java.awt.print.Pageable;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The dialog of the PDF printer: in print mode it asks for the file the pages of the
 * pageable are printed to; in page mode it keeps the page format of the settings.
 * The dialog is shown when the error code is first asked for.
 */
public final class PdfBuilder {

    /** The user accepted the dialog. */
    public static final int OK = 0;
    /** The user cancelled the dialog. */
    public static final int CANCELLED = 1;

    private final Component parent;
    private final Pageable pageable;
    private final int mode;
    private File outputFile;
    private DocumentSettings settings;
    private int errorCode = -1;

    /**
     * @param parent The component the dialog is shown over, or null.
     * @param pageable The pages to be printed.
     * @param mode 0 for the print dialog, 1 for the page dialog.
     * @param outputFile The file proposed to print to, or null.
     */
    public PdfBuilder(Component parent, Pageable pageable, int mode, File outputFile) {
        this.parent = parent;
        this.pageable = pageable;
        this.mode = mode;
        this.outputFile = outputFile;
    }

    public void setSettings(DocumentSettings settings) {
        this.settings = settings;
    }

    public DocumentSettings getSettings() {
        return settings;
    }

    /**
     * Shows the dialog the first time it is called.
     * @return {@link #OK} if the dialog was accepted, {@link #CANCELLED} otherwise.
     */
    public int getErrorCode() {
        if (errorCode < 0) {
            errorCode = mode == 0 ? chooseOutputFile() : OK;
        }
        return errorCode;
    }

    public File getOutputFile() {
        return outputFile;
    }

    private int chooseOutputFile() {
        if (pageable == null) {
            return CANCELLED;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(null, "pdf"));
        if (outputFile != null) {
            chooser.setSelectedFile(outputFile);
        }
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return CANCELLED;
        }
        outputFile = chooser.getSelectedFile();
        return OK;
    }
}
