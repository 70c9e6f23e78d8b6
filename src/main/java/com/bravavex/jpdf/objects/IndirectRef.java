/*
 * Models a PDF indirect reference, an object number plus a generation, as a shared immutable
 * value. create, of and parse all go through getCached, which looks in a class-wide IntHashMap
 * under the makeKey value and, in mode 0, creates and stores the instance on a miss, so equal
 * pairs give the same object. equals and hashCode use the same two fields and the same key. copy
 * returns this because the fields are set only in the private constructor.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.IntHashMap;
import com.bravavex.util.ByteBuffer2;

import java.util.StringTokenizer;

public final class IndirectRef extends PdfCounter
{
  private static final String[] decodedStrings;

    /**
     * In mode 0 the code is reduced to 1 only for 5, the code this class reports; in other modes
     * the low bit of the raw code decides, so any odd code passes.
     */
    public static final boolean matchesType(PdfObject pdfobject)
    {
    	int typeCode = pdfobject.getTypeCode();
    	if(BaseContent.mode == 0) typeCode = typeCode == 5 ? 1 : 0;
    	return (typeCode & 1) != 0;
    }

    public static final boolean isInstance(PdfObject pdfobject)
    {
        return matchesType(pdfobject);
    }

    public static final boolean isIndirectRef(PdfObject pdfobject)
    {
        return matchesType(pdfobject);
    }

    public static IndirectRef create(int i, int j)
    {
        return getCached(i, j);
    }

    public static IndirectRef of(int i, int j)
    {
        return getCached(i, j);
    }

    /**
     * Packs the generation above bit 24 and the object number below it; e.g. object 7, generation
     * 2 gives 2<<24|7 = 33554439. Keys stay distinct only while the object number fits in 24 bits.
     */
    private static int makeKey(int i, int j)
    {
        return j << 24 | i;
    }

    public static IndirectRef getCached(int i, int j)
    {
    	int m = BaseContent.mode;
    	
    	IndirectRef indirectref;
        int k = makeKey(i, j);
        indirectref = (IndirectRef)cache.get(k);
        if(m == 0) {
        if (indirectref == null)
        {
            // Re-reading the cache under its lock means two threads that missed together store and
            // return a single instance for the key.
            synchronized (cache)
            {
            	indirectref = (IndirectRef)cache.get(k);
                if(m == 0) {if (indirectref == null)
                {
                    indirectref = new IndirectRef(i, j);
                    cache.put(k, indirectref);
                }}
            }
        }}
        return indirectref;
    }

    private IndirectRef(int i, int j)
    {
        objectNumber = i;
        generation = j;
    }

    public static IndirectRef parse(String s)
        throws PdfException
    {
        // nextToken throws NoSuchElementException when fewer than three tokens exist, and parseInt
        // throws NumberFormatException on a non-numeric token.
        StringTokenizer stringtokenizer = new StringTokenizer(s, " ");
        int i = Integer.parseInt(stringtokenizer.nextToken());
        int j = Integer.parseInt(stringtokenizer.nextToken());
        int k = stringtokenizer.nextToken().equals("") ? 1 : 0;
        if(BaseContent.mode == 0) {if (k == 0)
        {
            throw new PdfException(decodedStrings[1]);
        }
        k = i;}
        return getCached(k, j);
    }

    public PdfObject copy()
    {
        return this;
    }

    public boolean equals(Object obj)
    {
    	int m = BaseContent.mode;
    	
        boolean flag;
        if(m == 0) {if (obj == this)
        {
            return true;
        }}
        if(m == 0) {if (obj == null)
        {
            return false;
        }}
        flag = obj instanceof IndirectRef;
        if(m == 0) {if (flag)
        {
            IndirectRef indirectref = (IndirectRef)obj;
            flag = indirectref.objectNumber == objectNumber && indirectref.generation == generation;
        }}
        return flag;
    }

    public int getGeneration()
    {
        return generation;
    }

    public int getObjectNumber()
    {
        return objectNumber;
    }

    public int getNumber()
    {
        return objectNumber;
    }

    public final int getTypeCode()
    {
        return 5;
    }

    public int hashCode()
    {
        return makeKey(objectNumber, generation);
    }

    /**
     * Emits the object number, a space, the generation, then the constant suffix in
     * decodedStrings[0]; toString2 gives the same text without the suffix.
     */
    public void writeTo(ByteBuffer2 bytebuffer)
    {
        bytebuffer.appendInt(objectNumber);
        bytebuffer.appendChar(' ');
        bytebuffer.appendInt(generation);
        bytebuffer.appendString(decodedStrings[0]);
    }

    public String toString2()
    {
        return (new StringBuffer()).append(objectNumber).append(" ").append(generation).toString();
    }

    public String toReferenceString()
    {
        return toString2();
    }

    private int generation;
    private int objectNumber;
    /**
     * Shared by every thread that calls getCached; writes happen only while holding its monitor.
     */
    private static IntHashMap cache;
    
    // decode the XOR-masked string constants
    static {  
        // Index 0 is the suffix writeTo appends; index 1 is the message parse throws in mode 0.
        String as[] = new String[2]; 
        String s = "";
        char ac[] = s.toCharArray();
        char c;
        for(int i = 0; i < (c = (char)ac.length) ; i++)
            ac[i] = (char)(ac[i] ^ "\054\177\050\161\015".charAt(i % 5));

        s = new String(ac);
        s = s.intern();
        as[0] = s;
        s = "";
        ac = s.toCharArray();
        for(int j = 0; j < (c = (char)ac.length) ; j++)
            ac[j] = (char)(ac[j] ^ "\054\177\050\161\015".charAt(j % 5));

        s = new String(ac);
        s = s.intern();
        as[1] = s;
        decodedStrings = as;
        cache = new IntHashMap(100);
        }
}
