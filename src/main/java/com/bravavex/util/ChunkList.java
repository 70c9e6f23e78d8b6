package com.bravavex.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A sequence of byte chunks forming one output, such as a file revision being written. A chunk
 * can be replaced later by its index, e.g. to fill in data whose size was reserved.
 */
public class ChunkList {

	private final ArrayList<ByteBuffer2> chunks = new ArrayList<ByteBuffer2>();

	public ChunkList() {
	}

	public void add(ByteBuffer2 chunk) {
		chunks.add(chunk);
	}

	public void add(byte[] chunk) {
		chunks.add(new ByteBuffer2(chunk));
	}

	public void set(int index, ByteBuffer2 chunk) {
		chunks.set(index, chunk);
	}

	public void set(int index, byte[] chunk) {
		chunks.set(index, new ByteBuffer2(chunk));
	}

	/**
	 * Returns the number of chunks.
	 */
	public int count() {
		return chunks.size();
	}

	/**
	 * Returns the total number of bytes.
	 */
	public int length() {
		int n = 0;
		for (int i = 0; i < chunks.size(); i++)
			n += chunks.get(i).length();
		return n;
	}

	public int getLength() {
		return length();
	}

	public int getSize() {
		return length();
	}

	public ArrayList<ByteBuffer2> getChunks() {
		return chunks;
	}

	/**
	 * Returns all bytes joined in one array.
	 */
	public byte[] getData() {
		byte[] result = new byte[length()];
		int pos = 0;
		for (int i = 0; i < chunks.size(); i++) {
			ByteBuffer2 c = chunks.get(i);
			System.arraycopy(c.getBuffer(), 0, result, pos, c.length());
			pos += c.length();
		}
		return result;
	}

	public void write(OutputStream out) throws IOException {
		for (int i = 0; i < chunks.size(); i++)
			chunks.get(i).write(out);
	}
}
