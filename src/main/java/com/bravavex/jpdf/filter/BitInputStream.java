/*
 * Hands out input as bit fields of any width, most significant bits first, through readBits;
 * decodeChunk produces no bytes. Input arrives a byte at a time into bitBuffer, and bitCount
 * tracks how many unread bits sit at its low end.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

public final class BitInputStream extends DecodingInputStream
{
	private int bitCount;
	private long bitBuffer;
	
	public BitInputStream(InputStream in)
	{
		this(in, 2048, 0);
	}
	
	protected BitInputStream(InputStream in, int bufferSize, int readAhead)
	{
		super(in, bufferSize, 0, 0);
		bitCount = 0;
		bitBuffer = 0L;
	}

	/**
	 * Counts buffered bits, not bytes.
	 */
	public int available()
	{
		return bitCount;
	}

	public void decodeChunk() {}

	public void mark(int readLimit)
	{
		markPos = -1;
	}

	public boolean markSupported()
	{
		return false;
	}
	
	public long readBits(int bitCount) throws IOException
	{
		if (ioError != null)
			throw ioError;
		
		if (eof)
			return -1L;
		
		if (bitCount == 0)
		{
			this.bitCount = 0;
			return 0L;
		}
		
		while (true)
		{
			if (this.bitCount >= bitCount)
				break;
			
			if (bytesBuffered <= readAhead)
			{
				boolean result = refill();
				if (!result)
				{
					// input exhausted: hand out only the bits that are left
					ioError = new DecodeException(STRINGS);
					// Shrinks the request to the bits still held, so the last partial field is
					// still returned; the next call throws the stored error.
					bitCount = this.bitCount;
					eof = true;
					break;
				}
			}
			
			long next = inputBuffer[readAhead++] & 255;
			bitBuffer = (bitBuffer << 8) + next;
			this.bitCount += 8;
		}
		
		if (this.bitCount == 0)
		{
			eof = true;
			return -1L;
		}
		
		// Example: with byte 0xB4 buffered and 3 bits requested, the mask is 7, bitCount drops to
		// 5, and (0xB4 >> 5) & 7 gives 5.
		long result = (1 << bitCount) - 1;
		this.bitCount -= bitCount;
		result &= bitBuffer >> this.bitCount;
		return result;
	}

	private static final String STRINGS;

	static
	{
		char chars[] = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 57 : idx % 5 == 1 ? 52 : idx % 5 == 2 ? 116 : idx % 5 == 4 ? 90 : 112));

		STRINGS = (new String(chars)).intern();
	}
}
