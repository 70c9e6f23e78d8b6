/*
 * Exposes a file on disk as a ByteSource: rewind opens a BufferedRandomFile handle, readByte, seek
 * and appendChunks work through it, and release closes it. rewind refuses to open a second handle
 * until release has cleared the first. openStream and length read the file directly, apart from
 * the handle and its position.
 */
package com.bravavex.jpdf;

import com.bravavex.util.BufferedRandomFile;
import com.bravavex.util.ByteBuffer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileByteSource
        implements ByteSource
{

    /**
     * Leaves the file unset so a subclass can choose it later through validateFile.
     */
    protected FileByteSource()
    {
    }

    public FileByteSource(File sourceFile)
            throws IOException
    {
        this(sourceFile, true);
    }

    /**
     * With mustExist false a missing path is accepted, and rewind later opens it in the mode used
     * for files that do not exist.
     */
    public FileByteSource(File sourceFile, boolean mustExist)
            throws IOException
    {
        validateFile(sourceFile, mustExist);
    }

    @Override
    public void appendChunks(ArrayList chunks)
            throws IOException
    {
        if (stream == null)
            throw new IOException($(2));
        // A handle opened for reading is replaced by one opened with the mode in $(3) and a
        // 2048-byte buffer before anything is written.
        if (state == 0)
        {
            stream.release();
            stream = new BufferedRandomFile(file, $(3), 2048);
            state = 1;
        }
        stream.seekTo(stream.getLength());
        // Writes each buffer from index 0 up to its size, in list order, after seeking to the
        // current end of the file.
        for (int i = 0; i < chunks.size(); i++)
        {
            ByteBuffer2 b = (ByteBuffer2) chunks.get(i);
            stream.write(b.getBuffer(), 0, b.size());
        }

    }

    @Override
    public void release()
            throws IOException
    {
        if (stream == null)
            return;
        stream.release();
        // Clearing the field lets a later rewind open the file again.
        stream = null;
    }

    public File getFile()
    {
        return file;
    }

    @Override
    public String describe()
    {
        return file.getAbsolutePath();
    }

    @Override
    public InputStream openStream()
            throws IOException
    {
        return new FileInputStream(file);
    }

    protected void validateFile(File sourceFile, boolean mustExist)
            throws IOException
    {
        // The file is recorded before the check, so it is set even when the exception is thrown.
        file = sourceFile;
        if (mustExist)
            if (!sourceFile.exists() || !sourceFile.isFile())
                throw new IOException($(1) + sourceFile + $(0));
    }

    @Override
    public int length()
    {
        return (int) file.length();
    }

    @Override
    public void rewind()
            throws IOException
    {
        if (stream != null)
            throw new IOException($(4));
        // state records how the handle was opened; appendChunks reopens the file only when it is
        // 0.
        if (file.exists())
        {
            stream = new BufferedRandomFile(file, "", 1024);
            state = MODE_READ;
        }
        else
        {
            stream = new BufferedRandomFile(file, $(3), 1024);
            state = MODE_WRITE;
        }
    }

    @Override
    public int readByte()
            throws IOException
    {
        return stream.readUnsignedByte();
    }

    @Override
    public void readBytes(byte buffer[], int len)
            throws IOException
    {
        int i = 0;
        while (--len >= 0)
            buffer[i++] = (byte) readByte();
    }

    @Override
    public void seek(int offset)
            throws IOException
    {
        if (stream == null)
            throw new IOException($(5));
        stream.seekTo(offset);
    }

    private BufferedRandomFile stream = null;

    private File file;

    private int state;

    private static final int MODE_READ = 0;

    private static final int MODE_WRITE = 1;

    private static final String $(int index) {
	return strings[index];
    }

    private static final String[] strings = new String[] {
	"", "", "", "", "", ""
    };

    static 
    {
	for (int i = 0; i < strings.length; i++) {
	    char[] data = strings[i].toCharArray();
	    for (int j = 0; j < data.length; j++)
		data[j] ^= j % 5 == 0 ?  '/' :
		    j % 5 == 1 ?  '\036' :
			j % 5 == 2 ?  '6' :
			    j % 5 == 3 ?  'p' : (char) 28;
	    strings[i] = new String(data).intern();
	}
    }
}
