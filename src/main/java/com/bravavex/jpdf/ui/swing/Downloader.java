package com.bravavex.jpdf.ui.swing;

import com.bravavex.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the content of a URL into a temporary file.
 */
public final class Downloader {

	private Downloader() {
	}

	/**
	 * @return the temporary file holding the content, or null if it could not be read.
	 */
	public static File download(URL url) {
		InputStream in = null;
		try {
			in = url.openStream();
			return IoUtils.copyToTempFile(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				IoUtils.closeQuietly(in);
			}
		}
	}
}
