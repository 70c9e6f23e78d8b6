/*
 * Keeps bytes in memory as an ordered list of byte arrays and reads them through a cursor made of
 * a chunk index and an offset inside that chunk. appendChunks adds chunks and grows length, while
 * readByte, seek and rewind move the cursor across chunk boundaries; openStream builds a new
 * stream over all chunks and leaves the cursor alone.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.filter.ConcatenatedStream;
import com.bravavex.util.ByteBuffer2;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ChunkedBytes implements ByteSource
{
	private ArrayList chunks;

	private int length;

	private int chunkIndex;

	private int offset;

	/**
	 * The array is stored as the only chunk without copying; null gives no chunks and length 0.
	 */
	public ChunkedBytes(byte buf[])
	{
		chunkIndex = 0;
		chunks = new ArrayList(4);
		length = -1;
		if (buf != null)
		{
			chunks.add(buf);
			length = buf.length;
		}
		else
		{
			length = 0;
		}
	}

	public ChunkedBytes(InputStream stream)
			throws IOException
	{
		chunkIndex = 0;
		chunks = new ArrayList(4);
		length = -1;

		ByteBuffer2 b = new ByteBuffer2();
		byte buf[] = new byte[1024];
		
		// Reads 1024 bytes at a time until read returns -1 or 0, then keeps everything as one
		// chunk; the stream is not closed here.
		int len = stream.read(buf);
		while (len != -1 && len != 0)
		{
			b.append(buf, len);
			len = stream.read(buf);
		}

		buf = b.toByteArray();
		chunks.add(buf);
		length = b.size();
	}

	/**
	 * Each element must be a ByteBuffer2; its bytes become a new chunk after the existing ones,
	 * and the cursor is unchanged.
	 */
	public void appendChunks(ArrayList chunks)
	{
		for (int i = 0; i < chunks.size(); i++)
		{
			ByteBuffer2 b = (ByteBuffer2) chunks.get(i);
			byte buf[] = b.toByteArray();
			length += buf.length;
			this.chunks.add(buf);
		}

	}

	public void release()
	{
		chunkIndex = 0;
		offset = 0;
	}

	public String describe()
	{
		return $(1) + length() + "";
	}

	public InputStream openStream()
	{
		int chunks_size = chunks.size();
		if (chunks_size == 1)
		{
			byte buffer[] = (byte[]) chunks.get(0);
			return new ByteArrayInputStream(buffer);
		}
		
		ArrayList streams_as_arraylist = new ArrayList(chunks_size);

		for (int i = 0; i < chunks_size; i++)
		{
			byte buffer[] = (byte[]) chunks.get(i);
			InputStream s = new ByteArrayInputStream(buffer);
			streams_as_arraylist.add(s);
		}
		return new ConcatenatedStream(streams_as_arraylist);
	}

	public int length()
	{
		return length;
	}

	public void rewind()
	{
		chunkIndex = 0;
		offset = 0;
	}

	public int readByte()
	{
		if (chunkIndex >= chunks.size())
			return -1;
		byte chunk[] = (byte[]) chunks.get(chunkIndex);
		if (offset >= chunk.length)
			return -1;
		int data = chunk[offset] & 0xff;
		offset++;
		if (offset >= chunk.length)
		{
			offset = 0;
			chunkIndex++;
		}
		return data;
	}

	public void readBytes(byte buffer[], int len)
	{
		int i = 0;
		while (--len >= 0)
			buffer[i++] = (byte) readByte();
	}

	public void seek(int offset)
			throws IOException
	{
		if (offset < 0 || offset > length())
			throw new EOFException($(0) + offset);
		chunkIndex = 0;
		int current_offset = 0;
		// Sums chunk sizes until the target falls inside one: with chunks of 3 and 5 bytes,
		// seek(4) passes the first (sum 3) and lands in the second at offset 1. Seeking to exactly
		// length() leaves chunkIndex past the last chunk with offset 0, so readByte returns -1.
		for (int i = 0; i < chunks.size(); i++)
		{
			byte chunk[] = (byte[]) chunks.get(i);
			if (offset < current_offset + chunk.length)
			{
				this.offset = offset - current_offset;
				return;
			}
			chunkIndex++;
			current_offset += chunk.length;
		}

		this.offset = offset;
		this.offset -= current_offset;
	}

	private static final String $(int index) {
		return strings[index];
	}

	private static final String[] strings = new String[] {
		"", ""
	};

	static 
	{
		for (int i = 0; i < strings.length; i++) {
			char[] data = strings[i].toCharArray();
			for (int j = 0; j < data.length; j++)
				data[j] ^= j % 5 == 0 ?  '\004' :
					j % 5 == 1 ?  'g' :
						j % 5 == 2 ?  '&' :
							j % 5 == 3 ?  '~' :
								']';
			strings[i] = new String(data).intern();
		}
	}
}
