package com.bravavex.jpdf.objects.print;

/**
 * Tells whether the pages of a document may be printed.
 */
public final class PrintInfo {

    private final boolean printable;

    /**
     * @param printable true if the permissions of the document allow printing.
     */
    public PrintInfo(boolean printable) {
        this.printable = printable;
    }

    /**
     * @return true if the document may be printed.
     */
    public boolean isValid() {
        return printable;
    }
}
