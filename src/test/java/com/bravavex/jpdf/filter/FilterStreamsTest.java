/*
 * Checks the ASCII85, ASCIIHex and RunLength encoders and decoders against fixed encodings and by
 * round trips of a 3000-byte sample, including decoders stacked on one another. encode writes to
 * an encoder, closes it and returns what reached its sink. readAll drains a decoder through a
 * small buffer. A missing ASCIIHex end marker must raise DecodeException, whether the data is read
 * in bulk or byte by byte.
 */
package com.bravavex.jpdf.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The ASCII85, ASCIIHex and RunLength filters: known encodings and the round trip through the project's own encoders
 * and decoders.
 */
public class FilterStreamsTest {

	private static byte[] encode(OutputStream encoder, ByteArrayOutputStream sink, byte[] data) throws IOException {
		encoder.write(data);
		// The sink is read after close, so it includes whatever the encoder emits when it is
		// closed.
		encoder.close();
		return sink.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 37 is not a multiple of the 4- or 5-byte ASCII85 groups, so reads end mid-group.
		byte[] buf = new byte[37];
		int n;
		while ((n = in.read(buf, 0, buf.length)) != -1)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static byte[] sample() {
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) ((i / 300) % 2 == 0 ? 7 : i * 31);
		return data;
	}

	@Test
	public void ascii85EncodesGroupsAndEndMarker() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] text = "Man \0\0\0\0ab".getBytes(StandardCharsets.ISO_8859_1);
		String encoded = new String(encode(new Ascii85OutputStream(sink), sink, text), StandardCharsets.ISO_8859_1);
		// The expected output breaks down as follows. "Man " encodes to 9jqo^, the four zero bytes
		// to the single z and the trailing ab to the short group @:B. Then ~> ends the data.
		assertEquals("9jqo^z@:B~>", encoded);
		assertArrayEquals(text, readAll(new Ascii85InputStream(new ByteArrayInputStream(encoded.getBytes(StandardCharsets.ISO_8859_1)))));
	}

	@Test
	public void ascii85RoundTrip() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] encoded = encode(new Ascii85OutputStream(sink), sink, sample());
		assertArrayEquals(sample(), readAll(new Ascii85InputStream(new ByteArrayInputStream(encoded))));
	}

	@Test
	public void asciiHexRoundTripAndOddDigit() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] encoded = encode(new AsciiHexOutputStream(sink), sink, sample());
		// The ASCIIHex encoder ends its output with the > marker.
		assertEquals('>', encoded[encoded.length - 1]);
		assertArrayEquals(sample(), readAll(new AsciiHexDecodeStream(new ByteArrayInputStream(encoded))));

		// Whitespace between digits is skipped, and a lone last digit is padded with 0: 4 1 gives
		// 0x41 and 6 gives 0x60.
		byte[] odd = "4 1\n6>".getBytes(StandardCharsets.ISO_8859_1);
		assertArrayEquals(new byte[] { 0x41, 0x60 }, readAll(new AsciiHexDecodeStream(new ByteArrayInputStream(odd))));
	}

	@Test
	public void asciiHexWithoutEndMarkerFails() throws IOException {
		// These hex digits have no closing >, and readAll reads them in bulk.
		InputStream in = new AsciiHexDecodeStream(new ByteArrayInputStream("4142".getBytes(StandardCharsets.ISO_8859_1)));
		try {
			readAll(in);
			fail("data without '>' must not end quietly");
		} catch (DecodeException expected) {
		}
	}

	@Test
	public void asciiHexWithoutEndMarkerFailsWhenReadByteByByte() throws IOException {
		InputStream in = new AsciiHexDecodeStream(new ByteArrayInputStream("4142".getBytes(StandardCharsets.ISO_8859_1)));
		try {
			// The single-byte read path must raise the same error as the bulk read.
			while (in.read() != -1)
				;
			fail("data without '>' must not end quietly");
		} catch (DecodeException expected) {
		}
	}

	@Test
	public void runLengthEncodesRunsAndLiterals() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] encoded = encode(new RunLengthEncodeStream(sink), sink, new byte[] { 5, 5, 5, 1, 2 });
		// The run 5 5 5 becomes length byte 254 (257 - 3 copies) followed by 5. The literals 1 2
		// become length byte 1 (2 - 1) followed by the bytes, and 128 ends the data.
		assertArrayEquals(new byte[] { (byte) 254, 5, 1, 1, 2, (byte) 128 }, encoded);
		assertArrayEquals(new byte[] { 5, 5, 5, 1, 2 }, readAll(new RunLengthDecodeStream(new ByteArrayInputStream(encoded))));
	}

	@Test
	public void runLengthRoundTrip() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] encoded = encode(new RunLengthEncodeStream(sink), sink, sample());
		assertArrayEquals(sample(), readAll(new RunLengthDecodeStream(new ByteArrayInputStream(encoded))));
	}

	@Test
	public void chainedDecoders() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		// The ASCII85 encoder writes into the RunLength encoder, so the sink holds RunLength data
		// of the ASCII85 text.
		OutputStream encoder = new Ascii85OutputStream(new RunLengthEncodeStream(sink));
		// The returned bytes come from the innermost sink, after the outer encoder is closed.
		byte[] encoded = encode(encoder, sink, sample());
		// RunLength sits innermost, so it undoes the outer encoding first, and ASCII85 decodes
		// what it yields.
		InputStream decoder = new Ascii85InputStream(new RunLengthDecodeStream(new ByteArrayInputStream(encoded)));
		assertArrayEquals(sample(), readAll(decoder));
	}
}
