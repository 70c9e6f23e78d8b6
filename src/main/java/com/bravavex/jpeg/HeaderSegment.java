package com.bravavex.jpeg;

/**
 * The JFIF header segment (APP0) of a JPEG file.
 */
public class HeaderSegment extends BaseStore {
    /** JFIF 1.01, no thumbnail, aspect ratio 1:1 */
    private static final byte[] DEFAULT = { 0x4A, 0x46, 0x49, 0x46, 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 };

    public HeaderSegment(JpegFile jpeg) throws FormatException {
        super(JpegFile.APP0, (byte[]) DEFAULT.clone(), jpeg);
    }

    public HeaderSegment(byte[] data, JpegFile jpeg) throws FormatException {
        super(JpegFile.APP0, data, jpeg);
    }
}
