/*
 * Base for form-field annotations: reads options, values and flags through the superclass's
 * appearance object and writes values into the document's metadata. getAppearanceObject() is cast
 * to AppearanceBase in some methods and to the form-object FormField in others, so a
 * ClassCastException follows wherever that object is not of the cast type. A static initializer
 * fills a three-entry string table with a five-cycle XOR decoder; entry 2 filters options, and
 * entries 0 and 1 are the checked and unchecked values. Several branches depend on
 * PdfAnnotation.counter being zero.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.field.appearance.AppearanceBase;

import java.io.IOException;
import java.util.ArrayList;

public abstract class FormField
	extends PdfAnnotation
{

	private static final String[] strings;

	// Decodes the string table
	static {
		String strings2[] = new String[3];
		char obfuscated[] = "".toCharArray();
		int max = obfuscated.length;
		char deobfuscated[] = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
		  char c = deobfuscated[i];
		  int modulus = i % 5;
		  int mask;
		  switch(modulus)
		  {
		   case 0 :
		    mask = 13;
		   break;

		   case 1 :
		    mask = 122;
		   break;

		   case 2 :
		    mask = 69;
		   break;

		   case 3 :
		    mask = 5;
		   break;

		   default :
		    mask = 62;
		   break;
		  }
		  deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted2 = (new String(deobfuscated)).intern();
		strings2[0] = decrypted2;
		 obfuscated = "".toCharArray();
		 max = obfuscated.length;
		deobfuscated = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
			char c = deobfuscated[i];
			int modulus = i % 5;
			int mask;
			switch(modulus)
			{
				case 0 :
					mask = 13;
					break;

				case 1 :
					mask = 122;
					break;

				case 2 :
					mask = 69;
					break;

				case 3 :
					mask = 5;
					break;

				default :
					mask = 62;
					break;
			}
			deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted1 = (new String(deobfuscated)).intern();
		strings2[1] = decrypted1;
		 obfuscated = "".toCharArray();
		 max = obfuscated.length;
		deobfuscated = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
			char c = deobfuscated[i];
			int modulus = i % 5;
			int mask;
			switch(modulus)
			{
				case 0 :
					mask = 13;
					break;

				case 1 :
					mask = 122;
					break;

				case 2 :
					mask = 69;
					break;

				case 3 :
					mask = 5;
					break;

				default :
					mask = 62;
					break;
			}
			deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted = (new String(deobfuscated)).intern();
		strings2[2] = decrypted;
		strings = strings2;
	}

	/**
	 * Package-private; the argument is the lower-level form-field object that shares this class's
	 * simple name, hence the qualified type.
	 */
	FormField(com.bravavex.jpdf.objects.form.FormField dict) {
		super(dict);
	}

	/**
	 * With counter zero, returns null when the appearance has no option list, else a new list of
	 * each option's toString(); for a multi-select field, entries equal to strings[2] ignoring
	 * case are left out. Example: multi-select options A, strings[2], B give [A, B].
	 */
	public ArrayList getOptions() throws IOException, PdfException {
		int foo = PdfAnnotation.counter;
		ArrayList list = (((AppearanceBase) getAppearanceObject()).getOptionList());
		ArrayList options = list;
		if (foo==0) {
			if (list == null)
				return null;
			options = new ArrayList(list.size());
		}
		boolean mselect = isMultiSelect();
		int i = 0;
		for (; i < list.size(); i++)
			if (foo==0 && (!mselect || (list.get(i).toString().compareToIgnoreCase(strings[2]) != 0)))
				options.add(list.get(i).toString());
		if (foo!=0)
			options.add(list.get(i).toString());
	    return options;
	}

	/**
	 * With counter zero, a missing value object yields an empty string; otherwise the result is
	 * the object's toString().
	 */
	public String getValue() throws PdfException, IOException {
		int foo = PdfAnnotation.counter;
		com.bravavex.jpdf.objects.form.FormField field = (com.bravavex.jpdf.objects.form.FormField) getAppearanceObject();
		PdfObject value = field.getValueObject();
		Object obj = (foo==0)? (value == null) ? "" : value : value;
		return obj.toString();
	}

	/**
	 * Same null handling as getValue, applied to the default-value object.
	 */
	public String getDefaultValue() throws PdfException,
		IOException
	{
		int foo = PdfAnnotation.counter;
		com.bravavex.jpdf.objects.form.FormField field = (com.bravavex.jpdf.objects.form.FormField) getAppearanceObject();
		PdfObject value = field.getDefaultObject();
		Object obj = (foo==0)? (value == null) ? "" : value : value;
		return obj.toString();
	}

	public boolean isReadOnly() throws PdfException, IOException {
		AppearanceBase icon = (AppearanceBase) getAppearanceObject();
		return icon.isReadOnly();
	}

	public boolean isMultiSelect() throws IOException, PdfException {
		AppearanceBase icon = (AppearanceBase) getAppearanceObject();
		return icon.isMultiSelect();
	}

	public final void setAlternateName(String s) {
	}

	public final void setContents(String s) {
	}

	/**
	 * Maps true to strings[0] and false to strings[1] and stores the result through setValue, so
	 * checking takes the same modified-flag and metadata path.
	 */
	public void setChecked(boolean b) throws PdfException, IOException {
		setValue((b) ? strings[0] : strings[1]);
	}

	/**
	 * Uses getFieldObject rather than the appearance object, marks it modified before writing, and
	 * stores the value in the document metadata keyed by this annotation's getContents().
	 */
	public void setValue(String value) throws PdfException, IOException {
		com.bravavex.jpdf.objects.form.FormField field = (com.bravavex.jpdf.objects.form.FormField) getFieldObject();
		field.setModified(true);
		field.getDocument().getMetadata().setFieldValue(getContents(), value, null);
	}
}
