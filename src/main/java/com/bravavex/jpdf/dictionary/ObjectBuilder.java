package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * A dictionary that collects the objects read from a document (filled by the document, then finished).
 */
public class ObjectBuilder extends PdfDictionary
{

	private boolean finished;

	public ObjectBuilder()
	{
		super();
	}

	protected ObjectBuilder(ObjectBuilder aBuilder)
	{
		super(aBuilder);
		finished = aBuilder.finished;
	}

	public PdfObject copy()
	{
		return new ObjectBuilder(this);
	}

	public int getTypeCode()
	{
		return 276;
	}

	/**
	 * Marks the collection as complete.
	 */
	public void finish()
	{
		finished = true;
	}

	public boolean isFinished()
	{
		return finished;
	}

}
