package com.bravavex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file at any position: big-endian numbers, byte arrays.
 */
public class RandomAccessReader extends RandomAccessFile {

	public RandomAccessReader(File file) throws IOException {
		this(file, "r");
	}

	public RandomAccessReader(File file, String mode) throws IOException {
		// an empty mode opens the file for reading
		super(file, mode.length() == 0 ? "r" : mode);
	}

	/**
	 * @return the offset of the next byte read, -1 if the file cannot tell
	 */
	public long getPosition() {
		try {
			return getFilePointer();
		} catch (IOException e) {
			return -1;
		}
	}

	public void seekTo(long position) throws IOException {
		seek(position);
	}

	public void readBytes(byte[] b) throws IOException {
		readFully(b);
	}

	public int readUByte() throws IOException {
		return readUnsignedByte();
	}

	public void skip(int n) throws IOException {
		skipBytes(n);
	}

	public void dispose() throws IOException {
		close();
	}
}
