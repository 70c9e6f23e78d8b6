/*
 * Shows an editable path next to a browse button, and turns the text into a File on request. The
 * constructor stores the filter before building the UI. The lazy getters create the field and the
 * button once. The button's BrowseListener calls browse(), which subclasses override to fill
 * pathField from a different dialog. The default browse() reads fileFilter on every call, so
 * setFileFilter affects the next dialog shown.
 */
package com.bravavex.jpdf.ui.chooser;

import com.bravavex.util.FileDialogs;
import com.bravavex.jpdf.ui.swing.Messages;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.PlainDocument;

public class FileChooserPanel extends JPanel {
    /**
     * Protected so that a subclass's browse() can write the chosen path into it.
     */
    protected JTextField pathField = null;
    private JButton browseButton = null;
    protected FileFilter fileFilter;

    private static final String strings[] = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    public FileChooserPanel() {
        this(new AcceptAllFilter());
    }

    public FileChooserPanel(FileFilter filter) {
        fileFilter = filter;
        buildUi();
    }

    public File getFile() {
        // Whitespace-only text trims to empty and yields null.
        String path = pathField.getText().trim();

        if (path.length() > 0) {
            File file = new File(path);

            // Text that names a directory or a missing path fails isFile and also yields null; for
            // example " /docs/a.pdf " is trimmed and returned only if it is an existing regular
            // file.
            if (file.isFile()) return file;
        }

        return null;
    }

    public void setFile(File file) {
        // Null is ignored, so the previous text stays.
        if (file != null) {
            pathField.setText(file.getAbsolutePath());
        }
    }

    private void buildUi() {
        setLayout(new BorderLayout());
        setSize(300, 200);

        // An empty region name is passed as null, which BorderLayout treats as the center.
        add(getPathField(), strings[2].length() == 0 ? null : strings[2]);
        add(getBrowseButton(), strings[1].length() == 0 ? null : strings[1]);
    }

    private JTextField getPathField() {
        if (pathField == null) {
            pathField = new JTextField();
            pathField.setColumns(40);
            ((PlainDocument)pathField.getDocument()).addDocumentListener(new PathSyncListener(this));
        }

        return pathField;
    }

    private JButton getBrowseButton() {
        if (browseButton == null) {
            browseButton = new JButton();
            browseButton.setText(strings[3]);
            browseButton.addActionListener(new BrowseListener(this));
        }

        return browseButton;
    }

    protected void browse() {
        // The title comes from Messages.get and fileFilter restricts the choices; a null result
        // leaves the field unchanged.
        File file = FileDialogs.open(this, Messages.get(strings[0]), null, fileFilter);

        if (file == null) return;

        pathField.setText(file.getAbsolutePath());
    }

    public void setEnabled(boolean enable) {
        // Relies on buildUi having created both widgets, which every constructor does before
        // returning.
        pathField.setEnabled(enable);
        browseButton.setEnabled(enable);
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter filter) {
        fileFilter = filter;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle with a period of five, so index 5 reuses the key of index 0.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
