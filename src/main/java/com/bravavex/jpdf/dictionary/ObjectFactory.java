package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.context.LoadContext;
import com.bravavex.jpdf.core.ModelAdapter;
import com.bravavex.jpdf.model.Model;
import com.bravavex.jpdf.model.ModelFactory;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class ObjectFactory extends ModelAdapter implements ModelFactory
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

	public Model toModel(PdfObject object)
	{
		if (object == null)
			return null;
		return createModel((BaseDictionary) object);
	}

	public Model loadObject(PdfDocument document, java.lang.Class type, LoadContext context)
			throws PdfException, IOException
	{
		BaseDictionary dict;
		try
		{
			dict = (BaseDictionary) type.newInstance();
			document.readInto(dict);
		}
		catch (InstantiationException ie)
		{
			throw new PdfException(ie.getMessage());
		}
		catch (IllegalAccessException ie)
		{
			throw new PdfException(ie.getMessage());
		}
		return (dict != null ? toModel(dict) : null);
	}

	public PdfObject fromModel(Model model)
	{
		return toObject(model);
	}

}
