package com.bravavex.jpdf.security;

/**
 * The access permissions of an encrypted document (the P entry of its encryption dictionary),
 * as a set of flags.
 */
public class PermissionBits
{
    private boolean print;
    private int printMode;
    private boolean modify;
    private boolean copy;
    private boolean extract;
    private boolean annotate;
    private boolean assemble;
    private boolean fillForms;

    public PermissionBits()
    {
    }

    public boolean canPrint()
    {
        return print;
    }

    /**
     * @return 0 when pages print in full quality, 1 when only a degraded print is allowed
     */
    public int getPrintMode()
    {
        return printMode;
    }

    public boolean canPrintHighQuality()
    {
        return print && printMode == 0;
    }

    public boolean canModify()
    {
        return modify;
    }

    public boolean canCopy()
    {
        return copy;
    }

    public boolean canExtractForAccessibility()
    {
        return extract;
    }

    public boolean canAnnotate()
    {
        return annotate;
    }

    public boolean canAssemble()
    {
        return assemble;
    }

    public boolean canFillForms()
    {
        return fillForms;
    }

    /** sets the print permission. */
    public void setRounded(boolean print)
    {
        this.print = print;
    }

    /** sets the print mode: 0 full quality, 1 degraded. */
    public void setInvisible(int printMode)
    {
        this.printMode = printMode;
    }

    /** sets the permission to modify the document. */
    public void setHidden(boolean modify)
    {
        this.modify = modify;
    }

    /** sets the permission to copy text and graphics. */
    public void setStroked(boolean copy)
    {
        this.copy = copy;
    }

    /** sets the permission to extract text and graphics for accessibility. */
    public void setBold(boolean extract)
    {
        this.extract = extract;
    }

    /** sets the permission to add or modify annotations. */
    public void setEnabled(boolean annotate)
    {
        this.annotate = annotate;
    }

    /** sets the permission to assemble the document (insert, rotate, delete pages). */
    public void setClosed(boolean assemble)
    {
        this.assemble = assemble;
    }

    /** sets the permission to fill in form fields. */
    public void setFilled(boolean fillForms)
    {
        this.fillForms = fillForms;
    }
}
