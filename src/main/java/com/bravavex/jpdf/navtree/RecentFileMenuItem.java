/*
 * Recent-file menu item that places its tooltip on the item's own row, shifted right past a
 * measured label width, instead of at the default position.
 */
package com.bravavex.jpdf.navtree;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class RecentFileMenuItem extends JMenuItem {

    private final RecentFiles recentFiles;
    private static final String[] stringTable = {
        decrypt(""),
        decrypt("")
    };

    public RecentFileMenuItem(RecentFiles items, String text) {
        super(text);
        this.recentFiles = items;
    }

    /**
     * Measures one of two fixed strings in the current font, choosing the second once the shared
     * label list holds more than nine entries. It then places the tooltip 20 pixels past that
     * width at the item's top edge. For example, a measured width of 12 gives the point (32, 0).
     */
    public Point getToolTipLocation(MouseEvent ev) {
        Graphics g = this.getGraphics();
        Font font = g.getFont();
        FontMetrics fm = g.getFontMetrics(font);
        String label = (RecentFiles.labels.size() <= 9) ? stringTable[0] : stringTable[1];
        int textwidth = fm.stringWidth(label);
        int yY = 0;
        int xX = 20 + textwidth;
        Point loc = new Point(xX, yY);
        return loc;
    }

    /**
     * XORs each character with one of five keys chosen by position modulo 5, and interns the
     * result.
     */
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
