/*
 * Reads several InputStreams in list order as one stream. index marks the current stream and moves
 * on when a read reports end of stream. close closes every stream and sets index past the end, so
 * later reads return -1 and available returns 0.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a list of input streams one after the other as a single stream.
 */
public class ConcatenatedStream extends InputStream {

	private ArrayList streams;

	private int index;

	public ConcatenatedStream(ArrayList streams) {
		this.streams = streams;
		index = 0;
	}

	public int read() throws IOException {
		while (index < streams.size()) {
			int b = ((InputStream) streams.get(index)).read();
			if (b != -1)
				return b;
			index++;
		}
		return -1;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		while (index < streams.size()) {
			int n = ((InputStream) streams.get(index)).read(b, off, len);
			// A result of 0 or -1 both move on to the next stream, so an exhausted stream is
			// skipped rather than ending the whole read.
			if (n > 0)
				return n;
			index++;
		}
		return -1;
	}

	public int available() throws IOException {
		if (index >= streams.size())
			return 0;
		// Only the current stream's count is reported, not the total across the remaining streams.
		return ((InputStream) streams.get(index)).available();
	}

	public void close() throws IOException {
		for (int i = 0; i < streams.size(); i++)
			((InputStream) streams.get(i)).close();
		index = streams.size();
	}
}
