/*
 * Runs a JPEG export task when the panel is validated, showing a message while it runs and a
 * result label once it finishes. On failure the panel restores its original component and rethrows
 * the cause wrapped in an ItemException.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.ui.ItemException;
import com.bravavex.jpdf.gui.layout.BorderedLayout;

public final class JpegExportPanel extends TextInfoPanel {

    private static final String[] texts;

    static {
        // Index 0 is the busy message, 1 the error message and 2 the success label.
        texts = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * XOR-decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public JpegExportPanel(String displayName, String description,
            ImageIcon icon) {
        super(displayName, description, icon);
        return;
    }

    public void validate() throws ItemException {
        this.setComponent(new MessagePanel(texts[0]));
        // Selected is set for the duration of the task and reset in the finally block, whether the
        // task succeeds or throws.
        this.setSelected(true);
        try {
            com.bravavex.tasks.TaskRunner.run(new JpegExportTask(this));
        } catch (Exception exc) {
            exc.printStackTrace();
            // Restoring initialComponent before throwing leaves the panel as it was before
            // validate started.
            this.setComponent(this.initialComponent);
            throw new ItemException(texts[1], exc);
        } finally {
            this.setSelected(false);
        }
        // Only reached when the task returns normally.
        Container component = new JPanel();
        component.setLayout(new BorderedLayout());
        component.add(new JLabel(texts[2]));
        this.setComponent(component);
        return;
    }

}
