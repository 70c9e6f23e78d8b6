package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.StreamProvider;
import com.bravavex.jpdf.page.AesSecurityHandler;
import com.bravavex.jpdf.page.StreamParser;
import com.bravavex.jpdf.objects.function.PdfFlateStream;
import com.bravavex.jpdf.objects.function.PdfLzwStream;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ThrowingAction;
import com.bravavex.util.TraceLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfStream2 extends PdfDictionary implements ThrowingAction {

	private static final String[] S = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

	protected ByteBuffer2 data = ByteBuffer2.EMPTY;

	private int cachedHash;

	public static boolean isIndirect(PdfObject pa) {
		return ((pa.getTypeCode() & 0x400) != 0) ? true : false;
	}

	public static boolean isStream(PdfObject pa) {
		return pa != null && (pa.getTypeCode() & 0x500) == 0x500;
	}

	public PdfStream2() {
		data = new ByteBuffer2();
	}

	public PdfStream2(PdfDictionary attributes, ByteBuffer2 data) {
		super(attributes);
		this.data = data;
	}

	protected PdfStream2(PdfStream2 stream) {
		super(stream);
		// the shared empty buffer is kept instead of being copied
		if (! (stream.data == ByteBuffer2.EMPTY))
			data = new ByteBuffer2(stream.data);
	}

	public PdfObject copy() {
			return new PdfStream2(this);
		
	}

	public PdfObject duplicate() {
		return copy();
	}

	/**
	 * Returns true if the data of this stream is to be encrypted: not when a Crypt filter handles it.
	 */
	public boolean needsEncryption() throws PdfException, IOException {
		return !hasCryptFilter();
	}

	public boolean equals(Object o) {
			return (o instanceof PdfStream2) && super.equals(o) && data.equals(((PdfStream2) o).data);
		}

	/**
	 * @see PdfObject#writeTo
	 */
	public void writeTo(ByteBuffer2 out) throws PdfException, IOException {
		super.writeTo(out);

		if (this instanceof PdfFlateStream || this instanceof PdfLzwStream)
			return;

		if (isEmpty()) {
			TraceLog.logMessage(S[4], S[1] + getTypeName());
			throw new PdfException(S[3]);
		}

		out.append('\n').appendText(S[2]);
		out.append('\r').append('\n');

		int len = getDataLength();

		if (len > 0) {
			out.append(data.toByteArray());

			if (needsLineBreak(len))
				out.append('\r').append('\n');
		}

		out.append(PdfKeys.END_STREAM);
	}

	/**
	 * Reads the decoded data of this stream, as provided by getInputStream(), into an array of bytes.
	 *
	 * @return array of bytes representing a stream data
	 * @throws IOException
	 * @throws PdfException
	 */
	public byte[] readBytes() throws IOException, PdfException {

		ByteBuffer2 bb = new ByteBuffer2(getDataLength());

		InputStream input = getInputStream();

		int len;
		byte buf[] = new byte[2048];

		while ((len = input.read(buf)) != - 1) {
			bb.append(buf, len);
		}

		return bb.toByteArray();

	}

	/**
	 * Returns the DECODE_PARMS entry, or the DECODE_PARMS_ALT entry if the first is missing
	 *
	 * @return the entry or null if none
	 */
	public PdfObject getDecodeParmsEntry() throws PdfException, IOException {
		PdfObject obj = get(PdfKeys.DECODE_PARMS);

		if (obj == null)
			obj = get(PdfKeys.DECODE_PARMS_ALT);

		return obj;
	}

	/**
	 * Returns the FILTER entry of this stream
	 *
	 * @return the FILTER entry or null if none
	 */
	public PdfObject getFilterEntry() throws PdfException, IOException {
		return get(PdfKeys.FILTER);
	}

	/**
	 * Provides input stream to continuously retrieve decoded stream data.
	 *
	 * @return a input stream for retrieving decoded data
	 * @throws PdfException if cannot obtain a stream with decoded data
	 * @throws IOException  in case of I/O errors
	 */
	public final InputStream getInputStream() throws PdfException, IOException {
		return StreamProvider.getInstance().openInputStream(this);
	}

	/**
	 * Gives direct access to the raw data buffer of this stream. To attain decoded data use getInputStream().
	 *
	 * @return the ByteBuffer2 of raw data of this stream
	 */
	public ByteBuffer2 getData() {
		return data;
	}

	/**
	 * Returns the /Name entry of this stream, or null.
	 */
	public PdfObject getName() throws PdfException, IOException {
		return get(PdfKeys.NAME);
	}

	/**
	 * Returns the dictionary of this stream, which is the stream object itself.
	 */
	public PdfDictionary getDictionary() {
		return this;
	}

	public int getDataLength() {
		return (data == null) ? 0 : data.length();
	}

	/**
	 * Provides output stream to continuously write stream data.
	 *
	 * @return an output stream for writing data
	 * @throws PdfException if cannot obtain the stream
	 * @throws IOException  in case of I/O errors
	 */
	public OutputStream getOutputStream() throws PdfException, IOException {
		return StreamProvider.getInstance().openOutputStream(this);
	}

	/**
	 * Returns the PARAMETERS entry as a dictionary
	 *
	 * @return the PARAMETERS dictionary
	 */
	public PdfDict getDecodeParams() throws IOException, PdfException {
		return (PdfDict) getTyped(PdfKeys.PARAMETERS, Codes.DICT_TYPE);
	}

	/**
	 * Returns a code representing an object type.
	 *
	 * @return object type
	 */
	public int getTypeCode() {
		return 1280;
	}

	/**
	 * Returns true if the FILTER entry is the CRYPT name or an array containing it.
	 */
	public boolean hasCryptFilter() throws PdfException, IOException {
		PdfObject obj = getFilterEntry();

		if (obj == null)
			return false;

		if (PdfArray.isArray(obj))
			return ((PdfArray) obj).contains(PdfKeys.CRYPT);

		return PdfKeys.CRYPT.matchesType(obj);
	}

	public final int hashCode() {
		return (cachedHash == 0) ? (cachedHash = super.hashCode() ^ data.hashCode()) : cachedHash;
	}

	/**
	 * Rebuilds the FILTER entry from the document settings and, for an AES security handler
	 * that does not accept this stream, adds the CRYPT filter with its parameters.
	 */
	public void updateAttributes() throws PdfException, IOException {
		DocumentSettings settings = getDocument().getSettings();
		PdfArray filters = new PdfArray();

		if (settings.isCompressionEnabled())
			filters.add(PdfKeys.COMPRESSION_FILTER);

		StreamParser sh = getDocument().getParser().getSecurityHandler();

		if (sh == null || !(sh instanceof AesSecurityHandler) || sh.accepts(this)) {
			if (filters.hasElements())
				setFilterEntry(filters);
			else
				setFilterEntry((PdfObject) null);
		} else {
			filters.add(PdfKeys.CRYPT);
			PdfName id = (PdfName) getDocument().getParser().getAnnotations().get(PdfKeys.STREAM_CRYPT_FILTER);
			PdfDictionary parms = new PdfDictionary();
			parms.put(PdfKeys.NAME, id);
			PdfArray flatFilters = new PdfArray();
			if (filters.contains(PdfKeys.COMPRESSION_FILTER))
				flatFilters.add(PdfNull.INSTANCE);
			flatFilters.add(parms);

			setDecodeParmsEntry(flatFilters);

			if (filters.hasElements())
				setFilterEntry(filters);
			else
				setFilterEntry((PdfObject) null);
		}
	}

	public void setDecodeParmsEntry(PdfArray value) throws PdfException, IOException {
		put(PdfKeys.DECODE_PARMS, value);
	}

	public void setDecodeParmsEntry(PdfDictionary value) throws PdfException, IOException {
		put(PdfKeys.DECODE_PARMS, value);
	}

	// true when a line break has to follow the data before the end marker
	private boolean needsLineBreak(int len) throws PdfException, IOException {
		if (getFilterEntry() == null)
			return true;

		byte b1 = data.byteAt(len - 1);

		return (b1 != '\n') && (b1 != '\r');
	}

	/**
	 * Returns true if the FILTER entry is MARKER_FILTER or an array starting with it.
	 */
	public boolean hasMarker() throws PdfException, IOException {
		PdfObject obj = getFilterEntry();

		if (obj != null) {
			if (PdfKeys.MARKER_FILTER.matchesType(obj))
				return true;

			if (PdfArray.isArray(obj))
				return PdfKeys.MARKER_FILTER.matchesType(((PdfArray) obj).get(0));
		}

		return false;
	}

	/**
	 * Sets the LENGTH entry to the data length, counting the line break added by writeTo.
	 */
	public void execute() throws PdfException, IOException {
		int len = getDataLength();

		if (len > 0) {
			boolean sp = needsLineBreak(len);

			if (sp)
				len += 2;
		}

		put(PdfKeys.LENGTH, new PdfNumber2(len));
	}

	public void setFilterEntry(PdfObject value) throws PdfException, IOException {
		if (value == null)
			put(PdfKeys.FILTER, value);
		else if (!PdfArray.isArray(value) && !PdfName.isName(value))
			throw new PdfException(S[0]);
		else
			put(PdfKeys.FILTER, value);
	}

	/**
	 * Sets the entry to the length of the raw data.
	 */
	public void updateEntry(PdfName key) throws PdfException, IOException {
		put(key, new PdfNumber2(getDataLength()));
	}

	/**
	 * Checks that the entry, if present, is a name or an array, as a filter entry must be.
	 */
	public void verifyEntry(PdfName key) throws PdfException, IOException {
		PdfObject value = get(key);
		if (value != null && !PdfArray.isArray(value) && !PdfName.isName(value))
			throw new PdfException(S[0]);
	}

	/**
	 * Makes this a URL file specification: /FS /URL with the address in /F.
	 */
	public void setUrl(java.net.URL url) {
		put(PdfName.of("FS"), PdfName.of("URL"));
		put(PdfKeys.FILE, new PdfString(url.toString()));
	}

	/**
	 * @return the address of a URL file specification, or null
	 */
	public java.net.URL toUrl() throws PdfException, IOException {
		PdfObject f = get(PdfKeys.FILE);
		return f == null ? null : new java.net.URL(f.toString());
	}

	public void setData(ByteBuffer2 data) {
		this.data = data;
	}

	/**
	 * Sets the PARAMETERS entry
	 *
	 * @param value the dictionary to set
	 */
	public void setDecodeParams(PdfDict value) throws IOException, PdfException {
		put(PdfKeys.PARAMETERS, value);
	}

	private static final String unmask(String s) {
		char[] cs = s.toCharArray();
		int len = cs.length;

		for (int i = 0; i < len; i++) {
			int xor;
			switch (i % 5) {
				case 0:
					xor = 6;
					break;
				case 1:
					xor = 24;
					break;
				case 2:
					xor = 70;
					break;
				case 3:
					xor = 34;
					break;
				default:
					xor = 41;
					break;
			}
			cs[i] = (char) (cs[i] ^ xor);
		}

		return new String(cs).intern();
	}
}
