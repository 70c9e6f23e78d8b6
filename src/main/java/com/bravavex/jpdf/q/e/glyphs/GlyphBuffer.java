/*
 * Stores ints in an array that doubles when add finds it full. get reads only below size, and
 * setSize moves size, growing the array to exactly the new size when it is too small.
 */
package com.bravavex.jpdf.q.e.glyphs;

/**
 * A growable list of ints: decoded glyph codes, widths and spacings.
 */
public final class GlyphBuffer {
    private int[] values;
    private int size;

    public GlyphBuffer() {
        this(16);
    }

    public GlyphBuffer(int capacity) {
        // A floor of 4 keeps doubling effective, since a zero-length array would stay zero-length
        // at 0 * 2.
        values = new int[Math.max(capacity, 4)];
    }

    public void add(int value) {
        if (size == values.length) {
            int[] grown = new int[values.length * 2];
            System.arraycopy(values, 0, grown, 0, size);
            values = grown;
        }
        values[size++] = value;
    }

    public int get(int index) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return values[index];
    }

    public int size() {
        return size;
    }

    public void setSize(int size) {
        if (size > values.length) {
            int[] grown = new int[size];
            System.arraycopy(values, 0, grown, 0, this.size);
            values = grown;
        }
        this.size = size;
    }
}
