/*
 * Converts between PDF objects and BasePage models for the field package, using the TreeNode2
 * helpers wrapNode and unwrap, and is reached through getInstance. create makes a new dictionary
 * of a given class, registers it with the document and returns it wrapped.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.PdfDictionary;
import com.bravavex.jpdf.tree.TreeNode2;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class ObjectFactory extends TreeNode2 implements FieldFactory
{
	private static final ObjectFactory instance = new ObjectFactory();

	public static ObjectFactory getInstance()
	{
		return instance;
	}
	
	private ObjectFactory()
	{
		super(null);
	}

	/**
	 * A null object maps to null; any other object must be a BaseDictionary, or the cast throws
	 * ClassCastException.
	 */
	public BasePage fromObject(PdfObject object)
	{
		if (object == null)
			return null;
		return wrapNode((BaseDictionary) object);
	}

	/**
	 * The class needs an accessible no-argument constructor; reflection failures come back as
	 * PdfException carrying only their message, and the context argument is not read.
	 */
	public BasePage create(PdfDocument document, java.lang.Class type, PdfDictionary context)
			throws PdfException, IOException
	{
		BaseDictionary dict;
		try
		{
			dict = (BaseDictionary) type.newInstance();
			// The new dictionary is registered with the document before it is wrapped.
			document.registerObject(dict);
		}
		catch (InstantiationException ie)
		{
			throw new PdfException(ie.getMessage());
		}
		catch (IllegalAccessException ie)
		{
			throw new PdfException(ie.getMessage());
		}
		return (dict != null ? fromObject(dict) : null);
	}

	public PdfObject toObject(BasePage model)
	{
		return unwrap(model);
	}

}
