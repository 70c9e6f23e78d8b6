/*
 * Puts a user-chosen file path into the inherited path field, and picks one of two dialog routes
 * on each browse. When PlatformCheck reports support, the FileDialogs dialog is shown with the
 * panel's file filter. Otherwise a JFileChooser is shown; it is created on first use and then
 * reused.
 */
package com.bravavex.jpdf.ui.chooser;

import com.bravavex.platform.desktop.env.PlatformCheck;
import com.bravavex.util.FileDialogs;
import com.bravavex.jpdf.ui.swing.Messages;

import java.io.File;

import javax.swing.JFileChooser;

// Uses the platform file dialog where supported, otherwise a JFileChooser.
public final class AdaptiveFileChooserPanel extends FileChooserPanel {
    private JFileChooser chooser;
    
    private static final String strings = decode("");

    protected void browse() {
        if (PlatformCheck.isSupported()) {
            File file = FileDialogs.open(this, Messages.get(strings), null, fileFilter);

            // A null return leaves the path field as it was.
            if (file == null) return;

            pathField.setText(file.getAbsolutePath());
            
            // Returning here means the JFileChooser is never created while the platform route is
            // in use.
            return;
        }

        JFileChooser jfc = getFileChooser();

        if (jfc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        File file = jfc.getSelectedFile();

        pathField.setText(file.getAbsolutePath());
    }

    protected JFileChooser getFileChooser() {
        if (chooser == null) {
            // Reusing one instance lets the chooser keep its current directory between calls.
            chooser = new PlainFileChooser();
            chooser.setDialogTitle(Messages.get(strings));
        }

        return chooser;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
