/*
 * Revision-3 permission set that adds four flags to StandardPermissions and answers the overridden
 * queries from them. The constructors either allow everything, take a raw value, or copy the
 * answers of a PermissionBits.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.security.PermissionBits;

/**
 * The access permissions of revision 3 of the standard security handler: the permissions of
 * revision 2 plus form filling, extraction for accessibility, assembly and full quality print.
 */
public class PermissionsBase extends StandardPermissions
{
    /**
     * Flag positions passed to setBit and isBitSet, used alongside the inherited PRINT, MODIFY,
     * COPY and ANNOTATE flags.
     */
    protected static final int FILL_FLAG = 8;
    protected static final int EXTRACT_FLAG = 9;
    protected static final int ASSEMBLE_FLAG = 10;
    protected static final int FULL_PRINT_FLAG = 11;

    PermissionsBase()
    {
        // Starts from value 0, then sets all eight flags.
        super(0);
        setBit(PRINT_FLAG, true);
        setBit(MODIFY_FLAG, true);
        setBit(COPY_FLAG, true);
        setBit(ANNOTATE_FLAG, true);
        setBit(FILL_FLAG, true);
        setBit(EXTRACT_FLAG, true);
        setBit(ASSEMBLE_FLAG, true);
        setBit(FULL_PRINT_FLAG, true);
    }

    PermissionsBase(final int p_perms)
    {
        super(p_perms);
    }

    PermissionsBase(final PermissionBits p_bits)
    {
        super(p_bits);
        setBit(FILL_FLAG, p_bits.canFillForms());
        setBit(EXTRACT_FLAG, p_bits.canExtractForAccessibility());
        setBit(ASSEMBLE_FLAG, p_bits.canAssemble());
        setBit(FULL_PRINT_FLAG, p_bits.canPrintHighQuality());
    }

    @Override
    public boolean isFilled()
    {
        return isBitSet(FILL_FLAG);
    }

    @Override
    public boolean isDashed()
    {
        // Either the fill flag or the inherited isEnabled check is enough.
        return isFilled() || isEnabled();
    }

    @Override
    public boolean isClosed()
    {
        return isBitSet(ASSEMBLE_FLAG);
    }

    @Override
    public boolean isVisible()
    {
        // True only when the inherited isRounded check and the full-print flag both hold.
        return isRounded() && isBitSet(FULL_PRINT_FLAG);
    }

    @Override
    public boolean isBold()
    {
        return isBitSet(EXTRACT_FLAG);
    }

    @Override
    public int getRevision()
    {
        return 3;
    }
}
