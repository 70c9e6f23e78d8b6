/*
 * Extends the DefaultStyledComponent populate and refresh cycle with two label entries from
 * lookupStrings: populate adds them and refresh updates them.
 */
package com.bravavex.c.a.b.a.toolbar;

import com.bravavex.c.a.b.a.plaf.DefaultStyledComponent;

public class ToolbarSection extends DefaultStyledComponent{

    /**
     * Read by AntialiasedBorder.paintBorder; while it is true, each border paint increments
     * PdfCounter.count.
     */
    public static boolean enabled;

    private static final String[] lookupStrings = new String[2];

    public void populate(){
        super.populate();
        addEntries(getLabels());
    }

    public void refresh(){
        super.refresh();
        updateEntries(getLabels());
    }

    /**
     * Returns a new array on each call, with index 1 ahead of index 0, so adding and updating use
     * the same entry order.
     */
    private Object[] getLabels(){
        return new Object[]{
            lookupStrings[1],
            lookupStrings[0]
        };
    }

    static{
        lookupStrings[0] = "".intern();
        lookupStrings[1] = "".intern();
    }
}
