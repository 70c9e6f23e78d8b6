package com.bravavex.jpdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered InputStream filter base class for decoders of encoded stream data. Subclasses decode from an encoded input buffer into an internal decoded buffer.
 */
public abstract class DecodingInputStream extends FilterInputStream {
    protected IOException ioError;

    // encoded input, read either from the underlying stream or taken from a chained DecodingInputStream
    protected byte[] inputBuffer;
    protected int readAhead;
    protected int bytesBuffered;

    // decoded output
    protected byte[] buffer;
    protected int bufferPos;
    protected int bufferLimit;

    protected boolean eof;

    protected boolean markable = false;
    protected int markPos = -1;
    protected int markLimit;

    protected int reserve;

    protected boolean closeUnderlying = true;

    protected boolean drainOnClose;

    /**
     * Creates a new DecodingInputStream object with a 2048 byte encoded input buffer, a 2048 byte decoded buffer and a reserve of 128 decoded bytes.
     *
     * @param in
     *            underlying InputStream to read encoded bytes from
     */
    protected DecodingInputStream(final InputStream in) {
        this(in, 2048, 2048, 128);
    }

    /**
     * Creates a new DecodingInputStream object with a 2048 byte encoded input buffer, a 2048 byte decoded buffer and the given reserve.
     *
     * @param in
     *            underlying InputStream to read encoded bytes from
     * @param reserve
     *            number of decoded bytes that must fit into the decoded buffer before decoding the next chunk
     */
    protected DecodingInputStream(final InputStream in, int reserve) {
        this(in, 2048, 2048, reserve);
    }

    /**
     * Creates a new DecodingInputStream object with the given buffer sizes and reserve.
     *
     * @param in
     *            underlying InputStream to read encoded bytes from
     * @param encodedSize
     *            size of the encoded input buffer; not used when reading from another DecodingInputStream, whose decoded buffer is used instead
     * @param bufferSize
     *            size of the decoded buffer, not counting the reserve
     * @param reserve
     *            number of decoded bytes that must fit into the decoded buffer before decoding the next chunk
     */
    protected DecodingInputStream(final InputStream in, int encodedSize, int bufferSize, int reserve) {
        super(in);

        this.reserve = reserve;

        buffer = new byte[bufferSize + reserve + 1];

        if (in instanceof DecodingInputStream) {
            inputBuffer = ((DecodingInputStream) in).buffer;
            markable = false;
        } else if (drainOnClose) {
            markable = in.markSupported();
            inputBuffer = new byte[markable ? encodedSize : 1];
        } else
            inputBuffer = new byte[encodedSize];
    }

    @Override
    public int available() {
        if (bufferLimit <= bufferPos)
            fill();
        return bufferLimit - bufferPos;
    }

    public void close() throws IOException {
        if (drainOnClose)
            drainInput();

        if (closeUnderlying)
            super.close();
    }

    protected void fill() {
        if (eof || ioError != null)
            return;
        compact();
        decodeChunk();
    }

    /**
     * Decodes encoded bytes from inputBuffer into buffer starting at bufferLimit. Sets eof when the end of the encoded data is reached and ioError when decoding fails.
     */
    public abstract void decodeChunk();

    protected boolean refill() {
        if (bytesBuffered > readAhead)
            return true;

        if (eof || ioError != null)
            return false;

        try {
            if (markable)
                in.mark(inputBuffer.length);
            if (in instanceof DecodingInputStream) {
                DecodingInputStream decoder = (DecodingInputStream) in;
                decoder.bufferPos = readAhead;
                decoder.fill();
                inputBuffer = decoder.buffer;
                readAhead = decoder.bufferPos;
                bytesBuffered = decoder.bufferLimit;
            } else {
                readAhead = 0;
                bytesBuffered = in.read(inputBuffer, readAhead, inputBuffer.length);
            }
        } catch (IOException noInputYet) {
            ioError = noInputYet;
            return false;
        }

        return bytesBuffered > readAhead;
    }

    /**
     * Prepares the decoded buffer for the next chunk: keeps the marked bytes while a mark is pending, otherwise restarts at the start of the buffer.
     */
    protected void compact() {
        // shift or grow the buffer until reserve more bytes fit behind the marked ones
        while (markPos >= 0 && buffer.length <= bufferPos + reserve) {
            if (markPos > 0) {
                bufferPos -= markPos;
                System.arraycopy(buffer, markPos, buffer, 0, bufferPos);
                markPos = 0;
            } else {
                int newSize = markLimit + reserve + 1;
                if (newSize > buffer.length) {
                    int grownSize = 2 * buffer.length - (reserve + 1);
                    if (newSize > grownSize)
                        newSize = grownSize;
                    byte[] largerBuffer = new byte[newSize];
                    System.arraycopy(buffer, 0, largerBuffer, 0, bufferPos);
                    buffer = largerBuffer;
                } else
                    markPos = -1; // read limit passed, drop the mark
            }
        }

        if (markPos < 0)
            bufferPos = 0; // no mark pending, decode from the start of the buffer
        bufferLimit = bufferPos; // indicates that all decoded bytes have been read
    }

    public void mark(int readlimit) {
        markLimit = readlimit;
        markPos = bufferPos;
    }

    public boolean markSupported() {
        return true;
    }

    public int read() throws IOException {
        if (bufferLimit <= bufferPos) {
            fill();
            if (bufferLimit <= bufferPos) {
                if (ioError == null)
                    return -1;
                throw ioError;
            }
        }

        return buffer[bufferPos++] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null)
            return (int) skip((long) len);

        if (len > 0) {
            if (bufferLimit <= bufferPos) {
                fill();
                if (bufferLimit <= bufferPos) {
                    if (ioError == null)
                        return -1;
                    throw ioError;
                }
            }

            if (len > bufferLimit - bufferPos)
                len = bufferLimit - bufferPos;
            System.arraycopy(buffer, bufferPos, b, off, len);
            off += len;
            bufferPos += len;
        }

        return len;
    }

    /**
     * Decodes and discards the rest of the stream. If the underlying stream supports mark()/reset(), it is then positioned just after the consumed encoded bytes.
     */
    public void drainInput() {
        try {
            while (!eof && ioError == null) {
                if (skip(Long.MAX_VALUE) < 0)
                    eof = true;
            }
            if (markable && readAhead < bytesBuffered) {
                in.reset();
                in.skip(readAhead);
                in.mark(0);
            }
        } catch (IOException e) {
            if (ioError == null)
                ioError = e;
        }
        bytesBuffered = readAhead = 0;
    }

    private static final String resetErrorMessage;
    static {
        char[] nameChars = "".toCharArray();
        for (int keyPos = 0; keyPos < nameChars.length; keyPos++)
            nameChars[keyPos] ^= "8\035wq\034".charAt(keyPos % 5);
        resetErrorMessage = new String(nameChars).intern();
    }

    public void reset() throws IOException {
        if (markPos < 0)
            throw new IOException(resetErrorMessage);
        bufferPos = markPos;
    }

    public long skip(long n) throws IOException {
        if (n > 0) {
            if (bufferLimit <= bufferPos) {
                fill();
                if (bufferLimit <= bufferPos) {
                    if (ioError == null)
                        return -1;
                    throw ioError;
                }
            }

            int available = bufferLimit - bufferPos;
            if (n > (long) available)
                n = (long) available;
            bufferPos += (int) n;
        }

        return n;
    }

    public static int guard = 0;
}
