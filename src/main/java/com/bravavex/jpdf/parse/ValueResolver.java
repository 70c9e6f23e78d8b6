package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.IOException;

/**
 * Gives an object the class its parse context asks for: a plain dictionary or stream read under another
 * context is rebuilt as the class the parser makes for the asked kind, keeping its entries, data and reference.
 */
public final class ValueResolver {

	private static final ValueResolver INSTANCE = new ValueResolver();

	public static ValueResolver getInstance() {
		return INSTANCE;
	}

	private ValueResolver() {
	}

	/**
	 * @param object a parsed object
	 * @param kind the parse context it is asked for
	 * @return the object itself, or a new object of the class made for the kind
	 */
	public PdfObject resolve(PdfObject object, Codes kind) throws PdfException, IOException {
		if (object == null || kind == Codes.DEFAULT || kind == Codes.TOP_LEVEL)
			return object;
		if (object.getClass() != PdfDictionary.class && object.getClass() != PdfStream2.class)
			return object;
		PdfDictionary typed = PdfParser.getInstance().createByKind((PdfDictionary) object, kind);
		if (typed == null || typed.getClass() == object.getClass())
			return object;
		typed.putAll((PdfDictionary) object);
		if (typed instanceof PdfStream2 && object instanceof PdfStream2)
			((PdfStream2) typed).setData(((PdfStream2) object).getData());
		typed.setReference(object.getReference());
		typed.setDocument(object.getDocument());
		return typed;
	}
}
