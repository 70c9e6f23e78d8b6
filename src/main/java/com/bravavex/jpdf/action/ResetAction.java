package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class ResetAction extends FormField {
    public static boolean isNamedType(final PdfObject obj) {
        final int gate = FormField.gate;
        int type = obj.getTypeCode();
        // gate is 0 on the normal path
        if (gate == 0) {
            type = type == 2316 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Creates a new ResetAction.
     * 
     * @throws IOException Signals that an I/O exception has occured.
     * @throws PdfException if the type entry cannot be set
     */
    public ResetAction() throws IOException, PdfException {
        super();

        setAttribute(PdfKeys.RESET_ACTION);
    }

    private ResetAction(ResetAction other) {
        super(other);
    }

    public PdfObject copy() {
        return new ResetAction(this);
    }

    public int getTypeCode() {
        return 2316;
    }

    public void initialize() throws PdfException, IOException {
        setAttribute(PdfKeys.RESET_ACTION);
    }
}
