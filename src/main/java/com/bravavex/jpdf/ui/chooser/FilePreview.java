/*
 * Draws a small thumbnail of the file selected in a JFileChooser, which it follows as a property
 * change listener registered in the constructor. propertyChange records the new file, or clears
 * it, and drops the cached icon. loadIcon builds an icon from the file and shrinks wide images.
 * paintComponent reloads whenever the cache is empty and then centers the icon.
 */
package com.bravavex.jpdf.ui.chooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class FilePreview extends JComponent implements PropertyChangeListener {

    ImageIcon icon = null;
    File file = null;

    private static final String strings[] = new String[] {
        decode(""),
        decode(""),
    };

    public FilePreview(javax.swing.JFileChooser fc) {
        setPreferredSize(new Dimension(100, 50));
        fc.addPropertyChangeListener(this);
    }

    public void loadIcon() {
        if (file != null) {
            ImageIcon tmpIcon = new ImageIcon(file.getPath());
            // Images wider than 90 pixels are scaled to width 90; the height of -1 keeps the
            // aspect ratio, so 360x240 becomes 90x60.
            if (tmpIcon.getIconWidth() > 90) {
                icon = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
            } else { //no need to miniaturize
                icon = tmpIcon;
            }
        } else {
            icon = null;
        }
    }

    public void propertyChange(java.beans.PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();

        // One property name clears the file and the other supplies it as the event's new value;
        // any other property is ignored.
        if (strings[1].equals(prop)) {
            file = null;
            update = true;
        } else if (strings[0].equals(prop)) {
            file = (File) e.getNewValue();
            update = true;
        }

        //Update the preview accordingly.
        if (update) {
            icon = null;
            // When the component is not showing, loading waits for the next paint, because
            // paintComponent reloads any null icon.
            if (isShowing()) {
                loadIcon();
                repaint();
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (icon == null) {
            loadIcon();
        }
        if (icon == null) {
            return;
        }

        // Centers the icon: a component 100 wide with an icon 40 wide gives x = 50 - 20 = 30.
        int x = getWidth() / 2 - icon.getIconWidth() / 2;
        int y = getHeight() / 2 - icon.getIconHeight() / 2;

        if (y < 0) {
            y = 0;
        }

        // x never drops below 5, so a 90-wide icon in the 100-wide default size starts at 5 and a
        // wider one is cut off on the right; a tall icon is drawn from the top.
        if (x < 5) {
            x = 5;
        }

        icon.paintIcon(this, g, x, y);
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
