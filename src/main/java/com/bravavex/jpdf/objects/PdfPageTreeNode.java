/*
 * Maps each name key of this dictionary to a tree of outline objects that stores key/value pairs,
 * and offers insert, lookup and removal on those trees. addEntry builds the tree through
 * createOutline the first time a name is used, and on later inserts renames a colliding key with a
 * numeric suffix; updateAll runs addEntry over parallel lists. getEntry, addEntry and removeChild
 * reach the leaf holding a key through findOutline.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.objects.outline.PdfOutlineBase;
import com.bravavex.jpdf.objects.outline.PdfOutlineEntry;
import com.bravavex.jpdf.objects.outline.PdfOutlineItem;
import com.bravavex.jpdf.objects.outline.PdfOutlineLink;
import com.bravavex.jpdf.objects.outline.PdfOutlineNode;
import com.bravavex.jpdf.objects.outline.PdfOutlineTitled;
import com.bravavex.jpdf.objects.outline.PdfOutlineRoot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PdfPageTreeNode extends PdfDictionary
{

    public static final boolean matchesType(PdfObject pdfobject)
    {
    	int typeCode = pdfobject.getTypeCode();
    	if(BaseContent.mode == 0) typeCode = typeCode == 272 ? 1 : 0;
    	return (typeCode & 1) != 0;
    }

    public PdfPageTreeNode()
    {
    }

    public PdfPageTreeNode(PdfPageTreeNode pdfpagetreenode)
    {
        super(pdfpagetreenode);
    }

    /**
     * list holds names, list1 keys and list2 values, read at the same index, so list and list2
     * must be at least as long as list1. Each result slot holds the new key where addEntry renamed
     * it and null otherwise, and the whole result is null when nothing was renamed; e.g. keys [a,
     * b] with b already present give [null, renamed b].
     */
    public List updateAll(List list, List list1, List list2)
        throws PdfException, IOException
    {
        ArrayList arraylist = new ArrayList(list1);
        boolean flag = false;
        int i = 0;      	
            for(; i < arraylist.size(); i++)
            {
                PdfObject pdfobject = (PdfObject)list1.get(i);
                PdfObject pdfobject1 = (PdfObject)list2.get(i);
                PdfName pdfname = (PdfName)list.get(i);
                pdfobject = addEntry(pdfname, pdfobject, pdfobject1);
                flag |= pdfobject != null;
                arraylist.set(i, pdfobject);
            }

        return flag ? arraylist : null;
    }

    public PdfObject addEntry(PdfName pdfname, PdfObject pdfobject, PdfObject pdfobject1)
        throws PdfException, IOException
    {
    	int mode = BaseContent.mode;
    	PdfObject pdfobject2 = pdfobject, pdfobject4;
        int i;
        
        if(mode == 0) {
        // Only string keys are accepted in mode 0; the dictionary entry under the name is then
        // fetched as a tree object.
        if (!PdfString.matchesType(pdfobject2)) {
            throw new PdfException(decodedStrings[0]);
        }
        pdfobject2 = getOfKind(pdfname, Codes.TREE_KIND);
        }
        pdfobject2 = (PdfOutlineBase)pdfobject2;

        // With no tree yet under the name, the pair goes into a fresh tree and the key is
        // unchanged, so null is returned.
        if(mode == 0 && pdfobject2 == null)
        {
            createOutline(pdfname, pdfobject, pdfobject1);
            return null;
        }     
        
        // The loop tests the key, bumps i, then builds the original key + decodedStrings[1] + i,
        // so the first collision tries suffix 0 and the next suffix 1, until lookupEntry finds
        // nothing.
        i = -1;
        pdfobject4 = pdfobject;
        // append a counter to the name until it no longer collides with an existing entry
        for(; lookupEntry(pdfname, pdfobject4) != null; pdfobject4 = new PdfString((new StringBuffer()).append(pdfobject.toString()).append(decodedStrings[1]).append(i).toString()))
            i++;
        findOutline(pdfname, pdfobject4).add(pdfobject4, pdfobject1);
        // Returns the renamed key only when it differs from the key passed in.
        return pdfobject4.equals(pdfobject) ? null : pdfobject4;
    }

    public PdfObject copy()
    {
        return new PdfPageTreeNode(this);
    }

    public PdfOutlineBase getKidsRef()
        throws PdfException, IOException
    {
        return (PdfOutlineBase)getOfKind(PdfKeys.KIDS_REF, Codes.TREE_KIND);
    }

    /**
     * list supplies names and list1 keys by index; each result slot is what getEntry finds or
     * null, in list1 order.
     */
    public List getEntries(List list, List list1)
        throws PdfException, IOException
    {
        ArrayList arraylist = new ArrayList(list1.size());
        int i = 0;
            for(; i < list1.size(); i++)
            {
                PdfName pdfname = (PdfName)list.get(i);
                PdfObject pdfobject = (PdfObject)list1.get(i);
                arraylist.add(getEntry(pdfname, pdfobject));
            }

        return arraylist;
    }

    public PdfObject getEntry(PdfName pdfname, PdfObject pdfobject)
        throws PdfException, IOException
    {
    	int m = BaseContent.mode;
    	
        boolean flag;
        flag = pdfname.matches(PdfKeys.KIDS_REF);
        // In mode 0 the name must be KIDS_REF or PARENT, else PdfException naming it, and then the
        // key must be a PdfString, else PdfException with decodedStrings[3].
        if(m == 0) {
        if(!flag) { 
        	flag = pdfname.matches(PdfKeys.PARENT);
        	if (!flag) {
            throw new PdfException((new StringBuffer()).append(decodedStrings[4]).append(pdfname.toString()).append(decodedStrings[2]).toString());
        }
        }
        flag = PdfString.matchesType(pdfobject);
        }
        if(!flag)
            throw new PdfException(decodedStrings[3]);
        return lookupEntry(pdfname, pdfobject);
    }
    
    /**
     * Fetches the tree stored under the name; in mode 0 a root-typed object is itself the entry
     * that holds pairs, and otherwise the link is asked for the entry that covers the key.
     */
    private PdfOutlineEntry findOutline(PdfName pdfname, PdfObject pdfobject)
        throws PdfException, IOException
    {
        PdfOutlineBase pdfoutlinebase = (PdfOutlineBase)getOfKind(pdfname, Codes.TREE_KIND);
        if (BaseContent.mode == 0) if(PdfOutlineRoot.matchesType(pdfoutlinebase))
            return (PdfOutlineEntry)pdfoutlinebase;
        return ((PdfOutlineLink)pdfoutlinebase).findEntry(pdfobject);
    }

    public final int getTypeCode()
    {
        return 272;
    }

    private PdfObject lookupEntry(PdfName pdfname, PdfObject pdfobject)
        throws PdfException, IOException
    {
    	int mode = BaseContent.mode;
    	// Checking contains first means findOutline is reached only when a tree exists under the
    	// name.
    	boolean flag = contains(pdfname);
        if (!flag)
            return null;
        PdfObject pdfobject1 = null;
        PdfOutlineEntry pdfoutlineentry = findOutline(pdfname, pdfobject);
        // In mode 0 the result is the value stored for the key, or null when there is no entry or
        // no value; in other modes the entry itself is returned.
        if (mode == 0) {
        pdfobject1 = pdfoutlineentry;
        flag = pdfobject1 == null;
        if(flag)
            return null;
        pdfobject1 = pdfoutlineentry.get(pdfobject);
        flag = pdfobject1 == null;
        if(flag)
            return null;
        return pdfobject1;}
        return pdfoutlineentry;
    }

    /**
     * Builds three levels: a PdfOutlineTitled holding the pair, inside an initialized
     * PdfOutlineItem, inside an initialized PdfOutlineNode that is stored under the name. Each
     * object is registered with the document before it is linked.
     */
    private void createOutline(PdfName pdfname, PdfObject pdfobject, PdfObject pdfobject1)
        throws PdfException, IOException
    {
        PdfOutlineEntry pdfoutlineentry = new PdfOutlineTitled();
        getDocument().registerObject(pdfoutlineentry);
        pdfoutlineentry.add(pdfobject, pdfobject1);
        PdfOutlineLink pdfoutlinelink = new PdfOutlineItem();
        getDocument().registerObject(pdfoutlinelink);
        pdfoutlinelink.initialize();
        pdfoutlinelink.addKid(pdfoutlineentry);
        PdfOutlineLink pdfoutlinelink1 = new PdfOutlineNode();
        getDocument().registerObject(pdfoutlinelink1);
        pdfoutlinelink1.initialize();
        pdfoutlinelink1.addKid(pdfoutlinelink);
        put(pdfname, pdfoutlinelink1);
    }

    public void removeChild(PdfName pdfname, PdfObject pdfobject)
        throws PdfException, IOException
    {
    	PdfObject pdfobject1 = pdfobject;
        if(BaseContent.mode == 0) 
        	{ if (!PdfString.matchesType(pdfobject1)) {
            throw new PdfException(decodedStrings[0]);
        	}
        	pdfobject1 = getOfKind(pdfname, Codes.TREE_KIND);}
        // When no tree exists under the name there is nothing to remove, so the call does nothing;
        // in mode 0 a non-string key throws before that check.
        PdfOutlineBase pdfoutlinebase = (PdfOutlineBase)pdfobject1;
        if((pdfoutlinebase != null))
            findOutline(pdfname, pdfobject).remove(pdfobject);
    }
    
    private static final String[] decodedStrings;
    // decode the XOR-masked string constants
    static {
        // Index 0 is the non-string key message, 1 the rename separator, 4 and 2 wrap the name in
        // getEntry's message, and 3 is getEntry's non-string key message.
        String as[] = new String[5];
        String s = "";
        char ac[] = s.toCharArray();
        char c;
        for(int i = 0; i < (c = (char)ac.length) ; i++)
            ac[i] = (char)(ac[i] ^ "Tg+P\f".charAt(i % 5));

        s = new String(ac);
        s = s.intern();
        as[0] = s;
        s = "";
        ac = s.toCharArray();
        for(int j = 0; j < (c = (char)ac.length) ; j++)
            ac[j] = (char)(ac[j] ^ "Tg+P\f".charAt(j % 5));

        s = new String(ac);
        s = s.intern();
        as[1] = s;
        s = "";
        ac = s.toCharArray();
        for(int k = 0; k < (c = (char)ac.length) ; k++)
            ac[k] = (char)(ac[k] ^ "Tg+P\f".charAt(k % 5));

        s = new String(ac);
        s = s.intern();
        as[2] = s;
        s = "";
        ac = s.toCharArray();
        for(int l = 0; l < (c = (char)ac.length) ; l++)
            ac[l] = (char)(ac[l] ^ "Tg+P\f".charAt(l % 5));

        s = new String(ac);
        s = s.intern();
        as[3] = s;
        s = "";
        ac = s.toCharArray();
        for(int i1 = 0; i1 < (c = (char)ac.length) ; i1++)
            ac[i1] = (char)(ac[i1] ^ "Tg+P\f".charAt(i1 % 5));

        s = new String(ac);
        s = s.intern();
        as[4] = s;
        decodedStrings = as;}
}
