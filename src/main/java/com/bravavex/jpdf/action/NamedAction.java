package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public final class NamedAction extends FormField {
    public static boolean matchesType(final PdfObject obj) {
        final int gate = FormField.gate;
        int type = obj.getTypeCode();
        // gate is 0 on the normal path
        if (gate == 0) {
            type = type == 2317 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Creates a new NamedAction.
     */
    public NamedAction() {
        super();
    }

    private NamedAction(NamedAction other) {
        super(other);
    }

    public PdfObject copy() {
        return new NamedAction(this);
    }

    /**
     * Gets the name entry.
     * 
     * @return the name
     * @throws PdfException if the entry cannot be read
     * @throws IOException Signals that an I/O exception has occured.
     */
    public PdfString getValue() throws PdfException, IOException {
        return (PdfString) get(PdfKeys.NAME);
    }

    public int getTypeCode() {
        return 2317;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setAttribute(PdfKeys.NAMED_ACTION);
    }

    /**
     * Sets the name entry.
     * 
     * @param name the name
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setValue(final PdfString name) throws PdfException, IOException {
        put(PdfKeys.NAME, name);
    }
}
