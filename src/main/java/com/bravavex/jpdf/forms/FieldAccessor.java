package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageTree;

import java.io.IOException;

/**
 * Reads the external objects (images) among the resources of the form (its default resources, /DR) or of a page.
 */
public class FieldAccessor {

	private final PdfDictionary resources;

	public FieldAccessor(PdfDocument document) throws PdfException, IOException {
		PdfPageTree catalog = document.getParser().getResources();
		AnnotationList form = catalog == null ? null : catalog.getFields();
		resources = form == null ? null : form.getResources();
	}

	public FieldAccessor(PdfPage page) throws PdfException, IOException {
		resources = (PdfDictionary) page.get(PdfKeys.RESOURCES);
	}

	/**
	 * @return the external object (/XObject) of the resource name, or null
	 */
	public PdfDictionary getValueFor(String name) throws PdfException, IOException {
		if (resources == null)
			return null;
		PdfObject xobjects = resources.get(PdfKeys.XOBJECT);
		if (!(xobjects instanceof PdfDictionary))
			return null;
		return (PdfDictionary) ((PdfDictionary) xobjects).get(PdfName.of(name));
	}

	/**
	 * @return the external objects (/XObject) by resource name, empty when there are none
	 */
	public java.util.Map getEntries() throws PdfException, IOException {
		java.util.Map entries = new java.util.LinkedHashMap();
		PdfObject xobjects = resources == null ? null : resources.get(PdfKeys.XOBJECT);
		if (xobjects instanceof PdfDictionary) {
			for (java.util.Iterator i = ((PdfDictionary) xobjects).keyIterator(); i.hasNext();) {
				PdfName name = (PdfName) i.next();
				entries.put(name.getName(), ((PdfDictionary) xobjects).getMap().get(name));
			}
		}
		return entries;
	}
}
