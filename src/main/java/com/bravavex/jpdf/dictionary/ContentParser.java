/*
 * Parses a PdfDocument into a Content by checking the document info, reading the document into a
 * new ObjectBuilder, applying the root page tree to that builder and then wrapping the builder
 * through toResult. Only one instance exists, reached through getInstance. The static
 * BaseDictionary.state is read when parse starts. It decides whether a dirty page tree is logged
 * and whether toResult may return null. It is set to one more than that starting value when
 * PdfCounter.count is nonzero.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.util.TraceLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.Content;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPageTree;

import java.io.IOException;

/**
 * PDF file content parser.
 */
public final class ContentParser extends Content
{
	public static ContentParser getInstance()
	{ return instance; }

	public Content parse(PdfDocument document)
		throws PdfException, IOException
	{
		// The value is taken before any reading, so the later assignment is based on the state at
		// entry, whatever it becomes during parsing.
		int currentState = BaseDictionary.state;
		if (!document.getInfo().isValid())
			throw new PdfException(lookupStrings[0]);
		ObjectBuilder objectBuilder = new ObjectBuilder();
		document.readInto(objectBuilder);
		// finish runs after readInto has filled the builder and before the page tree is applied to
		// it.
		objectBuilder.finish();
		PdfPageTree pageTree = document.getRoot().getPageTree();
		// The dirty-tree message is logged only while the state taken at entry is zero.
		if (currentState == 0)
			if (pageTree.isDirty())
				TraceLog.logMessage(lookupStrings[1], lookupStrings[2]);
		pageTree.apply(objectBuilder);
		Content result = toResult(objectBuilder);
		if (PdfCounter.count != 0)
			BaseDictionary.state = currentState + 1;
		return result;
	}

	private static final ContentParser instance = new ContentParser();

	private ContentParser() {}
	
	/**
	 * Returns null only when the state is zero and the builder is null; in every other case the
	 * builder, even a null one, goes to Content.create.
	 */
	public Content toResult(ObjectBuilder builder)
	{
		if (BaseDictionary.state == 0 && builder == null)
			return null;
		return Content.create(builder);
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
	 * XORs each character with a key picked by its index mod 5: indexes 0 and 5 use 108, 1 uses
	 * 98, 2 uses 82, 3 uses 95 and 4 uses 63; the result is interned.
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
					key = 108;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 63;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
