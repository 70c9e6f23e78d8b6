/*
 * Runs PdfCleanTask when the panel is validated, showing a message panel in the meantime. On
 * success the panel shows an option panel whose check box is wired to CleanAction. On failure it
 * restores the original component and throws an ItemException that carries the cause.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.ui.ItemException;

public final class PdfCleanPanel extends TextInfoPanel {

    private static final String[] texts;

    static {
        // Index 1 is the busy message, 2 the error message and 0 the option panel text.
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
                    key = 62;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public PdfCleanPanel(String displayName, String description, ImageIcon icon) {
        super(displayName, description, icon);
        return;
    }

    public void validate() throws ItemException {
        this.setComponent(new MessagePanel(texts[1]));
        // Reset in the finally block, so selection is cleared after both success and failure.
        this.setSelected(true);
        try {
            com.bravavex.tasks.TaskRunner.run(new PdfCleanTask(this));
        } catch (Exception exc) {
            exc.printStackTrace();
            this.setComponent(this.initialComponent);
            throw new ItemException(texts[2], exc);
        } finally {
            this.setSelected(false);
        }
        // Built only after the task has finished normally.
        OptionPanel panel = new OptionPanel(texts[0]);
        panel.addCheckBoxListener(new CleanAction(this));
        this.setComponent(panel);
        return;
    }

}
