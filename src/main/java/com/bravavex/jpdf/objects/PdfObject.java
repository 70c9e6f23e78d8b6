package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;

/**
 * Common interface of the PDF objects.
 */
public interface PdfObject {

	/**
	 * Returns a copy of this object.
	 */
	public PdfObject copy();

	/**
	 * Returns a name of the type of this object. This method is used for primarily diagnostic purposes
	 */
	public String getTypeName();

	/**
       * Writes this object to the provided byte buffer.
	 *
	 * @param b  the buffer to write this object to
	 */
	public void writeTo(ByteBuffer2 b) throws PdfException, IOException;
	     
	
	/**
	 * Sets the document to which this object is associated.
	 *
	 * @param document document to use with this object
	 */
	public void setDocument(PdfDocument document) throws PdfException, IOException;
		   
	
	/**
	 * Returns the document to which this object is associated
	 *
	 * @return document to which this object is associated
	 */
	public PdfDocument getDocument();
	
	 
	/**
	 * Sets the attributes of this object.
	 *
	 * @param document attributes to set for this object
	 */
	public void setAttributes(IndirectRef document);
	
	/**
	 * Returns the attributes of this object.
	 *
	 * @return attributes of this object
	 */
	public IndirectRef getAttributes();
	
	/**
	 * Sets the flag of this object.
	 *
	 * @param value the flag value
	 */
	public void setFlag(boolean value);
	
	/**
	 * Returns the content of this object.
	 *
	 * @return the content object
	 */
	public PdfObject getContent();
	
	/**
	 * Returns code representing object type. This code allows to reduce time required to cast the object instance
	 * instead of using instanceof operator.
	 *
	 * @return type hint for object cast
	 */
	public int getTypeCode();
	
	public boolean isEmpty();
	
	/**
	 * Sets the content of this object.
	 *
	 * @param value the content object
	 */
	public void setContent(PdfObject value);
	
	/**
	 * Returns true if this object is valid.
	 */
	public boolean isValid() throws PdfException;

	/**
	 * Returns the indirect reference of this object, the same as getAttributes().
	 */
	public IndirectRef getReference();

	public void setReference(IndirectRef ref);

	/**
	 * Returns true if this object is stored as an indirect object of its document.
	 */
	public boolean isIndirect();

	public void setIndirect(boolean value);

	public PdfObject getParent() throws PdfException, IOException;

	public void setParent(PdfObject parent);

	public boolean isModified();

	public void setModified(boolean value);

}
