/*
 * Creates text-field annotations by handing a class, loaded by name and cached, to
 * PdfAnnotation.createAnnotation. The static initializer decodes that class name with a five-cycle
 * XOR key into encodedClassName; create() loads the class on first use through loadClass2 and
 * keeps it in fieldClass.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class TextField
	extends FormField
{

	static Class fieldClass;

	// Decodes the name of the class created by create()
	static {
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
		    mask = 105;
		   break;

		   case 1 :
		    mask = 42;
		   break;

		   case 2 :
		    mask = 60;
		   break;

		   case 3 :
		    mask = 45;
		   break;

		   default :
		    mask = 7;
		   break;
		  }
		  deobfuscated[i] = (char)(c ^ mask);
		}
		encodedClassName = (new String(deobfuscated)).intern();
	}

	/**
	 * Takes the core document from doc.document and boxes fontSize as an Integer for the factory;
	 * once loaded, the cached class is reused.
	 */
	public static TextField create(PdfDocument2 doc, String name, int fontSize, Rectangle2D rect)
		throws PdfException, IOException
	{
		PdfDocument core = doc.document;
		int foo = PdfAnnotation.counter;
		Class cls = (foo==0) ? (fieldClass == null) ? (fieldClass = loadClass2(encodedClassName)): fieldClass: fieldClass;
		return (TextField) PdfAnnotation.createAnnotation
		    (core, cls, name, new Integer(fontSize), rect);
	}

	/**
	 * Variant for callers that hold the core document as an Object; doc must be a PdfDocument, and
	 * arg passes through unchanged.
	 */
	public static TextField create(Object doc, String name, Object arg, Rectangle2D rect)
		throws PdfException, IOException
	{
		PdfDocument core = (PdfDocument) doc;
		int foo = PdfAnnotation.counter;
		Class cls = (foo==0) ? (fieldClass == null) ? (fieldClass = loadClass2(encodedClassName)): fieldClass: fieldClass;
		return (TextField) PdfAnnotation.createAnnotation(core, cls, name, arg, rect);
	}

	TextField(CheckBoxAppearance appearance) {
		super(appearance);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which is unchecked, so create() need
	 * not declare it.
	 */
	static Class loadClass2(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	private static final String encodedClassName;
}
