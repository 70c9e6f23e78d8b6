/*
 * Tests the filter chains a PdfStream2 builds from its /Filter and /DecodeParms entries: writing
 * through getOutputStream encodes, and readBytes decodes. The cases cover a four-filter array,
 * Flate with PNG and TIFF predictors and a fixed LZW input. They also cover refusal to open a
 * writer when LZW is in the chain, and an image filter that ends decoding with its data still
 * encoded.
 */
package com.bravavex.jpdf.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.ByteBuffer2;

/**
 * The filter chain StreamProvider builds from /Filter and /DecodeParms (PdfStream2.getInputStream/getOutputStream).
 */
public class StreamProviderTest {

	private static byte[] sample() {
		byte[] data = new byte[1200];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 40 < 20 ? i / 40 : i * 7);
		return data;
	}

	private static PdfDictionary predictorParms(int predictor, int columns) {
		PdfDictionary parms = new PdfDictionary();
		parms.put(PdfKeys.PREDICTOR, new PdfNumber2(predictor));
		parms.put(PdfKeys.COLUMNS, new PdfNumber2(columns));
		return parms;
	}

	/**
	 * Writes through the stream's encoder and closes it, so the encoded result is stored in the
	 * stream that is returned.
	 */
	private static PdfStream2 written(PdfStream2 stream, byte[] data) throws Exception {
		OutputStream out = stream.getOutputStream();
		out.write(data);
		out.close();
		return stream;
	}

	@Test
	public void filterArrayRoundTrip() throws Exception {
		PdfStream2 stream = new PdfStream2();
		PdfArray filters = new PdfArray();
		filters.add(PdfKeys.ASCII85_DECODE);
		filters.add(PdfKeys.FLATE_DECODE);
		filters.add(PdfKeys.RUN_LENGTH_DECODE);
		filters.add(PdfKeys.ASCII_HEX_DECODE);
		// The array is in decode order, so writing applies the filters in reverse and ASCII85 is
		// the last encoding, which makes the data end in ~>.
		stream.put(PdfKeys.FILTER, filters);
		written(stream, sample());
		byte[] raw = stream.getData().toByteArray();
		assertEquals('~', raw[raw.length - 2]);
		assertEquals('>', raw[raw.length - 1]);
		assertArrayEquals(sample(), stream.readBytes());
	}

	@Test
	public void flateWithPngPredictor() throws Exception {
		// rows of 3 bytes: PNG filter Sub (1) gives 1 2 3, then Up (2) adds 1 to each
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
		// The data is two 4-byte rows, each a filter type byte followed by three data bytes. Sub
		// adds the left neighbour: 1, 1+1, 2+1 gives 1 2 3. Up adds the byte above: 1+1, 2+1, 3+1
		// gives 2 3 4.
		deflater.write(new byte[] { 1, 1, 1, 1, 2, 1, 1, 1 });
		deflater.close();
		PdfStream2 stream = new PdfStream2();
		stream.put(PdfKeys.FILTER, PdfKeys.FLATE_DECODE);
		// Predictor values from 10 up select PNG prediction, where each row's first byte names its
		// filter, here over 3 columns.
		stream.put(PdfKeys.DECODE_PARMS, predictorParms(12, 3));
		// The deflated bytes are stored as they are, then inflated and unpredicted when read.
		stream.setData(new ByteBuffer2(packed.toByteArray()));
		assertArrayEquals(new byte[] { 1, 2, 3, 2, 3, 4 }, stream.readBytes());
	}

	@Test
	public void predictorEncodingRoundTrip() throws Exception {
		PdfStream2 stream = new PdfStream2();
		stream.put(PdfKeys.FILTER, PdfKeys.FLATE_DECODE);
		// 40 columns match the sample's 40-byte rows.
		stream.put(PdfKeys.DECODE_PARMS, predictorParms(12, 40));
		written(stream, sample());
		assertArrayEquals(sample(), stream.readBytes());

		PdfStream2 tiff = new PdfStream2();
		tiff.put(PdfKeys.FILTER, PdfKeys.FLATE_DECODE);
		// Predictor 2 is TIFF prediction, which has no per-row type byte.
		tiff.put(PdfKeys.DECODE_PARMS, predictorParms(2, 40));
		written(tiff, sample());
		assertArrayEquals(sample(), tiff.readBytes());
	}

	@Test
	public void lzwDecodesTheSpecificationExample() throws Exception {
		// Only decoding is exercised for LZW; the encoded data is set raw with setData.
		PdfStream2 stream = new PdfStream2();
		stream.put(PdfKeys.FILTER, PdfKeys.LZW_DECODE);
		stream.setData(new ByteBuffer2(new byte[] { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 }));
		assertArrayEquals(new byte[] { 45, 45, 45, 45, 45, 65, 45, 45, 45, 66 }, stream.readBytes());
	}

	@Test
	public void writingThroughLzwIsRefused() throws Exception {
		PdfStream2 stream = new PdfStream2();
		PdfArray filters = new PdfArray();
		filters.add(PdfKeys.ASCII_HEX_DECODE);
		filters.add(PdfKeys.LZW_DECODE);
		stream.put(PdfKeys.FILTER, filters);
		try {
			// No LZW encoder is opened, so getting the writer fails even with ASCIIHex first in
			// the array.
			stream.getOutputStream();
			fail();
		} catch (PdfException refused) {
			// The top stack frame shows that StreamProvider itself throws the exception, not a
			// filter stream.
			assertEquals(StreamProvider.class.getName(), refused.getStackTrace()[0].getClassName());
		}
	}

	@Test
	public void imageFiltersEndTheChain() throws Exception {
		PdfStream2 stream = new PdfStream2();
		PdfArray filters = new PdfArray();
		filters.add(PdfKeys.ASCII_HEX_DECODE);
		// readBytes undoes only ASCIIHex and stops at DCT, returning the DCT data as it is stored.
		filters.add(PdfKeys.DCT_DECODE);
		stream.put(PdfKeys.FILTER, filters);
		stream.setData(new ByteBuffer2("FFD8FF>".getBytes("ISO-8859-1")));
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF }, stream.readBytes());
		// The stored data length is nonzero after reading.
		assertNotEquals(0, stream.getDataLength());
	}
}
