/*
 * Fetches a URL's content into a temporary file and then behaves as a FileByteSource over that
 * file, which must exist.
 */
package com.bravavex.jpdf;

import com.bravavex.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlByteSource
        extends FileByteSource
{

    public UrlByteSource(URL url)
            throws IOException
    {
        validateFile(downloadToFile(url), true);
    }

    private File downloadToFile(URL url)
            throws IOException
    {
        InputStream is = null;
        try
        {
            File file;
            is = url.openStream();
            file = IoUtils.copyToTempFile(is);
            return file;
        }
        finally
        {
            // Runs even if copying fails, closing the URL stream.
            IoUtils.closeQuietly(is);
        }
    }
}
