/*
 * Permission set whose constructors all pass straight through to PermissionsBase and whose
 * getRevision reports 4.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.security.PermissionBits;

public final class ExtendedPermissions extends PermissionsBase
{
    ExtendedPermissions()
    {
        super();
    }

    ExtendedPermissions(final int p_perms)
    {
        super(p_perms);
    }

    ExtendedPermissions(final PermissionBits p_bits)
    {
        super(p_bits);
    }

    public int getRevision()
    {
        return 4;
    }
}
