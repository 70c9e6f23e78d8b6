/*
 * Holds a BDC tag and its property list, writes them as "tag properties BDC" and reads them back
 * from the operand stack.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.OperandStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Begins a marked-content sequence with a property list (BDC).
 */
public final class FontNameOp extends PdfBaseObject {
	private PdfName tag;
	private PdfObject properties;

	public FontNameOp() {
	}

	/**
	 * Only a name can be given as properties here, while setParameter accepts any PdfObject.
	 */
	public FontNameOp(PdfName tag, PdfName properties) {
		this.tag = tag;
		this.properties = properties;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, tag);
		out.write(' ');
		writeValue(out, properties);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "BDC";
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// The properties were pushed last, so they are popped first; an operand that is no
		// PdfObject throws PdfException carrying "BDC", before the tag is read.
		Object value = operands.pop();
		if (value instanceof PdfObject) {
			properties = (PdfObject) value;
		} else {
			throw new PdfException(getTypeName());
		}
		tag = getNameValue(operands);
	}
}
