/*
 * Extends the DefaultStyledComponent populate and refresh cycle: populate adds two label entries
 * from lookupStrings, and refresh updates those same entries after the superclass refresh.
 */
package com.bravavex.c.a.b.a.options;

import com.bravavex.c.a.b.a.plaf.DefaultStyledComponent;

public class OptionsSection extends DefaultStyledComponent{

    public static int counter;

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
     * Builds a fresh array on each call with index 1 before index 0, so populate and refresh
     * always pass the entries in the same order.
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
