/*
 * Declares only a type name, held in a constant that is interned once when the class loads.
 */
package com.bravavex.jpdf.content;

public final class MarkerOperator extends PdfBaseObject {
    private static final String operator;

    public MarkerOperator() {
    }

    public String getTypeName() {
        return operator;
    }

    static {
        operator = "".intern();
    }
}
