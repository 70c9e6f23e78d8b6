package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.q.e.glyphs.TextRendererFactory;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the operators that show a text string.
 */
public abstract class ShowTextBase extends PdfBaseObject {
	protected PdfString string;

	public PdfString getString() {
		return string;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, string);
		out.write(' ');
		writeString(out, getTypeName());
	}

	/**
	 * Paints the string with the current font in text space and moves the text matrix past it.
	 */
	protected void showString(RenderContext rc, PdfString text) throws PdfException, IOException {
		GraphicsState gs = rc.graphicsState;
		if (gs.font == null) {
			throw new PdfException(getTypeName());
		}
		gs.textX = 0;
		if (rc.paintState != null) {
			AffineTransform saved = rc.paintState.getTransform();
			rc.paintState.transform(gs.textMatrix);
			TextRendererFactory.getInstance().createRenderer(gs.font).showText(rc, text, this);
			rc.paintState.setTransform(saved);
		}
		gs.textMatrix.translate(gs.textX, 0);
		gs.textX = 0;
	}

	/**
	 * Moves to the start of the next line (T*).
	 */
	protected void nextLine(RenderContext rc) {
		GraphicsState gs = rc.graphicsState;
		gs.lineMatrix.translate(0, -gs.leading);
		gs.textMatrix = new AffineTransform(gs.lineMatrix);
	}
}
