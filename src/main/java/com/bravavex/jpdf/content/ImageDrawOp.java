/*
 * Names an external object, writes it as "name Do" and, when run, looks the name up among the
 * XObject resources. It then either draws the result as an image or replays its content as a form.
 * The branch is picked by the class of the resolved object, and anything else is skipped.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.image.ImageResourceBase;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Paints an external object: an image or a form (Do).
 */
public final class ImageDrawOp extends PdfBaseObject {
	private PdfName name;

	public ImageDrawOp() {
	}

	public ImageDrawOp(PdfName name) {
		this.name = name;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, name);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "Do";
	}

	public PdfName getName() {
		return name;
	}

	/**
	 * @return the named external object as a stream, null if it is no stream
	 */
	public PdfStream2 getXObject() throws PdfException, IOException {
		// Uses the same XObject lookup as the painting path, but only returns the result when it
		// is a stream.
		PdfObject xobject = resolveRange(PdfKeys.XOBJECT, name);
		return (xobject instanceof PdfStream2) ? (PdfStream2) xobject : null;
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		PdfObject xobject = resolveRange(PdfKeys.XOBJECT, name);
		if (xobject instanceof ImageResourceBase) {
			// The current fill colour is passed along when the image is built; a missing image, or
			// a render context without a paint state, paints nothing.
			BufferedImage image = ((ImageResourceBase) xobject).toImage(rc.fillColor).getImage();
			if (image == null || rc.paintState == null) {
				return;
			}
			// the image fills the unit square, its first row at the top
			AffineTransform at = new AffineTransform(1.0 / image.getWidth(), 0, 0, -1.0 / image.getHeight(), 0, 1);
			// For a 200 by 100 image the transform above sends pixel (0, 0) to (0, 1) and pixel
			// (200, 100) to (1, 0); the composite, such as an alpha set by gs, is applied before
			// drawing.
			rc.paintState.setComposite(rc.composite);
			rc.paintState.getGraphics().drawImage(image, at, null);
		} else if (xobject instanceof PdfPage2) {
			PdfPage2 form = (PdfPage2) xobject;
			// The form's matrix and every state change its operators make stay between saveState
			// and the restoreState in the finally block, so they end with the form even when an
			// operator throws.
			rc.saveState();
			try {
				rc.transform(form.getTransform());
				ObjectReader reader = form.createReader();
				try {
					// Runs each operator the reader yields through writeAndFinish until nextObject
					// returns null; the reader is closed even on failure.
					for (PdfBaseObject op = reader.nextObject(); op != null; op = reader.nextObject()) {
						op.writeAndFinish(rc);
					}
				} finally {
					reader.close();
				}
			} finally {
				rc.restoreState();
			}
		}
	}

	public void setParameter(OperandStack operands) throws PdfException {
		name = getNameValue(operands);
	}
}
