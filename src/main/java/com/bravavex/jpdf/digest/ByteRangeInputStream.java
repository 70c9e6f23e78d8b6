/*
 * Filters an input stream so that read() returns only the bytes whose zero-based offset falls
 * inside one of the ranges taken from a signature. The constructor gathers the numbers from the
 * signature's references and then from each locked field's array into one list, and buildRanges
 * turns that list into start/end pairs. Each read() advances a position counter once per source
 * byte and drops bytes that lie outside every range, so the caller sees the covered bytes joined
 * end to end.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.field.appearance.PdfReference;

import java.io.IOException;
import java.io.InputStream;

final class ByteRangeInputStream extends InputStream {
	private InputStream source;
	// pairs of start (inclusive) and end (exclusive) offsets
	private int ranges[];
	private int position;
	private static final String message;

	public ByteRangeInputStream(InputStream inputstream, PdfSignature pdfsignature) throws PdfException, IOException {
		super();

		source = inputstream;
		// Starting at -1 lets the first read() raise position to 0, the offset of the first source
		// byte.
		position = -1;

		PdfArray pdfarray = new PdfArray();

		pdfarray.addAll(pdfsignature.getReferences());

		PdfArray pdfarray1 = pdfsignature.getLockedFields();

		if (pdfarray1 != null) {
			// Locked fields are walked from the last index to the first, and their numbers are
			// appended after the reference numbers; any field whose array is null adds nothing.
			for (int i = pdfarray1.size() - 1; i >= 0; i--) {
				PdfArray pdfarray2 = ((PdfReference) pdfarray1.get(i)).getArray();

				if (pdfarray2 != null)
					pdfarray.addAll(pdfarray2);
			}
		}
		buildRanges(pdfarray);
	}

	public void close() throws IOException {
		source.close();
		source = null;
		ranges = null;
		position = 0;
	}

	// turns (start, length) pairs into (start, end) pairs
	private void buildRanges(PdfArray pdfarray) throws PdfException, IOException {
		// Expects an even count of numbers laid out as start, length, start, length; for example
		// [0, 100, 150, 50] becomes [0, 100, 150, 200].
		ranges = new int[pdfarray.size()];

		int i = 0;
		while (i < ranges.length) {
			int j = ((PdfNumber2) pdfarray.get(i)).intValue();
			ranges[i++] = j;

			int k = ((PdfNumber2) pdfarray.get(i)).intValue();
			ranges[i++] = j + k;
		}
	}

	private boolean inRange() {
		for (int i = 0; i < ranges.length; i += 2) {
			// With ranges [0, 100, 150, 200], offsets 0 to 99 and 150 to 199 match, while 100 and
			// 200 do not because each end is exclusive.
			if (ranges[i] <= position && position < ranges[i + 1])
				return true;
		}
		return false;
	}

	public int read() throws IOException {
		while (true) {
			// Position advances before the end-of-stream check, so every byte taken from the
			// source counts, skipped ones included.
			position = position + 1;

			int i = source.read();

			if (i == -1)
				return -1;

			if (inRange())
				return i;
		}
	}

	public void write(byte abyte0[], int i) throws IOException {
		// Always throws, using the message built in the static block.
		throw new IOException(message);
	}

	// XOR-decodes the message
	static {
		char[] ca = "".toCharArray();

		for (int i = 0; i < ca.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 92;
				break;

			case 1:
				key = 75;
				break;

			case 2:
				key = 53;
				break;

			case 3:
				key = 109;
				break;

			default:
				key = 108;
				break;
			}

			ca[i] = (char) (ca[i] ^ key);
		}
		message = (new String(ca)).intern();
	}
}
