/*
 * Decodes run-length data. Each length byte is followed either by one byte to repeat or by a block
 * of bytes to copy, and the value 128 ends the data. decodeChunk writes whole runs into the output
 * buffer and stores an error in ioError if input runs out partway through a run.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class RunLengthDecodeStream extends DecodingInputStream
{
	private final static int EOD_LENGTH = 128;

	protected RunLengthDecodeStream(InputStream in)
	{
		super(in, 128);
	}

	protected RunLengthDecodeStream(InputStream in, int bufferSize, int readAhead)
	{
		super(in, bufferSize, readAhead, 128);
	}

	public void decodeChunk()
	{
		int bufferLength = buffer.length;
		
		// One length byte yields at most 128 bytes, so a run starts only while 128 free slots
		// remain. As a result, a run is never split across calls.
		while (bufferLimit <= bufferLength - 128 && !eof && ioError == null)
		{
			int value, count;
			
			if (bytesBuffered <= readAhead)
			{
				boolean result = refill();
				if (!result)
				{
					ioError = new DecodeException(STRINGS[2]);
					break;
				}
				
				value = inputBuffer[readAhead++] & 255;
			}
			else
			{
				value = inputBuffer[readAhead++] & 255;
			}

			if (value == 128)
			{
				eof = true;
				break;
			}
			
			if (value > 128)
			{
				// repeat the next byte 257 - value times
				count = 256 - value;
				int b;
				if (bytesBuffered <= readAhead)
				{
					boolean result = refill();
					if (!result)
					{
						ioError = new DecodeException(STRINGS[1]);
						break;
					}
					
					b = inputBuffer[readAhead++] & 255;
				}
				else
				{
					b = inputBuffer[readAhead++] & 255;
				}
				byte bval = (byte)b;
				// The post-decrement runs the body count + 1 times. Value 129 gives count 127 and
				// 128 copies; value 255 gives count 1 and 2 copies.
				while (count-- >= 0)
					buffer[bufferLimit++] = bval;
			}
			else
			{
				// copy the next value + 1 bytes literally
				for (count = value; count-- >= 0;)
				{
					int b;
					if (bytesBuffered <= readAhead)
					{
						boolean result = refill();
						if (!result)
						{
							ioError = new DecodeException(STRINGS[0]);
							// This break leaves only the copy loop. The outer loop then stops
							// because ioError is set, and the bytes already copied stay in the
							// buffer.
							break;
						}
						
						b = inputBuffer[readAhead++] & 255;
					}
					else
					{
						b = inputBuffer[readAhead++] & 255;
					}
					buffer[bufferLimit++] = (byte)b;
				}
			}
		}
	}
	
	private static final String[] STRINGS;

	static
	{
		String strings[] = new String[3];
		char chars[] = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 96 : idx % 5 == 1 ? 85 : idx % 5 == 2 ? 127 : idx % 5 == 4 ? 49 : 115));

		strings[0] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 96 : idx % 5 == 1 ? 85 : idx % 5 == 2 ? 127 : idx % 5 == 4 ? 49 : 115));

		strings[1] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 96 : idx % 5 == 1 ? 85 : idx % 5 == 2 ? 127 : idx % 5 == 4 ? 49 : 115));

		strings[2] = (new String(chars)).intern();
		STRINGS = strings;
	}
}
