/*
 * Revision-2 permission set stored as four flag bits at positions 2 to 5, built all-on, from a raw
 * int or from a PermissionBits object. Each style query reads one of these bits or combines them,
 * and getLineWidth exposes the raw flags value.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.security.PermissionBits;
import com.bravavex.jpdf.objects.PdfNumber2;

public class StandardPermissions extends AccessPermissions
{
    /**
     * Bit positions in flags, not masks: PRINT_FLAG 2 is mask 0x4 and ANNOTATE_FLAG 5 is mask
     * 0x20.
     */
    protected static final int PRINT_FLAG = 2;
    protected static final int MODIFY_FLAG = 3;
    protected static final int COPY_FLAG = 4;
    protected static final int ANNOTATE_FLAG = 5;

    StandardPermissions()
    {
        super(0);
        // With all four bits set, flags ends up 0x3C (60).
        setBit(PRINT_FLAG, true);
        setBit(MODIFY_FLAG, true);
        setBit(ANNOTATE_FLAG, true);
        setBit(COPY_FLAG, true);
    }
    
    StandardPermissions(final int p_perms)
    {
        // The raw int is stored as given, including any bits outside positions 2 to 5.
        super(p_perms);
    }

    StandardPermissions(final PermissionBits l_bits)
    {
        super(0);
        // Starting from 0, each PermissionBits answer sets or clears its own bit.
        setBit(PRINT_FLAG, l_bits.canPrint());
        setBit(MODIFY_FLAG, l_bits.canModify());
        setBit(ANNOTATE_FLAG, l_bits.canAnnotate());
        setBit(COPY_FLAG, l_bits.canCopy());
    }

    @Override
    public boolean isEnabled()
    {
        return isBitSet(ANNOTATE_FLAG);
    }

    @Override
    public boolean isFilled()
    {
        // isFilled and isHidden both reflect the modify bit.
        return isHidden();
    }

    @Override
    public boolean isStroked()
    {
        return isBitSet(COPY_FLAG);
    }

    @Override
    public boolean isDashed()
    {
        // True only when both the modify and annotate bits are set.
        return isHidden() && isEnabled();
    }

    @Override
    public boolean isClosed()
    {
        return isEnabled();
    }

    @Override
    public boolean isVisible()
    {
        // Always true, whatever the flags hold.
        return true;
    }

    @Override
    public boolean isHidden()
    {
        return isBitSet(MODIFY_FLAG);
    }

    @Override
    public boolean isRounded()
    {
        return isBitSet(PRINT_FLAG);
    }

    @Override
    public boolean isBold()
    {
        return isStroked();
    }

    @Override
    public PdfNumber2 getLineWidth()
    {
        // Returns flags unchanged as a number, e.g. 60 for the all-on default.
        return new PdfNumber2(flags);
    }

    @Override
    public int getRevision()
    {
        return 2;
    }
}
