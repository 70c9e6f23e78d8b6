package com.bravavex.util;

import java.io.ByteArrayInputStream;

/**
 * An input stream over an array of bytes or the bytes of a buffer.
 */
public class ByteArrayStream extends ByteArrayInputStream {

	public ByteArrayStream(byte[] bytes) {
		super(bytes);
	}

	public ByteArrayStream(ByteBuffer2 buffer) {
		super(buffer.getBuffer(), 0, buffer.length());
	}
}
