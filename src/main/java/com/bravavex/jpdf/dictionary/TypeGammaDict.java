/*
 * Dictionary type with code 4355 that holds a real object under REAL_OBJECT. getRealObject follows
 * the stored value through up to three steps: a string is looked up in the document's names node,
 * a dictionary is replaced by its ENTRY value, and an array is wrapped as a PdfRealObject. resolve
 * uses that getter to copy the real object onto the result when resolving into another document,
 * and matches follows the same state rule as the other dictionary types.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPageTreeNode;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

public final class TypeGammaDict extends BaseDictionary
{

	public static boolean matches(PdfObject object)
	{
		int type = object.getTypeCode();
		if (state != 0)
			return (type & 0x01) != 0;
		return  4355 == type;
	}

	public TypeGammaDict()
	{
		super();
	}

	private TypeGammaDict(TypeGammaDict aDictionary)
	{
		super(aDictionary);
	}

	public PdfObject copy()
	{
		return new TypeGammaDict(this);
	}

	/**
	 * getRealObject may throw PdfException here when a string value cannot be looked up, so
	 * resolution into another document can fail on a broken reference.
	 */
	public BaseDictionary resolve(PdfDocument document)
		throws PdfException, IOException
	{
		TypeGammaDict result = (TypeGammaDict)super.resolve(document);
		if (state == 0)
		{
			if ((getReference() != null) && (getDocument().getDocumentId().compareTo(document.getDocumentId()) != 0))
			{
				PdfRealObject realObject = getRealObject();
				// When there is no real object, the result keeps whatever the base resolution gave
				// it.
				if (realObject != null)
					result.setRealObject((PdfRealObject)realObject.copy());
			}
			return result;
		}
		return this;
	}

	public PdfRealObject getRealObject()
		throws PdfException, IOException
	{
		// Each stage replaces valueObject at most once and sets isResolved for the next test; when
		// a test fails, the value passes through unchanged. For example, a value that is already
		// an array skips both lookups and is wrapped, while a string becomes its names entry, then
		// that entry's ENTRY value.
		PdfObject valueObject = get(PdfKeys.REAL_OBJECT);
		boolean isResolved = valueObject instanceof PdfRealObject;
		if (state == 0)
		{
			if (isResolved)
				return (PdfRealObject)valueObject; // Already resolved.
			isResolved = PdfString.matches(valueObject);
		}
		if (state == 0)
		{
			if (isResolved)
			{
				// The names node is needed only for string values; if it is missing, or it has no
				// entry for the string, PdfException is thrown rather than null returned.
				PdfPageTreeNode page = (PdfPageTreeNode) getDocument().getNames();
				if (state == 0)
				{
					if (page == null)
						throw new PdfException(lookupStrings[2]);
					valueObject = page.getEntry(PdfKeys.NODE_ENTRY, valueObject);
				}
				if (state == 0)
				{
					if (valueObject == null)
						throw new PdfException(lookupStrings[1]);
				}
			}
			isResolved = PdfDictionary.matches(valueObject);
		}
		if (state == 0)
		{
			if (isResolved)
			{
				PdfDictionary dictionary = (PdfDictionary)valueObject;
				if (state == 0)
				{
					// A dictionary without ENTRY is an error, not a null result.
					if (!dictionary.containsKey(PdfKeys.ENTRY))
						throw new PdfException(lookupStrings[0]);
					valueObject = dictionary.get(PdfKeys.ENTRY);
				}
			}
			isResolved = PdfArray.matches(valueObject);
		}
		// Any value that fails the final array test gives null.
		if (!isResolved)
			return null;
		// The wrapper takes the document, parent and reference of the array it wraps, so it stays
		// tied to where that array lives.
		PdfRealObject result = PdfRealObject.wrapRealObject((PdfArray)valueObject);
		result.setDocument(valueObject.getDocument());
		result.setParent(valueObject.getParent());
		result.setReference(valueObject.getReference());
		return result;
	}

	public int getTypeCode()
	{
		return 4355;
	}

	public void setRealObject(PdfRealObject aValue)
		throws PdfException, IOException
	{
		put(PdfKeys.REAL_OBJECT, aValue);
	}

	// The following code handles string deobfuscation.
	private static final String[] lookupStrings;
	static
	{
		lookupStrings = new String[3];
		lookupStrings[0] = decode("");
		lookupStrings[1] = decode("");
		lookupStrings[2] = decode("");
	}

	/**
	 * XORs each character with a key picked by its index mod 5: indexes 0 and 5 use 10, 1 uses 81,
	 * 2 uses 110, 3 uses 101 and 4 uses 70; the result is interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 10;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 70;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
