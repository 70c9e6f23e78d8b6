/*
 * Defines a byte sequence with a read position: rewind or seek place the position, readByte and
 * readBytes consume from it, appendChunks adds data at the end, and openStream and length cover
 * the whole content.
 */
package com.bravavex.jpdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public interface ByteSource
{

    public abstract void appendChunks(ArrayList chunks)
            throws IOException;

    public abstract void release()
            throws IOException;

    public abstract String describe();

    public abstract InputStream openStream()
            throws IOException;

    public abstract int length();

    public abstract void rewind()
            throws IOException;

    public abstract int readByte()
            throws IOException;

    public abstract void readBytes(byte buffer[], int len)
            throws IOException;

    public abstract void seek(int offset)
            throws IOException;
}
