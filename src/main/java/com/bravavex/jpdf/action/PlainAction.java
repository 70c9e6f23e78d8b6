/*
 * Represents an action dictionary that carries only its subtype and is recognised by type code
 * 2319. The subtype is written in initialize, after the inherited initialization, not by the
 * constructor.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Action with no entries beyond its subtype.
 **/
public final class PlainAction extends FormField {

    public static boolean matchesType(PdfObject entry) {
        int code = entry.getTypeCode();
        // With the flag at zero, only the code 2319 that getTypeCode returns counts as a match.
        if (FormField.flag == 0) {
            code = code == 2319 ? 1 : 0;
        }
        return (code & 1) != 0;
    }

    public PlainAction() {
    }

    private PlainAction(PlainAction action) {
        super(action);
    }

    public PdfObject copy() {
        return new PlainAction(this);
    }

    public int getTypeCode() {
        return 2319;
    }

    public void initialize() throws PdfException, IOException {
        // The inherited setup runs before the subtype is set.
        super.initialize();
        setSubtype(PdfKeys.PLAIN_ACTION);
    }
}
