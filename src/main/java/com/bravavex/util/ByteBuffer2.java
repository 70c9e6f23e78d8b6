package com.bravavex.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A growable array of bytes. The append methods return the buffer itself so that calls can be chained.
 */
public class ByteBuffer2 {

	/**
	 * A shared empty buffer.
	 */
	public static final ByteBuffer2 EMPTY = new ByteBuffer2(0);

	protected byte[] data;
	protected int length;
	protected int position;

	public ByteBuffer2() {
		this(64);
	}

	public ByteBuffer2(int capacity) {
		data = new byte[Math.max(capacity, 0)];
	}

	/**
	 * Creates a buffer holding the given bytes (the array is used, not copied).
	 */
	public ByteBuffer2(byte[] bytes) {
		data = bytes;
		length = bytes.length;
	}

	/**
	 * Creates a buffer holding a copy of the bytes of another buffer.
	 */
	public ByteBuffer2(ByteBuffer2 source) {
		data = source.toByteArray();
		length = data.length;
	}

	private void ensureCapacity(int size) {
		if (size > data.length) {
			byte[] bigger = new byte[Math.max(size, data.length * 2 + 16)];
			System.arraycopy(data, 0, bigger, 0, length);
			data = bigger;
		}
	}

	public ByteBuffer2 append(byte b) {
		ensureCapacity(length + 1);
		data[length++] = b;
		return this;
	}

	/**
	 * Appends a character as one byte (its low 8 bits).
	 */
	public ByteBuffer2 append(char c) {
		return append((byte) c);
	}

	public ByteBuffer2 append(byte[] bytes) {
		return append(bytes, 0, bytes.length);
	}

	public ByteBuffer2 append(byte[] bytes, int len) {
		return append(bytes, 0, len);
	}

	public ByteBuffer2 append(byte[] bytes, int offset, int len) {
		ensureCapacity(length + len);
		System.arraycopy(bytes, offset, data, length, len);
		length += len;
		return this;
	}

	public ByteBuffer2 append(ByteBuffer2 other) {
		return append(other.data, 0, other.length);
	}

	/**
	 * Appends the characters of a string, one byte each (ISO-8859-1).
	 */
	public ByteBuffer2 append(String s) {
		int n = s.length();
		ensureCapacity(length + n);
		for (int i = 0; i < n; i++)
			data[length++] = (byte) s.charAt(i);
		return this;
	}

	public ByteBuffer2 add(byte b) {
		return append(b);
	}

	public ByteBuffer2 print(String s) {
		return append(s);
	}

	public ByteBuffer2 appendString(String s) {
		return append(s);
	}

	public ByteBuffer2 appendText(String s) {
		return append(s);
	}

	public ByteBuffer2 appendChar(char c) {
		return append(c);
	}

	/**
	 * Appends the decimal form of an integer.
	 */
	public ByteBuffer2 appendInt(int i) {
		return append(Integer.toString(i));
	}

	public byte get(int index) {
		return byteAt(index);
	}

	/**
	 * Replaces the content of this buffer with the given bytes (the array is used, not copied).
	 */
	public void setBytes(byte[] bytes) {
		data = bytes;
		length = bytes.length;
		position = 0;
	}

	public byte byteAt(int index) {
		if (index < 0 || index >= length)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		return data[index];
	}

	public void setByteAt(int index, byte b) {
		if (index < 0 || index >= length)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		data[index] = b;
	}

	/**
	 * Returns the backing array; only the first length() bytes are valid.
	 */
	public byte[] getBuffer() {
		return data;
	}

	public int length() {
		return length;
	}

	public int getLength() {
		return length;
	}

	public int size() {
		return length;
	}

	public void setLength(int newLength) {
		ensureCapacity(newLength);
		length = newLength;
		if (position > length)
			position = length;
	}

	public void truncate(int newLength) {
		if (newLength < length)
			setLength(newLength);
	}

	public void clear() {
		length = 0;
		position = 0;
	}

	/**
	 * Returns the read position used by read().
	 */
	public int position() {
		return position;
	}

	public void setPosition(int pos) {
		position = pos;
	}

	/**
	 * Reads the byte at the read position and advances it, or returns -1 at the end.
	 */
	public int read() {
		return (position < length) ? (data[position++] & 0xff) : -1;
	}

	public byte[] toByteArray() {
		byte[] copy = new byte[length];
		System.arraycopy(data, 0, copy, 0, length);
		return copy;
	}

	public void write(OutputStream out) throws IOException {
		out.write(data, 0, length);
	}

	public int indexOf(byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ByteBuffer2))
			return false;
		ByteBuffer2 other = (ByteBuffer2) o;
		if (other.length != length)
			return false;
		for (int i = 0; i < length; i++)
			if (data[i] != other.data[i])
				return false;
		return true;
	}

	public int hashCode() {
		int h = 1;
		for (int i = 0; i < length; i++)
			h = 31 * h + data[i];
		return h;
	}

	/**
	 * Returns the bytes as text, one character per byte (ISO-8859-1).
	 */
	public String toString() {
		return new String(data, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
