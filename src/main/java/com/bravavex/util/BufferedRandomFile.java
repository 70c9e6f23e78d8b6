package com.bravavex.util;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random access file read through a buffer.
 */
public class BufferedRandomFile {

	private final RandomAccessFile file;
	private final byte[] buffer;
	// file position of buffer[0], and the number of valid bytes in the buffer
	private long bufferStart;
	private int bufferLength;
	private long position;

	/**
	 * Opens the file with the RandomAccessFile mode ("r" or "rw"); an empty mode opens it for reading.
	 */
	public BufferedRandomFile(File f, String mode, int bufferSize) throws IOException {
		file = new RandomAccessFile(f, mode.length() == 0 ? "r" : mode);
		buffer = new byte[Math.max(bufferSize, 16)];
	}

	public BufferedRandomFile(File f, String mode) throws IOException {
		this(f, mode, 2048);
	}

	public long getLength() throws IOException {
		return file.length();
	}

	public void seekTo(long pos) {
		position = pos;
	}

	public long getPosition() {
		return position;
	}

	public int readUnsignedByte() throws IOException {
		if (position < bufferStart || position >= bufferStart + bufferLength) {
			file.seek(position);
			bufferStart = position;
			bufferLength = Math.max(file.read(buffer, 0, buffer.length), 0);
			if (bufferLength == 0)
				throw new EOFException();
		}
		return buffer[(int) (position++ - bufferStart)] & 0xff;
	}

	public void write(byte[] b, int off, int len) throws IOException {
		file.seek(position);
		file.write(b, off, len);
		position += len;
		bufferLength = 0;
	}

	public void release() throws IOException {
		file.close();
	}
}
