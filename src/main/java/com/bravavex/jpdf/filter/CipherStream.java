/*
 * Feeds each raw input byte through a PngPredictorDecoder and writes the returned value into the
 * output buffer, one byte per step. It stops when the buffer is full, input runs out or an error
 * is stored. readByte supplies the same raw input one byte at a time. Running out of input ends
 * the stream with eof rather than an error.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.IOException;
import java.io.InputStream;

public final class CipherStream extends DecodingInputStream
{
    private PngPredictorDecoder decoder;

    public CipherStream(InputStream in)
        throws PdfException, IOException
    {
        this(in, null, null);
    }

    public CipherStream(InputStream in, PdfStream2 streamVal, PdfDictionary params)
        throws PdfException, IOException
    {
        super(in, 1);
        decoder = new PngPredictorDecoder(this, streamVal, params);
    }

    /**
     * Reads from another CipherStream, and the decoder is bound to that stream rather than to this
     * one.
     */
    protected CipherStream(CipherStream callerCipher, int bufferSize, int readAhead, PdfStream2 streamVal, PdfDictionary params)
        throws PdfException, IOException
    {
        super(callerCipher, bufferSize, readAhead, 1);
        decoder = new PngPredictorDecoder(callerCipher, streamVal, params);
    }

    public void decodeChunk()
    {
        int bufferLength = buffer.length;
        do
        {
        	// A bufferLimit beyond bufferLength - 1 means no slot is left for the next decoded
        	// byte.
        	if (bufferLimit > bufferLength - 1 || eof || ioError != null)
        		break;
        	int c;
            if (bytesBuffered <= readAhead)
            {
                boolean result = refill();
                if (!result)
                {
                    eof = true;
                    return;
                }
                c = inputBuffer[readAhead++] & 0xff;
            } else
            {
                c = inputBuffer[readAhead++] & 0xff;
            }
            
            try
            {
                buffer[bufferLimit++] = (byte)decoder.decodeByte(c);
            }
            catch(IOException e)
            {
            	// A decoder failure is stored with STRINGS prefixed to its message, and the next
            	// loop check of ioError ends decoding.
            	ioError = new DecodeException((new StringBuffer()).append(STRINGS).append(e.getMessage()).toString());
            }
        } while(true);
    }

    /**
     * Returns the next raw input byte as 0 to 255, or -1 with eof set once refill reports no more
     * input.
     */
    int readByte()
    {
        int b;
        if (bytesBuffered <= readAhead)
        {
            boolean result = refill();
            if (!result)
            {
                eof = true;
                return -1;
            }
            b = inputBuffer[readAhead++] & 0xff;
        } else
        {
            b = inputBuffer[readAhead++] & 0xff;
        }
        return b;
    }

	private static final String STRINGS;

	static
	{
		char chars[] = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ (i % 5 == 3 ? 32 : i % 5 == 1 ? 15 : i % 5 == 2 ? 79 : i % 5 == 4 ? 117 : 51));

		STRINGS = (new String(chars)).intern();
	}

}
