package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.parse.Codes;

import com.bravavex.jpdf.field.appearance.SignatureWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The fields of a document's form by their fully qualified names (terminal fields only).
 */
public class FieldTree {

	private final LinkedHashMap fields = new LinkedHashMap();

	public FieldTree(PdfDocument document) throws PdfException, IOException {
		this(rootFields(document));
	}

	/**
	 * @return the root fields of the document's form, or null if it has no form
	 */
	static PdfArray rootFields(PdfDocument document) throws PdfException, IOException {
		PdfPageTree catalog = document.getParser().getResources();
		AnnotationList form = catalog == null ? null : catalog.getFields();
		return form == null ? null : form.getFields();
	}

	/**
	 * @param roots the root fields (/Fields of the form), or null
	 */
	public FieldTree(PdfArray roots) throws PdfException, IOException {
		if (roots != null)
			add(roots, 0);
	}

	private void add(PdfArray kids, int depth) throws PdfException, IOException {
		for (int i = 0; i < kids.size(); i++) {
			PdfObject o = kids.getTyped(i, Codes.FORM_FIELD);
			if (!(o instanceof FormField))
				continue;
			FormField field = (FormField) o;
			PdfArray grandKids = field.getKids();
			if (grandKids != null && grandKids.size() > 0 && depth < 32 && hasNamedKids(grandKids))
				add(grandKids, depth + 1);
			else
				fields.put(field.getFieldName(), field);
		}
	}

	private static boolean hasNamedKids(PdfArray kids) throws PdfException, IOException {
		for (int i = 0; i < kids.size(); i++) {
			PdfObject o = kids.getTyped(i, Codes.FORM_FIELD);
			if (o instanceof FormField && ((FormField) o).getPartialName() != null)
				return true;
		}
		return false;
	}

	/**
	 * @return the field of the name
	 * @throws PdfFormatException if there is no such field
	 */
	public FormField findField(String name) throws PdfFormatException {
		FormField field = (FormField) fields.get(name);
		if (field == null)
			throw new PdfFormatException(name);
		return field;
	}

	/**
	 * @return the field of the name, or null if there is none
	 */
	public FormField lookup(String name) {
		return (FormField) fields.get(name);
	}

	/**
	 * @return the signature fields
	 */
	public ArrayList getSignatureFields() {
		ArrayList list = new ArrayList();
		for (Iterator i = fields.values().iterator(); i.hasNext();) {
			Object field = i.next();
			if (field instanceof SignatureWidget)
				list.add(field);
		}
		return list;
	}

	public int size() {
		return fields.size();
	}

	public String[] getNames() {
		return (String[]) fields.keySet().toArray(new String[fields.size()]);
	}
}
