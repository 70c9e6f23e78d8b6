/*
 * Holds the word spacing, character spacing and string of the " operator, writes them in that
 * order and, when run, applies both spacings before moving down a line and showing the string.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets word and character spacing, moves to the next line and shows a text string (").
 */
public final class DoubleQuoteOperator extends ShowTextBase {
	private float wordSpacing;
	private float charSpacing;

	public DoubleQuoteOperator() {
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		// Written as aw ac ahead of the string and operator that super.writeTo appends.
		writeFloat(out, wordSpacing);
		out.write(' ');
		writeFloat(out, charSpacing);
		out.write(' ');
		super.writeTo(out);
	}

	public String getTypeName() {
		return "\"";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		// The spacings are set first so the glyphs shown below already use them.
		rc.graphicsState.wordSpacing = wordSpacing;
		rc.graphicsState.charSpacing = charSpacing;
		nextLine(rc);
		showString(rc, string);
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// Operands come off in reverse of their written order: the string, then ac, then aw.
		string = (PdfString) operands.pop();
		charSpacing = getNumberValue(operands);
		wordSpacing = getNumberValue(operands);
	}
}
