/*
 * Reads big-endian table fields from an in-memory byte array and scales font units by the factor
 * taken from hhea.
 */
package com.bravavex.jpdf.n.truetype;

import com.bravavex.util.ByteArrayStream;

import java.awt.geom.Rectangle2D;
import java.io.EOFException;
import java.io.IOException;

public final class TableReader extends ByteArrayStream {
	public static final int SENTINEL = 0x12345678;
	public TableReader(byte[] table, HheaTable hhea) {
		super(table);
		this.unitScale = hhea.getScale();
	}
    public Rectangle2D readBounds() throws IOException {
    	double xMin = readScaled();
    	double yMin = readScaled();
    	double xMax = readScaled();
    	double yMax = readScaled();
    	return new Rectangle2D.Double(xMin, yMin, xMax - xMin, yMax - yMin);
    }
    public double getUnitScale() {
        return unitScale;
    }
	/**
	 * Reads a signed short only on the first call and returns it afterwards. SENTINEL lies outside
	 * the short range, so it can only mean that nothing has been read yet.
	 */
	public int readCachedInt() throws IOException {
		if (cached == SENTINEL)
			cached = readSignedShort();
		return cached;
	}
	public int readUByte() throws IOException {
		return read() & 0xff;
	}
	public float readF2Dot14() throws IOException {
		int s = readSignedShort();
		// The top two bits are the signed integer part and the low 14 bits a fraction of 16384:
		// 0x7000 gives 1.75 and 0xC000 gives -1.0.
		return (s >> 14) + (s & 0x3fff) / (float) 0x4000;
	}
    public double readScaled() throws IOException {
        return unitScale * readSignedShort();
    }
	public int readSignedShort() throws IOException {
		int a = read();
		int b = read();

		// read() returns -1 at the end, so a negative OR means that a byte is missing.
		if ((a | b) < 0)
			throw new EOFException();
		return (short) ((a << 8) + b);
	}
	public int readUShort() throws IOException {
		return readSignedShort() & 0xffff;
	}
	private int cached = SENTINEL;
	private double unitScale;
}
