/*
 * Holds the array of a TJ operator, writes it as "array TJ" and, when run, walks it. Strings are
 * shown and advance the text matrix, while numbers only shift it. Elements of any other type are
 * skipped.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows text strings with individual glyph positioning (TJ).
 */
public final class ShowArrayOp extends ShowTextBase {
	private PdfArray array;

	public ShowArrayOp() {
	}

	public ShowArrayOp(PdfArray array) {
		this.array = array;
	}

	public PdfArray getArray() {
		return array;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, array);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "TJ";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		GraphicsState gs = rc.graphicsState;
		// Elements are handled in order, because each string starts where the previous shift left
		// the text matrix.
		for (int i = 0; i < array.size(); i++) {
			PdfObject element = array.get(i);
			if (element instanceof PdfString) {
				showString(rc, (PdfString) element);
			} else if (element instanceof PdfNumber2) {
				// a number moves the next glyph left by thousandths of text space
				float tx = -((PdfNumber2) element).floatValue() / 1000F * gs.fontSize * gs.horizontalScaling;
				// With 120, a font size of 12 and horizontalScaling 1, tx is -120 / 1000 * 12 * 1
				// = -1.44, applied along x of the text matrix.
				gs.textMatrix.translate(tx, 0);
			}
		}
	}

	public void setParameter(OperandStack operands) throws PdfException {
		array = getArrayValue(operands);
	}
}
