/*
 * Decodes hexadecimal text into bytes. decodeChunk reads characters from the inherited input
 * buffer, classifies each one through HEX_VALUES, and packs pairs of digits into the output
 * buffer. It stops when the output is full, the end marker appears, or an error is stored. Errors
 * are kept in ioError rather than thrown.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

public final class AsciiHexDecodeStream extends DecodingInputStream
{
	private final static byte EOD_MARKER = 87;
	private final static byte WHITESPACE = 85;
	private final static byte INVALID_CHAR = 88;
	/**
	 * Indexed by a character's low seven bits. Entries below 16 are digit values, and 85, 87 and
	 * 88 are the whitespace, end-marker and invalid codes that decodeChunk switches on.
	 */
	private static byte[] HEX_VALUES;
	
	// maps every 7-bit character to its hex digit value or to one of the marker codes
	static {
		HEX_VALUES = new byte[128];
		for (int idx = 0; idx < 128; idx++)
			switch ((char)idx)
			{
				case 'a':
				case 'A':
					HEX_VALUES[idx] = 10;
					break;
					
				case 'b':
				case 'B':
					HEX_VALUES[idx] = 11;
					break;
					
				case 'c':
				case 'C':
					HEX_VALUES[idx] = 12;
					break;
					
				case 'd':
				case 'D':
					HEX_VALUES[idx] = 13;
					break;
					
				case 'e':
				case 'E':
					HEX_VALUES[idx] = 14;
					break;
					
				case 'f':
				case 'F':
					HEX_VALUES[idx] = 15;
					break;
					
				case ' ':
				case '\t':
				case '\n':
				case '\r':
				case '\f':
				case 8:
					HEX_VALUES[idx] = 85;
					break;
					
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					HEX_VALUES[idx] = (byte)(idx - '0');
					break;
					
				case '>':
					HEX_VALUES[idx] = 87;
					break;
					
				default:
					HEX_VALUES[idx] = 88;
					break;
			}
	}

	public AsciiHexDecodeStream(InputStream in)
	{
		super(in, 1);
	}

	public AsciiHexDecodeStream(InputStream in, int bufferSize, int readAhead)
	{
		super(in, bufferSize, readAhead, 1);
	}
	
	public void decodeChunk()
	{
		int bufferLength = buffer.length;
		
		// Each pass writes at most one byte, so one free slot is enough to start it.
		while (bufferLimit + 1 <= bufferLength)
		{
			if (eof || ioError != null)
				break;

			int shift = 4;
			int value = 0;
			
			// collect two hex digits into one byte
			rp:
			while (shift >= 0)
			{
				if (bytesBuffered <= readAhead)
				{
					boolean result = refill();
					if (!result)
					{
						// Running out of input before the end marker stores an error and leaves
						// the current pair unwritten.
						ioError = new DecodeException(STRINGS[1]);
						return;
					}
				}
				
				// Masking with 127 keeps the index inside the 128-entry table, so a byte with its
				// high bit set is looked up by its low seven bits.
				int ch = inputBuffer[readAhead++] & 127;
				int hv = HEX_VALUES[ch];
				if (hv < 16)
				{
					// The first digit fills the high nibble and the second fills the low one. For
					// example, "4F" gives (4 << 4) + 15 = 79, after which shift is -4 and the pair
					// loop ends.
					value += hv << shift;
					shift -= 4;
					continue;
				}
				
				switch (hv)
				{
					case 85:
						// whitespace is skipped
						break;
						
					case 87:
						eof = true;
						break rp;
						
					case 88:
						// shift is 4 only when no digit of the pair has been read yet, and only
						// then does the character store an error; with one digit pending, decoding
						// just stops.
						if (shift != 0)
							ioError = new DecodeException(STRINGS[0]);
						eof = true;
						break rp;
						
					default:
						ioError = new DecodeException(STRINGS[2] + (char)hv);
						break rp;
				}
			}
			
			// a digit left alone before the end counts as followed by 0
			if (shift < 4)
				buffer[bufferLimit++] = (byte)value;
		}
	}
	
	private static final String[] STRINGS;

	static
	{
		String strings[] = new String[3];
		char chars[] = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 52 : idx % 5 == 1 ? 126 : idx % 5 == 2 ? 123 : idx % 5 == 4 ? 78 : 31));

		strings[0] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 52 : idx % 5 == 1 ? 126 : idx % 5 == 2 ? 123 : idx % 5 == 4 ? 78 : 31));

		strings[1] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (int idx = 0; idx < chars.length; idx++)
			chars[idx] = (char)(chars[idx] ^ (idx % 5 == 3 ? 52 : idx % 5 == 1 ? 126 : idx % 5 == 2 ? 123 : idx % 5 == 4 ? 78 : 31));

		strings[2] = (new String(chars)).intern();
		STRINGS = strings;
	}
}
