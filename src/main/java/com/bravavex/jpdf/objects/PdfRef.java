/*
 * Wraps a shading dictionary as a typed object with type code 275, reading and writing its entries
 * through the inherited dictionary get and put. The getters fall back to defaults when an entry is
 * missing: shading type 0, domain [0 1] and extend [false false]. toPaint turns only type 2
 * (axial) shadings into an AxialShadingPaint, using a colour-space handler that HandlerFactory
 * builds from the document and the /ColorSpace entry.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.function.PdfFunction;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.render2.AxialShadingPaint;

import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * A shading dictionary (/ShadingType, /ColorSpace, /Coords, /Domain, /Function, /Extend, /Background).
 */
public class PdfRef extends PdfDictionary {

	public static boolean isInstance(PdfObject pdfobject) {
		// The check is by type code, not instanceof, so any object reporting 275 matches and null
		// gives false.
		return pdfobject != null && pdfobject.getTypeCode() == 275;
	}

	public PdfRef() {
	}

	protected PdfRef(PdfRef source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfRef(this);
	}

	public int getTypeCode() {
		return 275;
	}

	public int getShadingType() throws PdfException, IOException {
		PdfObject type = get(PdfKeys.SHADING_TYPE);
		// A missing or non-numeric /ShadingType reads as 0, which toPaint treats like any
		// non-axial type and answers with null.
		return PdfNumber2.isNumber(type) ? ((PdfNumber2) type).intValue() : 0;
	}

	public void setShadingType(int type) {
		put(PdfKeys.SHADING_TYPE, new PdfNumber2(type));
	}

	public void setColorSpace(PdfName colorSpace) {
		put(PdfKeys.COLOR_SPACE, colorSpace);
	}

	public PdfArray getBackground() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.BACKGROUND);
	}

	public PdfArray getCoords() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.COORDS);
	}

	public void setCoords(PdfArray coords) {
		put(PdfKeys.COORDS, coords);
	}

	/**
	 * Returns the /Domain array, [0 1] when absent.
	 */
	public PdfArray getDomain() throws PdfException, IOException {
		PdfArray domain = (PdfArray) get(PdfKeys.DOMAIN);
		if (domain == null)
			domain = new PdfArray(new PdfObject[] { new PdfNumber2(0), new PdfNumber2(1) });
		return domain;
	}

	public void setDomain(PdfArray domain) {
		put(PdfKeys.DOMAIN, domain);
	}

	/**
	 * Returns the /Extend array, [false false] when absent.
	 */
	public PdfArray getExtend() throws PdfException, IOException {
		PdfArray extend = (PdfArray) get(PdfKeys.EXTEND);
		if (extend == null)
			extend = new PdfArray(new PdfObject[] { new PdfBoolean(false), new PdfBoolean(false) });
		return extend;
	}

	public void setExtend(PdfArray extend) {
		put(PdfKeys.EXTEND, extend);
	}

	public PdfFunction getFunction() throws PdfException, IOException {
		return (PdfFunction) getTyped(PdfKeys.FUNCTION_KEY, Codes.FUNCTION);
	}

	public void setFunction(PdfObject function) {
		// When the function is an indirect object, its reference is stored, so the shading points
		// to that object instead of holding it inline.
		put(PdfKeys.FUNCTION_KEY, function.getReference() != null ? function.getReference() : function);
	}

	/**
	 * Returns the paint of an axial shading (type 2); other shading types have no paint here.
	 */
	public Paint toPaint(AffineTransform transform) throws PdfException, IOException {
		if (getShadingType() != 2)
			return null;
		// A new colour-space handler is made on every call from the current /ColorSpace entry.
		return new AxialShadingPaint(this, HandlerFactory.getInstance().createHandler(getDocument(), get(PdfKeys.COLOR_SPACE)));
	}
}
