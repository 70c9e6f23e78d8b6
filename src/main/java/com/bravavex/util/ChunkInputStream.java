/*
 * Streams the bytes of a list of ByteBuffer2 chunks in order, as if they were one array. Its only
 * state is the index of the current chunk and an offset within it, and both read methods advance
 * these.
 */
package com.bravavex.util;

import java.io.InputStream;
import java.util.List;

/**
 * Reads the bytes of a list of chunks one after the other.
 */
public class ChunkInputStream extends InputStream {

	private final List<ByteBuffer2> chunks;
	/**
	 * Index of the chunk being read, and the offset of the next byte inside it; only the first
	 * length() bytes of a buffer are read.
	 */
	private int chunk;
	private int pos;

	public ChunkInputStream(ChunkList list) {
		this(list.getChunks());
	}

	public ChunkInputStream(List<ByteBuffer2> chunks) {
		this.chunks = chunks;
	}

	public int read() {
		while (chunk < chunks.size()) {
			ByteBuffer2 c = chunks.get(chunk);
			if (pos < c.length())
				return c.getBuffer()[pos++] & 0xff;
			chunk++;
			pos = 0;
		}
		return -1;
	}

	public int read(byte[] b, int off, int len) {
		if (len == 0)
			return 0;
		int n = 0;
		// Empty or used-up chunks are stepped over. With chunks of 3 and 2 bytes and len 4, the
		// loop copies 3 bytes, moves on, copies 1 and returns 4.
		while (n < len && chunk < chunks.size()) {
			ByteBuffer2 c = chunks.get(chunk);
			int avail = c.length() - pos;
			if (avail <= 0) {
				chunk++;
				pos = 0;
				continue;
			}
			int k = Math.min(avail, len - n);
			System.arraycopy(c.getBuffer(), pos, b, off + n, k);
			pos += k;
			n += k;
		}
		// -1 marks the end only when nothing was copied.
		return n == 0 ? -1 : n;
	}
}
