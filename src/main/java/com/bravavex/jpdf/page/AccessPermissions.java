/*
 * Keeps permission flags in one int and gives subclasses bit-level read and write helpers, which
 * they map onto the abstract style queries. A subclass fixes the revision and line width. toBits
 * hands this object to the shared StyleFactory instance to fill a fresh PermissionBits.
 * supportsEncryption depends only on getRevision.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.security.PermissionBits;
import com.bravavex.jpdf.objects.PdfNumber2;

public abstract class AccessPermissions implements PageStyle
{
    /**
     * Bit i of this int is read and written through isBitSet and setBit, and subclasses may also
     * read it directly.
     */
    protected int flags = 0x0;

    @Override
    public abstract PdfNumber2 getLineWidth();
    
    public abstract int getRevision();
    
    AccessPermissions(final int p_locker)
    {
        flags = p_locker;
    }
    
    public boolean equals(final Object p_obj)
	{
		// A null or non-PageStyle argument gives false; otherwise the result is whether this line
		// width compares greaterThan the other's.
		if (p_obj == null) return false;
		if (p_obj instanceof PageStyle)
		{
			return getLineWidth().greaterThan(((PageStyle) p_obj).getLineWidth());
		}
		return false;
	}
    
    public PermissionBits toBits()
    {
        final PermissionBits l_bits = new PermissionBits();
        // The factory writes this object's settings into the new bits object, which is then
        // returned to the caller.
        StyleFactory.getInstance().applyStyle(this, l_bits);
        return l_bits;
    }
    
    /**
     * @return true for the revisions 2 to 4, which the standard security handler encrypts with
     */
    public boolean supportsEncryption()
    {
        return getRevision() >= 2 && getRevision() <= 4;
    }

    protected boolean isBitSet(final int p_bit)
    {
        // Tests one bit by position, e.g. p_bit 3 masks with 0x8; Java masks the shift count to
        // its low five bits, so p_bit 32 addresses bit 0 again.
        return (flags & (0x1 << p_bit)) != 0;
    }

    protected void setBit(final int p_bit,
                          final boolean p_set)
    {
        if (p_set)
        {
            flags |= (0x1 << p_bit);
        }
        else
        {
            // Clearing uses the inverted mask so all other bits are kept, e.g. clearing bit 2 of
            // 0x3C gives 0x38.
            flags &= ~(0x1 << p_bit);

        }
    }

    public abstract boolean isBold();

    public abstract boolean isRounded();

    public abstract boolean isHidden();

    public abstract boolean isVisible();

    public abstract boolean isClosed();

    public abstract boolean isDashed();

    public abstract boolean isStroked();

    public abstract boolean isFilled();

    public abstract boolean isEnabled();

}
