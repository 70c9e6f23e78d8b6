/*
 * PDF number object that holds a double and a flag saying whether it prints as an integer. The
 * flag controls writeTo and toString: integer values go through intValue, and others go through
 * ByteFormat.formatDouble. Equality and ordering compare only the double values and ignore the
 * flag, and the type code 4 is what isNumber tests for.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

public final class PdfNumber2 extends BaseContent implements Comparable {
	private boolean isInteger;
	private double value;

	public static final boolean isNumber(PdfObject pdfobject) {
		return pdfobject.getTypeCode() == 4;
	}

	public PdfNumber2(double d) {
		value = d;
		double d1 = Math.rint(d);

		// 3.0 rounds to itself and is flagged integer, while 3.5 rounds to 4.0 and is not.
		isInteger = d1 == d;
	}

	public PdfNumber2(float f) {
		value = f;
		double d = Math.rint(f);

		isInteger = d == f;
	}

	public PdfNumber2(int i) {
		value = i;
		isInteger = true;
	}

	public PdfNumber2(long l) {
		value = l;
		isInteger = true;
	}

	public PdfNumber2(String s) {
		value = Double.parseDouble(s);
		// The flag depends only on whether a '.' is present, so "1e3" counts as an integer and
		// "2.0" does not.
		int i = s.indexOf('.');

		isInteger = i == -1;
	}

	public PdfObject copy() {
		if (isEmpty())
			return new PdfNumber2(value);

		return this;
	}

	public final int compareTo(Object obj) {
		if (!(obj instanceof PdfNumber2))
			return -1;

		double d = value;
		double d1 = ((PdfNumber2) obj).value;

		if (d < d1)
			return -1;

		// equal values give 0, anything else (greater or NaN) gives 1
		return d == d1 ? 0 : 1;
	}

	public boolean greaterThan(PdfObject pdfobject) {
		if (pdfobject == null)
			return false;

		if (!isNumber(pdfobject))
			return false;

		return value == ((PdfNumber2) pdfobject).value;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof PdfNumber2))
			return false;

		return value == ((PdfNumber2) obj).value;
	}

	public double doubleValue() {
		return value;
	}

	public float floatValue() {
		return (float) value;
	}

	public void writeTo(ByteBuffer2 bytebuffer2) {
		if (!isInteger) {
			bytebuffer2.append(ByteFormat.formatDouble(value));

			return;
		}
		// The integer path casts to int and so drops any fraction; for example a value parsed from
		// "1e3" is written as 1000.
		ByteFormat.writeInt(intValue(), bytebuffer2);
	}

	public final int getTypeCode() {
		return 4;
	}

	public int hashCode() {
		// Zero maps to -1, and both 0.0 and -0.0 land here because they compare equal.
		if (value == 0.0D)
			return -1;

		// Other values are scaled by 1000 and truncated, so 1.5 gives 1500, and values that differ
		// only past the third decimal can share a hash.
		return (int) (value * 1000D);
	}

	public int intValue() {
		return (int) value;
	}

	public boolean isInteger() {
		return isInteger;
	}

	public long longValue() {
		return (long) value;
	}

	public void setIntValue(int i) {
		value = i;
		isInteger = true;
	}

	public String toString() {
		if (isInteger)
			return String.valueOf(intValue());

		return ByteFormat.formatDouble(value);
	}
}
