package com.bravavex.jpdf.host;

/**
 * The licence state of this host. No licence is installed here (and this build reads none),
 * so the host is not authorized and its settings grant nothing.
 */
public final class Host
{
    private static final Host INSTANCE = new Host();

    private final Settings settings = new Settings();

    private Host()
    {
    }

    public static Host getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return true if a valid licence is installed on this host: never, as none is installed
     */
    public boolean isAuthorized()
    {
        return false;
    }

    /**
     * @return the output options granted by the licence
     */
    public Settings getSettings()
    {
        return settings;
    }
}
