package com.bravavex.jpdf.host;

import com.bravavex.jpdf.PdfException;

/**
 * The run time state of the unlicensed environment: the viewer marks its pages as long as the
 * environment is restricted.
 */
public final class HostEnvironment
{
    private static final HostEnvironment INSTANCE = new HostEnvironment();

    private final Status status = new Status();

    private HostEnvironment()
    {
    }

    public static HostEnvironment getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return true while no licence lifts the restriction: always, as none is installed
     * @throws PdfException if the state can not be read
     */
    public boolean isRestricted() throws PdfException
    {
        return !Host.getInstance().isAuthorized();
    }

    /**
     * @return the status of the environment
     */
    public Status getStatus()
    {
        return status;
    }

    /**
     * The status of the environment.
     */
    public static final class Status
    {
        private boolean shutdown;

        Status()
        {
        }

        /**
         * @return true once the environment has been shut down
         */
        public boolean isShutdown()
        {
            return shutdown;
        }
    }
}
