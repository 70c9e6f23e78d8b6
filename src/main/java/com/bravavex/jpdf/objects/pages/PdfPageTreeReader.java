/*
 * Turns a form's XFA value into a PageSpace of named packets. A single stream becomes one packet
 * with an empty name, an array is read as name/stream pairs, and any other value gives an empty
 * PageSpace.
 */
package com.bravavex.jpdf.objects.pages;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.layout.PageSpace;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the XML form description of a form (/XFA): one stream, or an array of packet names and streams.
 */
public final class PdfPageTreeReader {

	/**
	 * Holds no fields, so one shared instance serves every caller.
	 */
	private static final PdfPageTreeReader INSTANCE = new PdfPageTreeReader();

	public static PdfPageTreeReader getInstance() {
		return INSTANCE;
	}

	private PdfPageTreeReader() {
	}

	public PageSpace read(PdfObject xfa) throws PdfException, IOException {
		PageSpace space = new PageSpace();
		if (xfa instanceof PdfStream2) {
			space.addPacket("", bytes((PdfStream2) xfa));
		} else if (xfa instanceof PdfArray) {
			PdfArray a = (PdfArray) xfa;
			// Steps by pairs: an odd trailing element is ignored, and a pair whose second element
			// is not a stream is skipped. Example: size 5 reads pairs 0-1 and 2-3.
			for (int i = 0; i + 1 < a.size(); i += 2) {
				PdfObject data = a.getElementAt(i + 1);
				if (data instanceof PdfStream2)
					space.addPacket(a.getElementAt(i).toString(), bytes((PdfStream2) data));
			}
		}
		return space;
	}

	/**
	 * Reads the whole stream in 4096-byte chunks and closes it in finally, even when reading
	 * fails.
	 */
	private static byte[] bytes(PdfStream2 stream) throws PdfException, IOException {
		InputStream in = stream.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
