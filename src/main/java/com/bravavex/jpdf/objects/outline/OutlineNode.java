package com.bravavex.jpdf.objects.outline;

import java.io.IOException;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * An outline dictionary (the /Outlines root or an item): its items are a
 * chain from /First to /Last linked by /Next and /Prev.
 */
public class OutlineNode extends PdfDictionary {

    public OutlineNode() {
    }

    protected OutlineNode(PdfDictionary source) {
        super(source);
    }

    /**
     * Appends an item (with the items below it) as the last item of this
     * node. Both must be indirect objects of the same document.
     */
    public void add(OutlineNode item) throws PdfException, IOException {
        IndirectRef ref = item.getReference();
        PdfObject last = lookup(PdfKeys.LAST);
        item.put(PdfKeys.PARENT, getReference());
        item.remove(PdfKeys.NEXT);
        if (last instanceof IndirectRef) {
            PdfDictionary lastItem = (PdfDictionary) getDocument().getObject((IndirectRef) last);
            lastItem.put(PdfKeys.NEXT, ref);
            item.put(PdfKeys.PREV, last);
        } else {
            item.remove(PdfKeys.PREV);
            put(PdfKeys.FIRST, ref);
        }
        put(PdfKeys.LAST, ref);
        PdfObject count = lookup(PdfKeys.COUNT);
        int open = count instanceof PdfNumber2 ? (int) ((PdfNumber2) count).doubleValue() : 0;
        PdfObject itemCount = item.lookup(PdfKeys.COUNT);
        int added = 1 + (itemCount instanceof PdfNumber2
                ? Math.max(0, (int) ((PdfNumber2) itemCount).doubleValue()) : 0);
        put(PdfKeys.COUNT, new PdfNumber2(open < 0 ? open - added : open + added));
    }
}
