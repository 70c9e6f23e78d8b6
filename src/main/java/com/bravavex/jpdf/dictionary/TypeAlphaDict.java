/*
 * Dictionary type with code 4353 that carries a FormField entry. matches accepts exactly 4353
 * while the shared state is zero, and any odd code otherwise. resolve extends the base resolution
 * by resolving the form field again when the dictionary comes from another document.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.FormField;

import java.io.IOException;

/**
 * A type alpha dictionary.
 */
public final class TypeAlphaDict extends BaseDictionary
{

	/**
	 * With state zero, 4353 matches and 4355 does not; with a nonzero state, 4355 matches because
	 * its low bit is set, while 4354 does not.
	 */
	public static boolean matches(PdfObject object)
	{
		int type = object.getTypeCode();
		if (state != 0)
			return (type & 0x01) != 0;
		return 4353 == type;
	}

	public TypeAlphaDict()
	{
		super();
	}

	private TypeAlphaDict(TypeAlphaDict aDictionary)
	{
		super(aDictionary);
	}

	public PdfObject copy()
	{
		return new TypeAlphaDict(this);
	}

	/**
	 * The base resolution always runs, but its result is returned only while the state is zero;
	 * otherwise this dictionary itself is returned.
	 */
	public BaseDictionary resolve(PdfDocument document)
		throws PdfException, IOException
	{
		TypeAlphaDict result = (TypeAlphaDict)super.resolve(document);
		if (state == 0)
		{
			// Only a referenced dictionary whose owning document id compares unequal to the
			// target's gets its form field resolved against the target and stored on the result.
			if ((getReference() != null) && (getDocument().getDocumentId().compareTo(document.getDocumentId()) != 0))
				result.setFormField(getFormField().resolve(document));
			return result;
		}
		return this;
	}

	public FormField getFormField()
		throws PdfException, IOException
	{
		return (FormField) get(PdfKeys.FORM_FIELD, Codes.FORM_FIELD);
	}

	public int getTypeCode()
	{
		return 4353;
	}

	public void setFormField(FormField aValue)
		throws PdfException, IOException
	{
		put(PdfKeys.FORM_FIELD, aValue);
	}

}
