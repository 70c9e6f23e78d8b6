/*
 * Undoes a predictor over the input. decodeChunk asks a BytePredictor to fill the free part of the
 * output buffer, and a call that yields no bytes marks the end. Each constructor builds the
 * predictor over this stream after super, then sets its mode from the Predictor entry that
 * resolveObject finds. readByte, readShort and read24 hand out raw input to package code.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.IOException;
import java.io.InputStream;

final class PredictorStream extends DecodingInputStream
{
	private BytePredictor predictor;
	
	public PredictorStream(InputStream in) throws IOException, PdfException
	{
		this(in, null, null);
	}
	
	protected PredictorStream(InputStream in, int bufferSize, int readAhead, PdfStream2 dict, PdfDictionary params) throws IOException, PdfException
	{
		super(in, bufferSize, readAhead, 0);
		predictor = new BytePredictor(this);
		loadPredictor(dict, params);
	}
	
	public PredictorStream(InputStream in, PdfStream2 dict, PdfDictionary params) throws IOException, PdfException
	{
		super(in, 0);
		predictor = new BytePredictor(this);
		loadPredictor(dict, params);
	}

	public void decodeChunk()
	{
		int bufferLength = buffer.length;
		
		while (bufferLimit < bufferLength && !eof && ioError == null)
		{
			int read = predictor.decode(buffer, bufferLimit, bufferLength - bufferLimit);
			bufferLimit += read;
			if (read == 0)
				eof = true;
		}
	}
	
	// the decode parameters take precedence over the stream dictionary
	private PdfObject resolveObject(PdfStream2 dict, PdfDictionary params, PdfName key) throws PdfException, IOException
	{
		PdfObject result = null;
		if (params != null)
			result = params.get(key);
		if (result == null && dict != null)
			result = dict.get(key);
		return result;
	}
	
	private void loadPredictor(PdfStream2 dict, PdfDictionary params) throws PdfException, IOException
	{
		// A missing entry leaves the predictor as BytePredictor built it; a value of another type
		// fails the cast.
		PdfNumber2 predictorN = (PdfNumber2)resolveObject(dict, params, PdfKeys.PREDICTOR);
		if (predictorN != null)
			predictor.setPredictor(predictorN.intValue());
	}
	
	int readByte()
	{
		int b;
		if (bytesBuffered <= readAhead)
		{
			boolean result = refill();
			if (!result)
			{
				// Keeps the first stored error. eof is not set here, so callers must act on the
				// -1.
				if (ioError == null)
					ioError = new DecodeException(STRINGS);
				return -1;
			}
			
			b = inputBuffer[readAhead++] & 255;
		}
		else
		{
			b = inputBuffer[readAhead++] & 255;
		}
		return b;
	}
	
	/**
	 * Reads big-endian and only from bytes already buffered. It never refills, and returns -1
	 * without consuming anything when fewer than two bytes remain. Bytes 0x01 0x02 give 258.
	 */
	int readShort()
	{
		if (bytesBuffered - readAhead < 2)
			return -1;
		readAhead += 2;
		return ((inputBuffer[readAhead - 2] & 255) << 8) + (inputBuffer[readAhead - 1] & 255);
	}
	
	/**
	 * Follows the same rule for three bytes: 0x01 0x02 0x03 give 66051.
	 */
	int read24()
	{
		if (bytesBuffered - readAhead < 3)
			return -1;
		readAhead += 3;
		return ((inputBuffer[readAhead - 3] & 255) << 16) + ((inputBuffer[readAhead - 2] & 255) << 8) + (inputBuffer[readAhead - 1] & 255);
	}

	private static final String STRINGS;

	static
	{
		char chars[] = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ (i % 5 == 3 ? 16 : i % 5 == 1 ? 113 : i % 5 == 2 ? 21 : i % 5 == 4 ? 74 : 116));

		STRINGS = (new String(chars)).intern();
	}
}
