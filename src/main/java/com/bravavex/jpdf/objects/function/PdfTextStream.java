/*
 * Evaluates a sampled function by nearest-sample lookup. Inputs clamped to /Domain are mapped
 * through /Encode to sample coordinates, rounded, clamped to the /Size grid and combined into one
 * sample index. That sample's values, each /BitsPerSample bits wide, are read bit by bit, scaled
 * through /Decode and clamped to /Range. The raw stream bytes are read once and cached in samples.
 */
package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;

/**
 * A sampled function (/FunctionType 0): a table of /Size samples of /BitsPerSample bits, mapped by
 * /Encode and /Decode; the sample nearest to the input is taken.
 */
public class PdfTextStream extends PdfStream2 implements PdfFunction {
	private static final PdfName SIZE = PdfName.of("Size");
	private static final PdfName BITS_PER_SAMPLE = PdfName.of("BitsPerSample");
	private static final PdfName ENCODE = PdfName.of("Encode");
	private static final PdfName DECODE = PdfName.of("Decode");

	private byte[] samples;

	public PdfTextStream() {
	}

	public PdfTextStream(PdfDictionary attributes, ByteBuffer2 data) {
		super(attributes, data);
	}

	public PdfObject copy() {
		return new PdfTextStream(this, getData());
	}

	public float[] evaluate(float[] input) throws PdfException, IOException {
		float[] domain = FunctionBase.floats(this, FunctionBase.DOMAIN);
		float[] range = FunctionBase.floats(this, FunctionBase.RANGE);
		float[] size = FunctionBase.floats(this, SIZE);
		float[] encode = FunctionBase.floats(this, ENCODE);
		float[] decode = FunctionBase.floats(this, DECODE);
		PdfObject bitsValue = get(BITS_PER_SAMPLE);
		// /BitsPerSample defaults to 8.
		int bits = (bitsValue instanceof PdfNumber2) ? ((PdfNumber2) bitsValue).intValue() : 8;
		if (samples == null) {
			samples = readBytes();
		}
		float[] x = FunctionBase.clip(input, domain);
		int outputs = range.length / 2;
		// index of the nearest sample, first input varying fastest
		int index = 0;
		int stride = 1;
		for (int i = 0; i < x.length && i < size.length; i++) {
			float e0 = (encode == null) ? 0 : encode[2 * i];
			// Without /Encode, input i maps onto 0 to Size[i]-1.
			float e1 = (encode == null) ? size[i] - 1 : encode[2 * i + 1];
			float d0 = domain[2 * i];
			float d1 = domain[2 * i + 1];
			float e = (d1 == d0) ? e0 : e0 + (x[i] - d0) * (e1 - e0) / (d1 - d0);
			int s = Math.max(0, Math.min((int) size[i] - 1, Math.round(e)));
			// Example: Size [4, 3] and coordinates (2, 1) give index 2 + 1*4 = 6.
			index += s * stride;
			stride *= (int) size[i];
		}
		float[] out = new float[outputs];
		long max = (1L << bits) - 1;
		for (int j = 0; j < outputs; j++) {
			// Each sample holds outputs values, read most significant bit first. Bytes past the
			// end of the data read as 0.
			long bit = (long) (index * outputs + j) * bits;
			long value = 0;
			for (int b = 0; b < bits; b++, bit++) {
				int byteIndex = (int) (bit / 8);
				int v = (byteIndex < samples.length) ? (samples[byteIndex] >> (7 - (int) (bit % 8))) & 1 : 0;
				value = (value << 1) | v;
			}
			float r0 = (decode == null) ? range[2 * j] : decode[2 * j];
			float r1 = (decode == null) ? range[2 * j + 1] : decode[2 * j + 1];
			// The raw value, from 0 to 2^bits-1, scales linearly onto the /Decode pair, or onto
			// the /Range pair when there is no /Decode. With 8 bits and [0,1], 255 gives 1.0.
			out[j] = r0 + value * (r1 - r0) / max;
		}
		return FunctionBase.clip(out, range);
	}
}
