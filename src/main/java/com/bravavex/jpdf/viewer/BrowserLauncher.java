package com.bravavex.jpdf.viewer;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens links in the browser of the desktop.
 */
public final class BrowserLauncher
{
    private BrowserLauncher()
    {
    }

    /**
     * Opens the given address in the browser of the desktop.
     *
     * @param url the address
     * @throws IOException if the address is malformed or no browser can be started
     */
    public static void openURL(String url) throws IOException
    {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            throw new IOException(url);
        }
        try
        {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (URISyntaxException e)
        {
            throw new IOException(e);
        }
    }
}
