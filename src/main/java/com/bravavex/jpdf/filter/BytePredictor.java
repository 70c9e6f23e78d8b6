package com.bravavex.jpdf.filter;

/**
 * Decodes LZW coded data (LZWDecode, early change 1) read from the encoded bytes of a PredictorStream.
 * A PNG or TIFF predictor named in the decode parameters is applied afterwards by a CipherStream.
 */
final class BytePredictor {
	private static final int CLEAR_TABLE = 256;
	private static final int END_OF_DATA = 257;

	private PredictorStream source;
	private int predictor = 1;

	private byte[][] table = new byte[4096][];
	private int tableSize;
	private int codeLength;
	private byte[] previous;

	private byte[] pending;
	private int pendingPos;

	private int bitBuffer;
	private int bitCount;
	private boolean finished;

	BytePredictor(PredictorStream source) {
		this.source = source;
		for (int i = 0; i < 256; i++)
			table[i] = new byte[] { (byte) i };
		clearTable();
	}

	void setPredictor(int predictor) {
		this.predictor = predictor;
	}

	int getPredictor() {
		return predictor;
	}

	private void clearTable() {
		tableSize = 258;
		codeLength = 9;
		previous = null;
	}

	private int readCode() {
		while (bitCount < codeLength) {
			int b = source.readByte();
			if (b < 0)
				return -1;
			bitBuffer = (bitBuffer << 8) | b;
			bitCount += 8;
		}
		bitCount -= codeLength;
		return (bitBuffer >>> bitCount) & ((1 << codeLength) - 1);
	}

	/**
	 * Decodes up to len bytes into out at off.
	 *
	 * @return the number of bytes decoded, 0 at the end of the data
	 */
	int decode(byte[] out, int off, int len) {
		int count = 0;
		while (count < len) {
			if (pending != null && pendingPos < pending.length) {
				int n = Math.min(len - count, pending.length - pendingPos);
				System.arraycopy(pending, pendingPos, out, off + count, n);
				pendingPos += n;
				count += n;
				continue;
			}
			if (finished)
				break;
			int code = readCode();
			if (code < 0 || code == END_OF_DATA) {
				finished = true;
				break;
			}
			if (code == CLEAR_TABLE) {
				clearTable();
				continue;
			}
			byte[] entry;
			if (code < tableSize && table[code] != null)
				entry = table[code];
			else if (code == tableSize && previous != null) {
				entry = new byte[previous.length + 1];
				System.arraycopy(previous, 0, entry, 0, previous.length);
				entry[previous.length] = previous[0];
			} else {
				finished = true;
				break;
			}
			if (previous != null && tableSize < 4096) {
				byte[] added = new byte[previous.length + 1];
				System.arraycopy(previous, 0, added, 0, previous.length);
				added[previous.length] = entry[0];
				table[tableSize++] = added;
				if (tableSize + 1 >= (1 << codeLength) && codeLength < 12)
					codeLength++;
			}
			previous = entry;
			pending = entry;
			pendingPos = 0;
		}
		return count;
	}
}
