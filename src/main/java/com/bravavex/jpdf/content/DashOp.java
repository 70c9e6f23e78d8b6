/*
 * Holds a dash array and phase, writes them back as content-stream text and, when run, hands both
 * to the render context.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the dash pattern (d).
 */
public final class DashOp extends PdfBaseObject {
	private float[] pattern;
	private int phase;

	public DashOp() {
	}

	public DashOp(float[] pattern, int phase) {
		this.pattern = pattern;
		this.phase = phase;
	}

	/**
	 * A null pattern is written as an empty array, so the output reads "[] phase d"; otherwise the
	 * items are separated by single spaces.
	 */
	public void writeTo(OutputStream out) throws IOException {
		out.write('[');
		if (pattern != null) {
			for (int i = 0; i < pattern.length; i++) {
				if (i > 0) {
					out.write(' ');
				}
				writeFloat(out, pattern[i]);
			}
		}
		out.write(']');
		out.write(' ');
		writeInt(out, phase);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "d";
	}

	public void writeTrailer(RenderContext rc) {
		// The array is shared, not copied, so later changes to it reach the render context.
		rc.dashPattern = pattern;
		rc.dashPhase = phase;
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// The phase was the last operand, so it is on top and popped first; the cast to int
		// truncates, so 2.7 becomes 2.
		phase = (int) getNumberValue(operands);
		PdfArray array = getArrayValue(operands);
		pattern = new float[array.size()];
		for (int i = 0; i < pattern.length; i++) {
			// Each item must be a PdfNumber2, or the cast throws ClassCastException.
			pattern[i] = ((PdfNumber2) array.getItems().get(i)).floatValue();
		}
	}
}
