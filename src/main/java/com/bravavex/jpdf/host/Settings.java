package com.bravavex.jpdf.host;

/**
 * The output options a licence grants for saved documents. Without a licence nothing is
 * granted: no option is set.
 */
public final class Settings
{
    private boolean mixedPdf;
    private boolean forceStamp;
    private boolean forceUnstamp;

    Settings()
    {
    }

    public boolean isMixedPdf()
    {
        return mixedPdf;
    }

    public boolean isForceStamp()
    {
        return forceStamp;
    }

    public boolean isForceUnstamp()
    {
        return forceUnstamp;
    }
}
