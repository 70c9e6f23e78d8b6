/*
 * A JPanel framed by a lowered one-pixel BevelBorder. The no-argument constructor keeps JPanel's
 * default FlowLayout. The component constructor switches to BorderLayout and adds the given
 * component under the region named by the decoded constant.
 */
package com.bravavex.jpdf.ui.layout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public final class TitledPanel extends JPanel implements LayoutHint {
    private static final String strings = decode("");
        
    public TitledPanel() {
        setBorder(new BevelBorder(BevelBorder.LOWERED));
    }
        
    public TitledPanel(Component comp) {
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setLayout(new BorderLayout());
        // add(String, Component) passes the string to BorderLayout as the region name for comp.
        add(strings, comp);
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle with a period of five, so index 6 uses the same key as index 1.
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
