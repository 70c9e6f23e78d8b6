package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * Base of the outline item dictionaries (/Title, /Parent, /First, /Last, /Next, /Prev, /Count), which
 * can be carried over into another document.
 */
public abstract class BaseDictionary extends com.bravavex.jpdf.objects.xobject.PdfXObject
{

	public static int state = 0;

	protected BaseDictionary()
	{
		super();
	}

	protected BaseDictionary(BaseDictionary aDictionary)
	{
		super(aDictionary);
	}

	/**
	 * Returns this dictionary for its own document, else a copy of it belonging to the given document.
	 */
	public BaseDictionary resolve(PdfDocument document)
		throws PdfException, IOException
	{
		if (getDocument() == document)
			return this;
		BaseDictionary result = (BaseDictionary) copy();
		result.setDocument(document);
		return result;
	}

	public PdfObject getFirst()
		throws PdfException, IOException
	{
		return getTyped(PdfKeys.FIRST, Codes.OUTLINE);
	}

	public PdfObject getLast()
		throws PdfException, IOException
	{
		return getTyped(PdfKeys.LAST, Codes.OUTLINE);
	}

	public PdfObject getNext()
		throws PdfException, IOException
	{
		return getTyped(PdfKeys.NEXT, Codes.OUTLINE);
	}

	public PdfObject getPrev()
		throws PdfException, IOException
	{
		return getTyped(PdfKeys.PREVIOUS, Codes.OUTLINE);
	}

	/**
	 * Returns the first of the items below this one (the chain of children starts there).
	 */
	public PdfObject getKids()
		throws PdfException, IOException
	{
		return getFirst();
	}

	public PdfObject getParent()
	{
		try
		{
			return getTyped(PdfKeys.PARENT, Codes.OUTLINE);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the title of the item, or null.
	 */
	public String getText()
		throws PdfException, IOException
	{
		PdfObject title = get(PdfKeys.TITLE);
		return PdfString.matches(title) ? title.toString() : null;
	}

	public void setName(String text)
	{
		put(PdfKeys.TITLE, new PdfString(text));
	}

	public boolean isLeaf()
	{
		return !containsKey(PdfKeys.FIRST);
	}

	private int getCount()
	{
		PdfObject count = lookup(PdfKeys.COUNT);
		return PdfNumber2.isNumber(count) ? ((PdfNumber2) count).intValue() : 0;
	}

	/**
	 * Returns true if the item is open: its /Count is positive.
	 */
	public boolean isFlagged()
	{
		return getCount() > 0;
	}

	/**
	 * Opens (positive /Count) or closes (negative /Count) the item.
	 */
	public void setFlag(boolean open)
	{
		int count = Math.abs(getCount());
		if (count != 0)
			put(PdfKeys.COUNT, new PdfNumber2(open ? count : -count));
	}

	/**
	 * Puts the item right after this one among its siblings.
	 */
	public void linkTo(BaseDictionary item)
		throws PdfException, IOException
	{
		link(this, item);
	}

	/**
	 * Puts the item right before this one among its siblings.
	 */
	public void linkFrom(BaseDictionary item)
		throws PdfException, IOException
	{
		PdfObject prev = getPrev();
		if (prev instanceof BaseDictionary)
		{
			link((BaseDictionary) prev, item);
			return;
		}
		IndirectRef ref = reference(item);
		item.put(PdfKeys.PREVIOUS, null);
		item.put(PdfKeys.NEXT, reference(this));
		put(PdfKeys.PREVIOUS, ref);
		PdfObject parent = getParent();
		item.put(PdfKeys.PARENT, lookup(PdfKeys.PARENT));
		if (PdfDictionary.matches(parent))
		{
			((PdfDictionary) parent).put(PdfKeys.FIRST, ref);
			countOneMore((PdfDictionary) parent);
		}
	}

	// puts item after the given one, updating the neighbours and the parent
	private static void link(BaseDictionary before, BaseDictionary item)
		throws PdfException, IOException
	{
		IndirectRef ref = reference(item);
		PdfObject after = before.getNext();
		item.put(PdfKeys.PREVIOUS, reference(before));
		item.put(PdfKeys.NEXT, before.lookup(PdfKeys.NEXT));
		item.put(PdfKeys.PARENT, before.lookup(PdfKeys.PARENT));
		before.put(PdfKeys.NEXT, ref);
		if (PdfDictionary.matches(after))
			((PdfDictionary) after).put(PdfKeys.PREVIOUS, ref);
		PdfObject parent = before.getParent();
		if (PdfDictionary.matches(parent))
		{
			if (after == null)
				((PdfDictionary) parent).put(PdfKeys.LAST, ref);
			countOneMore((PdfDictionary) parent);
		}
	}

	private static IndirectRef reference(PdfObject item)
		throws PdfException
	{
		if (item.getReference() == null)
			throw new PdfException("an outline item must be an indirect object");
		return item.getReference();
	}

	private static void countOneMore(PdfDictionary parent)
	{
		PdfObject count = parent.lookup(PdfKeys.COUNT);
		int n = PdfNumber2.isNumber(count) ? ((PdfNumber2) count).intValue() : 0;
		parent.put(PdfKeys.COUNT, new PdfNumber2(n < 0 ? n - 1 : n + 1));
	}

}
