package com.bravavex.jpdf.navtree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for dialogs: placing them, finding their owner and showing
 * messages and errors.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Places the window in the middle of the screen.
     */
    public static void center(Window window) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Dimension size = window.getSize();
        window.setLocation(screen.x + (screen.width - size.width) / 2,
                screen.y + (screen.height - size.height) / 2);
    }

    /**
     * Returns the frame that holds the component, or null.
     */
    public static Frame getOwner(Component component) {
        if (component == null) {
            return null;
        }
        if (component instanceof Frame) {
            return (Frame)component;
        }
        Window window = SwingUtilities.getWindowAncestor(component);
        while (window != null && !(window instanceof Frame)) {
            window = window.getOwner();
        }
        return (Frame)window;
    }

    public static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
    }

    public static void showError(Exception exception) {
        showException(exception);
    }

    public static void showException(Exception exception) {
        exception.printStackTrace();
        showError(null, exception.toString());
    }

    public static void showInfo(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarning(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Asks a yes/no question.
     * @return true if the user answered yes
     */
    public static boolean confirm(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION;
    }

    /**
     * Returns the key code of the first letter or digit of the text, to be
     * used as the mnemonic of a button, or 0 if there is none.
     */
    public static int getMnemonic(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = Character.toUpperCase(text.charAt(i));
                if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    return KeyEvent.getExtendedKeyCodeForChar(c);
                }
            }
        }
        return 0;
    }

    /**
     * Creates an image of the given size for drawing.
     */
    public static BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Shortens a path to at most maxLength characters by leaving out the
     * middle of it.
     */
    public static String abbreviate(String path, int maxLength) {
        if (path.length() <= maxLength) {
            return path;
        }
        int head = (maxLength - 3) / 2;
        int tail = maxLength - 3 - head;
        return path.substring(0, head) + "..." + path.substring(path.length() - tail);
    }
}
