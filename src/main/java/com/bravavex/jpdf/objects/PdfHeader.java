package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfParseException;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

import java.io.EOFException;
import java.io.IOException;

/**
 * The header line of a PDF file: a prefix and a version separated by '-'.
 * Only the first line is parsed.
 */
public final class PdfHeader {

	private static final String[] S = new String[] { unmask(""), unmask(""), unmask("") };

	private String prefix;
	private float version;

	PdfHeader() {
		prefix = S[2];
		version = 1.3f;
	}

	PdfHeader(ByteSource bb) throws IOException, PdfException {
		bb.seek(0);

		prefix = parsePrefix(bb);
		version = parseVersion(bb);
	}

	/**
	 * Returns a sequence of bytes representing this PDF header
	 *
	 * @return a sequence of bytes representing this PDF header
	 */
	public ByteBuffer2 serialize() {

		byte[] vb = ByteFormat.toBytes(String.valueOf(version));
		
		byte[] pb = ByteFormat.toBytes(prefix); 
		
		byte[] acs = ByteFormat.toBytes(S[0]);

		int sz = 10 + vb.length + pb.length + acs.length;
		ByteBuffer2 str = new ByteBuffer2(sz);

		// header
		str.append('%');
		str.append(pb);
		str.append('-');
		str.append(vb);

		// comment
		str.append('\n');
		str.append(acs);
		str.append('\n');

		return str;
	}

	public String getPrefix() {
		return prefix;
	}

	public float getVersion() {
		return version;
	}

	private boolean isEol(char b) {

		if ((b == '\r') || (b == '\n'))
			return true;

		return false;
	}

	private String parsePrefix(ByteSource bb) throws IOException, PdfException {

		StringBuffer out = new StringBuffer();

		try {
			while (true) {
				char b = (char) bb.readByte();

				if (isEol(b))
					throw new PdfParseException(S[1]);

				if ((b == '%') && (out.length() == 0))
					continue;

				out.append(b);

				if (b == '-')
					break;
			}
		} catch (EOFException ignore) {
			throw new PdfParseException(S[1]);
		}

		out.setLength(out.length() - 1);

		return out.toString();
	}

	private float parseVersion(ByteSource bb) throws IOException {

		StringBuffer out = new StringBuffer();


		while (true) {
			char b = (char) bb.readByte();
			out.append(b);

			if (isEol(b)) {//\r and \n are bounds
				out.setLength(out.length() - 1);

				for (int last = out.length() - 1; last >= 0; --last) {
					// replace every % by a space
					if (out.charAt(last) == '%') {
						out.setCharAt(last, ' ');
					}
				}

				break;
			}
		}

		return Float.parseFloat(out.toString());
	}

	public void setPrefix(String string) {
		this.prefix = string;
	}

	public void setVersion(float f) {
		this.version = f;
	}

	/**
	 * Returns a string representation of this header.
	 *
	 * @return a string representation of this header.
	 */
	public String toString() {
		return ByteFormat.toText(serialize().toByteArray());
	}
	
	private static final String unmask(String s) {
		char[] cs = s.toCharArray();
		int len = cs.length;
		
		for (int i = 0; i < len; i++) {
			int xor;
			switch (i % 5) {
				case 0:
					xor = 87;
					break;
				case 1:
					xor = 61;
					break;
				case 2:
					xor = 55;
					break;
				case 3:
					xor = 80;
					break;
				default:
					xor = 3;
				break;
			}
			cs[i] = (char) (cs[i] ^ xor);
		}
		
		return new String(cs).intern();
	}

}
