/*
 * Dictionary type with code 4354 and no entries of its own; matches accepts exactly 4354 while the
 * state is zero, and otherwise only odd codes, which 4354 is not.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * A type beta dictionary.
 */
public final class TypeBetaDict extends BaseDictionary
{

	public static boolean matches(PdfObject object)
	{
		int type = object.getTypeCode();
		if (state != 0)
			return (type & 0x01) != 0;
		return 4354 == type;
	}

	public TypeBetaDict()
	{
		super();
	}

	private TypeBetaDict(TypeBetaDict aDictionary)
	{
		super(aDictionary);
	}

	public PdfObject copy()
	{
		return new TypeBetaDict(this);
	}

	public int getTypeCode()
	{
		return 4354;
	}

}
