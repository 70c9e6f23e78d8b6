/*
 * Operator Tm with six matrix numbers. setParameter fills them from the operand stack, and writeTo
 * prints them ahead of the operator name. writeTrailer installs them as both the text matrix and
 * the line matrix.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the text matrix and the text line matrix (Tm).
 */
public final class TransformOp extends PdfBaseObject {
	private double[] matrix = new double[6];

	public TransformOp() {
	}

	public TransformOp(AffineTransform at) {
		at.getMatrix(matrix);
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < 6; i++) {
			writeString(out, formatDouble(matrix[i]));
			out.write(' ');
		}
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "Tm";
	}

	public AffineTransform getTransform() {
		return new AffineTransform(matrix);
	}

	public void writeTrailer(RenderContext rc) {
		rc.graphicsState.textMatrix = getTransform();
		// getTransform builds a new AffineTransform on each call, so the two matrices never share
		// an object.
		rc.graphicsState.lineMatrix = getTransform();
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// Operands are popped last-first, so the topmost becomes matrix[5] and the written order a
		// b c d e f is kept.
		for (int i = 5; i >= 0; i--) {
			matrix[i] = getNumberValue(operands);
		}
	}
}
