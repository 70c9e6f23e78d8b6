/*
 * Declares the contract of an object table that is both a PDF object and a PageAccess. It adds,
 * looks up and removes objects by indirect reference and reports counts and load state. It can
 * also be rebuilt and flushed, and it holds a security handler and a source root.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.page.StreamParser;
import com.bravavex.jpdf.parse.PageCache;
import com.bravavex.util.ChunkList;

import java.io.IOException;

public interface ObjectTable extends PdfObject, PageAccess {
	void addListener(PageCache cache) throws PdfException;

	IndirectRef addObject(PdfObject object) throws PdfException,
		IOException;

	void flush() throws PdfException, IOException;

	PdfSignature[] getFilters() throws IOException, PdfException;

	int getObjectCount();

	/**
	 * getEntry gives the table's record for a reference (state, offset, generation), while
	 * getObject gives the object itself.
	 */
	ObjectEntry getEntry(IndirectRef reference) throws PdfException;

	PdfObject getObject(IndirectRef reference) throws PdfException;

	IndirectRef referenceAt(int index);

	PageAccess getRoot();

	StreamParser getSecurityHandler() throws PdfException, IOException;

	boolean hasObjectStreams();

	boolean isEmpty();

	boolean isLoaded();

	boolean isValid() throws PdfException;

	boolean needsRebuild() throws IOException, PdfException;

	ChunkList openStream(boolean compressed) throws PdfException, IOException;

	void rebuild() throws PdfException, IOException;

	void removeObject(IndirectRef reference) throws PdfException;

	void reset();

	void setModified(boolean modified);

	void setSecurityHandler(StreamParser parser);

	void setSource(PageAccess root);

	void setResources(com.bravavex.jpdf.page.PdfPage encryption) throws PdfException, IOException;

	/**
	 * Looks an object up by its bare number, with no generation.
	 */
	boolean containsObject(int objNum) throws PdfException;
}
