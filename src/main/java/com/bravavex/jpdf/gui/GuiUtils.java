package com.bravavex.jpdf.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Small helpers for windows and error messages.
 */
public final class GuiUtils {

    private GuiUtils() {
    }

    /** The frame a component is shown in, or null. */
    public static Frame getFrame(Component comp) {
        if (comp == null) {
            return null;
        }
        if (comp instanceof Frame) {
            return (Frame) comp;
        }
        Window window = SwingUtilities.getWindowAncestor(comp);
        return window instanceof Frame ? (Frame) window : getFrame(window);
    }

    /** Centres a window on the screen. */
    public static void center(Window window) {
        window.setLocationRelativeTo(null);
    }

    /** Shows the message of an exception. */
    public static void showError(Exception exc) {
        exc.printStackTrace();
        JOptionPane.showMessageDialog(null, String.valueOf(exc.getMessage()),
                exc.getClass().getName(), JOptionPane.ERROR_MESSAGE);
    }
}
