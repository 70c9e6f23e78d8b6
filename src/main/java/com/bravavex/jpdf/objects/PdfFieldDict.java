/*
 * Holds a field dictionary whose kids, parent, value and field type entries are read and written
 * as PdfString. In mode 0, getFieldType supplies typeNameDefault when the entry is missing.
 * setFieldType limits the stored type to the two public type-name constants and throws
 * PdfException with message otherwise.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfFieldDict extends PdfDictionary
{

    private static final String message;
    /**
     * Set once in the static block below; setFieldType compares against these, and getFieldType
     * builds its default from typeNameDefault.
     */
    public static final String typeNameAlt;
    public static final String typeNameDefault;
	public PdfFieldDict()
    {
    }

    private PdfFieldDict(PdfFieldDict pdffielddict)
    {
        super(pdffielddict);
    }

    /**
     * In mode 0 only code 274, which getTypeCode returns, matches; in other modes the low bit of
     * the raw code decides.
     */
    public static boolean matchesType(PdfObject pdfobject)
    {
    	int m = BaseContent.mode;

    	int t = pdfobject.getTypeCode();
    	boolean flag = false;
		if (m == 0) {
			t = t == 274 ? 1 : 0;
		}
		flag = (t & 1) != 0;
		return flag;
    }

    public PdfObject copy()
    {
        return new PdfFieldDict(this);
    }

    /**
     * Each getter casts the looked-up object, so a stored value of another type raises
     * ClassCastException.
     */
    public PdfString getKids()
        throws IOException, PdfException
    {
        return (PdfString)super.lookup(PdfKeys.KIDS);
    }

    public PdfString getParent()
    {
        return (PdfString)super.lookup(PdfKeys.PARENT);
    }

    public PdfString getValue()
        throws IOException, PdfException
    {
        return (PdfString)super.lookup(PdfKeys.VALUE);
    }

    public PdfString getFieldType()
        throws IOException, PdfException
    {
    	PdfDictionary ctx = this;
    	PdfName key = PdfKeys.FIELD_TYPE;
    	PdfObject obj = null;
		switch (BaseContent.mode) {
		case 0:
			// The default is built fresh on each call and is not stored, so contains stays false
			// afterwards.
			if (!contains(key))
				obj = new PdfString(typeNameDefault);
			else {
				ctx = this;
				key = PdfKeys.FIELD_TYPE;
				obj = ctx.lookup(key);
			}
			break;

		default:
			obj = ctx.lookup(key);
			break;
		}
		return (PdfString) obj;
    }

    public int getTypeCode()
    {
        return 274;
    }

    public void setParent(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.PARENT, pdfstring);
    }

    public void setKids(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.KIDS, pdfstring);
    }

    public void setValue(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.VALUE, pdfstring);
    }

    public void setFieldType(PdfString pdfstring)
        throws PdfException, IOException
    {
    	int mode = BaseContent.mode;
    	
    	// typeNameAlt is tried first; typeNameDefault is checked only in mode 0 when the first
    	// test fails.
    	boolean flag = pdfstring.equals(typeNameAlt);
    	if (mode == 0) if (!flag) {
			flag = pdfstring.equals(typeNameDefault);
		}
    	if (flag)
		{
	    	PdfFieldDict ctx = this;
	    	PdfName key = PdfKeys.FIELD_TYPE;
	    	ctx.put(key, pdfstring);
	    	// In mode 0 a matching value is stored under FIELD_TYPE before returning; a value
	    	// matching neither name reaches the throw and nothing is stored.
	    	if (mode == 0) return;
		}
    	throw new PdfException(message);
    }
    
    // decode the XOR-masked string constants
    static {
        // Fills message, typeNameDefault and typeNameAlt in that order, each with the same
        // five-character mask.
        String s = "";
        char ac[] = s.toCharArray();
        char c;
        for(int i = 0; i < (c = (char)ac.length) ; i++)
            ac[i] = (char)(ac[i] ^ "c_M\0211".charAt(i % 5));

        s = new String(ac);
        s = s.intern();
        message = s;
        s = "";
        ac = s.toCharArray();
        for(int j = 0; j < (c = (char)ac.length) ; j++)
            ac[j] = (char)(ac[j] ^ "c_M\0211".charAt(j % 5));

        s = new String(ac);
        s = s.intern();
        typeNameDefault = s;
        s = "";
        ac = s.toCharArray();
        for(int k = 0; k < (c = (char)ac.length) ; k++)
            ac[k] = (char)(ac[k] ^ "c_M\0211".charAt(k % 5));

        s = new String(ac);
        s = s.intern();
        typeNameAlt = s;}
}
