package com.bravavex.jpeg;

import java.util.HashMap;

/**
 * A marker segment of a JPEG file: its marker and its data, read and written as big-endian (or,
 * where asked, little-endian) numbers and ISO-8859-1 strings at byte offsets.
 */
public class BaseStore {
    public int marker;
    protected byte[] data;
    protected JpegFile jpeg;
    /** the data holds the current values (set after parsing or serializing them) */
    protected boolean clean;

    private byte[] buffer;
    private int written;

    public BaseStore(int marker) {
        this(marker, (JpegFile) null);
    }

    public BaseStore(int marker, JpegFile jpeg) {
        this.marker = marker;
        this.jpeg = jpeg;
        this.data = new byte[0];
    }

    /**
     * Makes the segment of the data and parses it.
     */
    public BaseStore(int marker, byte[] data, JpegFile jpeg) throws FormatException {
        this.marker = marker;
        this.jpeg = jpeg;
        this.data = data;
        parse();
        clean = true;
    }

    /**
     * Reads the values of the segment from its data; a plain segment has none.
     */
    public void parse() throws FormatException {
    }

    public int getMarker() {
        return marker;
    }

    public byte[] getData() {
        return data;
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put("marker", new Integer(marker));
        map.put("length", new Integer(data.length));
        return map;
    }

    private void check(int offset, int length) throws FormatException {
        if (offset < 0 || offset + length > data.length) {
            throw new FormatException(offset + "+" + length);
        }
    }

    public int readByte(int offset) throws FormatException {
        check(offset, 1);
        return data[offset] & 0xff;
    }

    /**
     * @return the signed big-endian short at the offset
     */
    public int readShort(int offset) throws FormatException {
        return readShort(offset, true);
    }

    /**
     * @param bigEndian the byte order of a segment marked MM; II data is read low byte first
     */
    public int readShort(int offset, boolean bigEndian) throws FormatException {
        check(offset, 2);
        int a = data[offset] & 0xff;
        int b = data[offset + 1] & 0xff;
        return (short) (bigEndian ? (a << 8) | b : (b << 8) | a);
    }

    /**
     * @return the two bytes at the offset, first byte high
     */
    public int readRawShort(int offset) throws FormatException {
        check(offset, 2);
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public int readInt(int offset) throws FormatException {
        return readInt(offset, true);
    }

    public int readInt(int offset, boolean bigEndian) throws FormatException {
        check(offset, 4);
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int b = data[bigEndian ? offset + i : offset + 3 - i] & 0xff;
            v = (v << 8) | b;
        }
        return v;
    }

    public String readString(int offset, int length) throws FormatException {
        check(offset, length);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] & 0xff);
        }
        return new String(chars);
    }

    /**
     * @return the string of the bytes from the offset, shorter than the length at the end of the data
     */
    public String getString(int offset, int length) {
        int end = Math.min(data.length, offset + length);
        StringBuffer sb = new StringBuffer();
        for (int i = Math.max(offset, 0); i < end; i++) {
            sb.append((char) (data[i] & 0xff));
        }
        return sb.toString();
    }

    public byte[] readBytes(int offset, int length) throws FormatException {
        check(offset, length);
        byte[] b = new byte[length];
        System.arraycopy(data, offset, b, 0, length);
        return b;
    }

    /**
     * Starts writing new data; the write methods grow it as needed.
     */
    protected void beginWrite() {
        buffer = new byte[256];
        written = 0;
    }

    /**
     * Ends writing: the data written becomes the data of the segment.
     */
    protected void endWrite() {
        data = new byte[written];
        System.arraycopy(buffer, 0, data, 0, written);
        buffer = null;
    }

    private void put(int offset, int value) {
        if (offset >= buffer.length) {
            byte[] grown = new byte[Math.max(buffer.length * 2, offset + 1)];
            System.arraycopy(buffer, 0, grown, 0, buffer.length);
            buffer = grown;
        }
        buffer[offset] = (byte) value;
        written = Math.max(written, offset + 1);
    }

    public void writeByte(int offset, int value) {
        put(offset, value);
    }

    public void writeShort(int offset, int value) {
        writeShort(offset, value, true);
    }

    public void writeShort(int offset, int value, boolean bigEndian) {
        put(offset, bigEndian ? value >> 8 : value);
        put(offset + 1, bigEndian ? value : value >> 8);
    }

    public void writeInt(int offset, int value) {
        writeInt(offset, value, true);
    }

    public void writeInt(int offset, int value, boolean bigEndian) {
        for (int i = 0; i < 4; i++) {
            put(bigEndian ? offset + i : offset + 3 - i, value >> (24 - 8 * i));
        }
    }

    public void writeString(int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            put(offset + i, s.charAt(i));
        }
    }

    public void writeBytes(int offset, byte[] b) {
        for (int i = 0; i < b.length; i++) {
            put(offset + i, b[i]);
        }
    }
}
