package com.bravavex.platform.desktop.env;

import java.awt.GraphicsEnvironment;

/**
 * Tells whether the platform file dialog is used rather than a JFileChooser:
 * on Mac OS and Windows, where it is the usual dialog.
 */
public final class PlatformCheck {

    private PlatformCheck() {
    }

    public static boolean isSupported() {
        String os = System.getProperty("os.name", "");
        return !GraphicsEnvironment.isHeadless()
                && (os.startsWith("Mac") || os.startsWith("Windows"));
    }
}
