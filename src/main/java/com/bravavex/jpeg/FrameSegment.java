package com.bravavex.jpeg;

/**
 * A start of frame segment (SOFn): sample precision, image size and components.
 */
public class FrameSegment extends BaseStore {

    public FrameSegment(int marker, byte[] data, JpegFile jpeg) throws FormatException {
        super(marker, data, jpeg);
    }

    public int getPrecision() throws FormatException {
        return readByte(0);
    }

    public int getHeight() throws FormatException {
        return readRawShort(1);
    }

    public int getWidth() throws FormatException {
        return readRawShort(3);
    }

    public int getComponentCount() throws FormatException {
        return readByte(5);
    }
}
