/*
 * Opens a TrueType or OpenType file, indexes its table directory and builds a TrueTypeFont from
 * its tables. load must run first, because it opens the stream and fills tags, offsets and
 * lengths, which seekToTable uses to place the stream at each table. Table classes read through
 * package-private helpers that share the one stream position and the scale taken from hhea. A file
 * with a non-empty CFF table is not parsed further, and its raw bytes are returned inside a
 * FontDataException.
 */
package com.bravavex.jpdf.n.truetype;

import com.bravavex.jpdf.font.FontDataException;
import com.bravavex.jpdf.font.truetype.TrueTypeFont;

import com.bravavex.util.ByteFormat;
import com.bravavex.util.RandomAccessReader;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

public final class TrueTypeFile {
	private int[] tags;
	private int[] offsets;
	private int[] lengths;

	private RandomAccessReader stream;

	private long fileLength;

	private double scale;

	/**
	 * After the first call the stream is null, so later calls, including the one from finalize,
	 * return at once.
	 */
	public void close() throws IOException {
		if (stream == null)
			return;
		stream.dispose();
		stream = null;
	}
	/**
	 * Returns null for a missing or zero-length CFF table, so only a CFF table that holds data
	 * diverts load.
	 */
	private byte[] readRawTable() throws IOException {
		int len = seekToTable(TableTags.CFF);
		if (len == -1)
			return null;
		if (len == 0)
			return null;
		byte[] b = new byte[len];
		stream.readBytes(b);
		return b;
	}

	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	public int position() {
		return (int) stream.getPosition();
	}

	/**
	 * Searches from the last entry backwards, so with duplicate tags the later entry wins. Returns
	 * -1 when the tag is absent.
	 */
	private int findTable(int tag) {
		for (int i = tags.length; (--i) >= 0;) {
			if (tags[i] == tag)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the table length with the stream at the table start, or -1 without moving the
	 * stream.
	 */
	int seekToTable(int tag) throws IOException {
		int k = findTable(tag);
		if (k < 0)
			return -1;
		stream.seekTo(offsets[k]);
		return lengths[k];
	}

	public TrueTypeFont load(File ttFile) throws FontFormatException, FontDataException, IOException {
		stream = new RandomAccessReader(ttFile, "");
		fileLength = ttFile.length();
		int version = readInt();
		if (version != 0x00010000
				&& version != TableTags.VERSION_TRUE
				&& version != TableTags.VERSION_OTTO
				&& version != TableTags.VERSION_TYP1
				&& version != TableTags.VERSION_TTCF) {
			throw new FontFormatException(messages[0] + version);
		}
		readTableDirectory();
		// a font carrying CFF outlines is handed back to the caller with the raw table
		byte[] rawFont = readRawTable();
		if (rawFont != null) {
			throw new FontDataException(rawFont);
		}
		HheaTable hhead = new HheaTable(this);
		// scale stays 0.0 until this line, so readScaled and readScaledUnsigned return 0 for any
		// read made earlier, including reads during HheaTable's own construction.
		scale = hhead.getScale();
		HeadTable head = new HeadTable(this);
		MaxpTable maxp = new MaxpTable(this);
		NameTable name = new NameTable(this, maxp.getGlyphCount());
		int version2 = head.getVersion();
		// LocaTable gets the hhea locaFormat and the head version, and PostTable gets the same
		// head version.
		LocaTable loca = new LocaTable(this, hhead.getLocaFormat(), version2);
		GlyphLoader gl = new GlyphLoader(this, loca);
		HmtxTable hmtx = new HmtxTable(this);
		Os2Table os2 = new Os2Table(this);
		PostTable post = new PostTable(this, version2);
		TrueTypeFont font = new TrueTypeFont(
			gl, maxp, hhead, os2, hmtx, name, post);
		return font;
	}
	void readFully(byte[] b) throws IOException {
		stream.readBytes(b);
	}
	int readUnsignedByte() throws IOException {
		return stream.readUByte();
	}
	long readTimestamp() throws IOException {
		skip(8);
		return 0;
	}
	float readFixed() throws IOException {
		int int16 = stream.readShort();
		float fraq = stream.readUnsignedShort() / 65536.0f;
		return int16 + (int16 >= 0 ? fraq : -fraq);
	}
	double readScaled() throws IOException {
		return scale * readShort();
	}
	int readInt() throws IOException {
		return stream.readInt();
	}
	public String readString() throws IOException {
		// The one-byte length prefix limits the string to 255 bytes.
		int length = readUnsignedByte();
		byte[] chars = new byte[length];
		readFully(chars);
		return ByteFormat.bytesToString(chars);
	}
	short readShort() throws IOException {
		return stream.readShort();
	}
	double readScaledUnsigned() throws IOException {
		return scale * readUnsignedShort();
	}
	String readAscii(int offset, int length) throws IOException {
		// Reads at an absolute offset and then restores the saved position, so a caller partway
		// through a table keeps its place.
		long saved = stream.getPosition();
		stream.seekTo(offset);
		StringBuffer ascii = new StringBuffer(length);
		for (int i = 0; i < length; i++)
			ascii.append((char) (stream.readByte() & 0xff));
		stream.seekTo(saved);
		return ascii.toString();
	}
	String readUtf16(int offset, int length) throws IOException {
		long saved = stream.getPosition();
		stream.seekTo(offset);
		StringBuffer ascii = new StringBuffer(length / 2);
		// Each pair of bytes forms one big-endian 16-bit char.
		for (int i = 0; i < length; i += 2)
			ascii.append((char) (
				((stream.readByte() & 0xff) << 8) |
				(stream.readByte() & 0xff)
			));
		stream.seekTo(saved);
		return ascii.toString();
	}
	int readUnsignedShort() throws IOException {
		return stream.readUnsignedShort();
	}
	void seek(int offset) throws IOException {
		stream.seekTo(offset);
	}
	void skip(int n) throws IOException {
		stream.skipBytes(n);
	}

	private void readTableDirectory() throws IOException, FontFormatException {
		// After the version come the table count and six bytes of search fields, then one 16-byte
		// record per table holding tag, checksum, offset and length.
		int numTables = stream.readUnsignedShort();

		stream.skipBytes(6);
		tags = new int[numTables];
		offsets = new int[numTables];
		lengths = new int[numTables];
		int lastTag = 0;
		for (int n = 0; n < numTables; n++) {
			tags[n] = stream.readInt();
			if (lastTag >= tags[n])
				throw new FontFormatException(messages[1]);
			// checksum, not used
			stream.readInt();
			offsets[n] = stream.readInt();
			lengths[n] = stream.readInt();
			// Entries with a negative offset or length, or that reach past the file length, are
			// rejected.
			if (offsets[n] < 0 || lengths[n] < 0
					|| (long) offsets[n] + lengths[n] > fileLength)
				throw new FontFormatException(messages[1]);
		}
	}

	private static final String[] messages = {
		"",
		""
	};
}
