package com.bravavex.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Buffered byte input with mark and reset, read by the lexers.
 */
public class ByteInput extends BufferedInputStream {

	public ByteInput(InputStream in) {
		super(in);
	}

	public ByteInput(byte[] bytes) {
		super(new ByteArrayInputStream(bytes));
	}

	public ByteInput(ByteBuffer2 buffer) {
		super(new ByteArrayInputStream(buffer.getBuffer(), 0, buffer.length()));
	}
}
