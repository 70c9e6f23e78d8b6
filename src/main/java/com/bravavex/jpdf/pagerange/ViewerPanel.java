/*
 * Runs RenderTask when the panel is validated, showing a message panel in the meantime. On success
 * the panel replaces it with an option panel whose check box is wired to ViewAction. On failure it
 * restores the initial component and throws an ItemException wrapping the cause.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.ui.ItemException;

public final class ViewerPanel extends TextInfoPanel {

    private static final String[] texts;

    static {
        // Index 0 is the busy message, 1 the option panel text and 2 the error message.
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
                    key = 75;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ViewerPanel(String displayName, String description, ImageIcon icon) {
        super(displayName, description, icon);
        return;
    }

    public void validate() throws ItemException {
        this.setComponent(new MessagePanel(texts[0]));
        // Reset in the finally block, so selection is cleared after both success and failure.
        this.setSelected(true);
        try {
            com.bravavex.tasks.TaskRunner.run(new RenderTask(this));
        } catch (Exception exc) {
            exc.printStackTrace();
            // Restoring initialComponent before throwing leaves the panel as it was before
            // validate started.
            this.setComponent(this.initialComponent);
            throw new ItemException(texts[2], exc);
        } finally {
            this.setSelected(false);
        }
        OptionPanel panel = new OptionPanel(texts[1]);
        panel.addCheckBoxListener(new ViewAction(this));
        this.setComponent(panel);
        return;
    }

}
