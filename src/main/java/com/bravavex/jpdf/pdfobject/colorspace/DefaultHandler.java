package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

/**
 * The DeviceN colour space [/DeviceN names alternate tintTransform]: like Separation with one
 * component per colorant name.
 */
final class DefaultHandler extends NameHandler {

	DefaultHandler(PdfDocument document, PdfArray array) throws PdfException, IOException {
		super(document, array, ((PdfArray) array.getElementAt(1)).size());
	}
}
