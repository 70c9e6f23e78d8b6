/*
 * Creates push-button annotations for a PDF document. Both static factories pass a document, name,
 * page or value, and bounds to PdfAnnotation.createAnnotation and cast its result to
 * PushButtonField. When PdfAnnotation.lookupMode is 0, the class handed over is cachedClass, which
 * is filled on first use by resolving encodedClassName through loadClass. The static initializer
 * sets encodedClassName before either factory can run.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Push buttons, when clicked have a predefined effect ,either submitting value
 * to some GUI page, reseting form, or executing some action or playing some
 * sound etc. This can be done using the PushButtonField.
 * 
 */
public class PushButtonField extends ButtonField {
	/**
	 * Takes the underlying PdfDocument from document_p and boxes the page number as an Integer.
	 */
	public static PushButtonField create(PdfDocument2 document_p, String name_p, int pageno_p, Rectangle2D bounds_p) throws PdfException,
					IOException {
		PdfDocument document = document_p.document;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (PushButtonField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, new Integer(pageno_p), bounds_p);
	}

	/**
	 * object_p must be a PdfDocument, or the cast throws ClassCastException; value_p is passed on
	 * unchanged.
	 */
	public static PushButtonField create(Object object_p, String name_p, Object value_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = (PdfDocument) object_p;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (PushButtonField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, value_p, bounds_p);
	}

	/**
	 * Null until a factory call with lookupMode 0 resolves the class; later calls reuse it.
	 */
	static Class cachedClass = null;
	private static final String encodedClassName;

	static {
		// XOR-decodes the stored string with a five-value key
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 65;
				break;
			}
			// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so key
			// 52.
			chars[index] = (char) (chars[index] ^ key);
		}
		encodedClassName = new String(chars).intern();
	}

	PushButtonField(RadioButtonAppearance field_p) {
		super(field_p);
	}

	static Class loadClass(String className_p) {
		try {
			return Class.forName(className_p);
		} catch (ClassNotFoundException localClassNotFoundException) {
			// Rethrows as an Error so the factories need not declare ClassNotFoundException; the
			// original message is kept.
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
}
