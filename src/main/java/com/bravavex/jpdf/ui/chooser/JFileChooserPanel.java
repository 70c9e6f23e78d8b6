/*
 * Replaces the inherited browse route with a NativeFileChooser that is created once, titled
 * through Messages.get and reused on every later click. When the dialog is approved, the absolute
 * path of the first entry from getSelectedFiles goes into the path field. Cancelling leaves the
 * field unchanged.
 */
package com.bravavex.jpdf.ui.chooser;

import com.bravavex.jpdf.ui.swing.Messages;
import com.bravavex.platform.desktop.dialogs.NativeFileChooser;

import java.io.File;

import javax.swing.JFileChooser;

public final class JFileChooserPanel extends FileChooserPanel {
    private JFileChooser chooser;

    private static final String strings = decode("");

    protected JFileChooser getFileChooser() {
        if (chooser == null) {
            // Later calls return this same instance, so its state, such as the current directory,
            // carries over.
            chooser = new NativeFileChooser();
            chooser.setDialogTitle(Messages.get(strings));
        }

        return chooser;
    }

    protected void browse() {
        JFileChooser jfc = getFileChooser();

        if (jfc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        File[] files = jfc.getSelectedFiles();

        pathField.setText(files[0].getAbsolutePath());
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters, so index 8 uses the same key as index 3.
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
