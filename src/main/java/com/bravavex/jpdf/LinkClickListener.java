/*
 * On mouse release, asks BrowserLauncher to open the second entry of a static string table; if
 * that call throws IOException, the first entry is printed to standard error instead. Both entries
 * are built once by decode in the static initializer, before any listener instance exists.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.viewer.BrowserLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

class LinkClickListener extends MouseAdapter {

    private final HelpIconPanel owner;
    /**
     * Index 1 is passed to openURL on each click and index 0 is the error text; both are set by
     * the static block.
     */
    private static final String[] urls;

    LinkClickListener(HelpIconPanel owner) {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent event) {

        try {
            BrowserLauncher.openURL(urls[1]);
        } catch (IOException ioe) {
            System.err.println(urls[0]);
        }
    }

    // Decodes an obfuscated string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            // The key cycles over five values by position: index 7 gives 7 % 5 = 2, so XOR with
            // 121.
            switch (index % 5) {
                case 0:
                    c ^= 19;
                    break;

                case 1:
                    c ^= 37;
                    break;

                case 2:
                    c ^= 121;
                    break;

                case 3:
                    c ^= 6;
                    break;

                default:
                    c ^= 33;
            }
            chars[index] = c;
        }
        return new String(chars).intern();
    }

    static {
        urls = new String[]{decode(""), decode("")};
    }
}
