package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.ByteBuffer2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Builds the filter chain of a stream from its /Filter and /DecodeParms entries: decoding input streams
 * over the raw stream data and encoding output streams that store the encoded data into the stream.
 * Image filters (DCT, CCITT and the others not listed here) and Crypt end the chain: their data is handed on
 * as it is. LZW is decoded only: writing through it is refused.
 */
public final class StreamProvider {

	private static final StreamProvider INSTANCE = new StreamProvider();

	public static StreamProvider getInstance() {
		return INSTANCE;
	}

	private StreamProvider() {
	}

	/**
	 * Opens a stream reading the decoded data of the given stream.
	 */
	public InputStream openInputStream(PdfStream2 stream) throws PdfException, IOException {
		ByteBuffer2 data = stream.getData();
		InputStream in = new ByteArrayInputStream(data.getBuffer(), 0, stream.getDataLength());
		PdfObject[] filters = listEntries(stream.getFilterEntry());
		PdfObject[] params = listEntries(stream.getDecodeParmsEntry());
		for (int i = 0; i < filters.length; i++) {
			PdfDictionary parms = (i < params.length && params[i] instanceof PdfDictionary) ? (PdfDictionary) params[i] : null;
			PdfObject name = filters[i];
			if (isFilter(name, PdfKeys.FLATE_DECODE, PdfKeys.FLATE_ABBREV))
				in = predict(new InflaterInputStream(in), stream, parms);
			else if (isFilter(name, PdfKeys.LZW_DECODE, PdfKeys.LZW_ABBREV))
				in = predict(new PredictorStream(in, stream, parms), stream, parms);
			else if (isFilter(name, PdfKeys.ASCII85_DECODE, PdfKeys.ASCII85_ABBREV))
				in = new Ascii85InputStream(in);
			else if (isFilter(name, PdfKeys.ASCII_HEX_DECODE, PdfKeys.ASCII_HEX_ABBREV))
				in = new AsciiHexDecodeStream(in);
			else if (isFilter(name, PdfKeys.RUN_LENGTH_DECODE, PdfKeys.RUN_LENGTH_ABBREV))
				in = new RunLengthDecodeStream(in);
			else
				break;
		}
		return in;
	}

	/**
	 * Opens a stream whose written data is encoded with the filters of the given stream and stored as its data
	 * when the returned stream is closed.
	 */
	public OutputStream openOutputStream(final PdfStream2 stream) throws PdfException, IOException {
		OutputStream out = new ByteArrayOutputStream() {
			private boolean closed;

			public void close() throws IOException {
				if (closed)
					return;
				closed = true;
				stream.setData(new ByteBuffer2(toByteArray()));
			}
		};
		PdfObject[] filters = listEntries(stream.getFilterEntry());
		PdfObject[] params = listEntries(stream.getDecodeParmsEntry());
		int count = 0;
		while (count < filters.length && isEncoded(filters[count]))
			count++;
		if (count < filters.length && isFilter(filters[count], PdfKeys.LZW_DECODE, PdfKeys.LZW_ABBREV))
			throw new PdfException(String.valueOf(filters[count]));
		for (int i = 0; i < count; i++) {
			PdfDictionary parms = (i < params.length && params[i] instanceof PdfDictionary) ? (PdfDictionary) params[i] : null;
			PdfObject name = filters[i];
			if (isFilter(name, PdfKeys.FLATE_DECODE, PdfKeys.FLATE_ABBREV)) {
				out = new DeflaterOutputStream(out);
				if (getPredictor(parms) > 1)
					out = new PredictorOutputStream(out, stream, parms);
			} else if (isFilter(name, PdfKeys.ASCII85_DECODE, PdfKeys.ASCII85_ABBREV))
				out = new Ascii85OutputStream(out);
			else if (isFilter(name, PdfKeys.ASCII_HEX_DECODE, PdfKeys.ASCII_HEX_ABBREV))
				out = new AsciiHexOutputStream(out);
			else if (isFilter(name, PdfKeys.RUN_LENGTH_DECODE, PdfKeys.RUN_LENGTH_ABBREV))
				out = new RunLengthEncodeStream(out);
		}
		return out;
	}

	// the filters the chain can encode, from the first one on
	private boolean isEncoded(PdfObject name) {
		return isFilter(name, PdfKeys.FLATE_DECODE, PdfKeys.FLATE_ABBREV)
				|| isFilter(name, PdfKeys.ASCII85_DECODE, PdfKeys.ASCII85_ABBREV)
				|| isFilter(name, PdfKeys.ASCII_HEX_DECODE, PdfKeys.ASCII_HEX_ABBREV)
				|| isFilter(name, PdfKeys.RUN_LENGTH_DECODE, PdfKeys.RUN_LENGTH_ABBREV);
	}

	private InputStream predict(InputStream in, PdfStream2 stream, PdfDictionary parms) throws PdfException, IOException {
		if (getPredictor(parms) > 1)
			return new CipherStream(in, stream, parms);
		return in;
	}

	private int getPredictor(PdfDictionary parms) throws PdfException, IOException {
		if (parms == null)
			return 1;
		PdfObject value = parms.get(PdfKeys.PREDICTOR);
		if (value instanceof PdfNumber2)
			return ((PdfNumber2) value).intValue();
		return 1;
	}

	private boolean isFilter(PdfObject name, PdfName full, PdfName abbrev) {
		return full.matchesType(name) || abbrev.matchesType(name);
	}

	// a single entry or the entries of an array
	private PdfObject[] listEntries(PdfObject value) throws PdfException, IOException {
		if (value == null)
			return new PdfObject[0];
		if (PdfArray.isArray(value)) {
			PdfArray array = (PdfArray) value;
			PdfObject[] result = new PdfObject[array.size()];
			for (int i = 0; i < result.length; i++)
				result[i] = array.getElementAt(i);
			return result;
		}
		return new PdfObject[] { value };
	}

	/**
	 * Applies the PNG or TIFF predictor of the decode parameters to the written rows before they are compressed.
	 */
	private static final class PredictorOutputStream extends FilterOutputStream {
		private PngPredictorDecoder encoder;

		PredictorOutputStream(final OutputStream out, PdfStream2 stream, PdfDictionary parms) throws PdfException, IOException {
			super(out);
			encoder = new PngPredictorDecoder(new ByteSink() {
				public void write(int b) throws IOException {
					out.write(b);
				}
			}, stream, parms);
		}

		public void write(int b) throws IOException {
			encoder.writeDecoded(b & 0xff);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			for (int i = 0; i < len; i++)
				write(b[off + i]);
		}
	}
}
