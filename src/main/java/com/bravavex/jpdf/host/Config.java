package com.bravavex.jpdf.host;

/**
 * Base of the host values that are assembled from their encoded parts.
 */
public abstract class Config
{
    /**
     * Assembles the value from its parts.
     *
     * @return the value
     */
    protected abstract String buildValue();

    /**
     * Appends each part to the buffer, in order.
     *
     * @param parts the parts
     * @param buf the buffer to append to
     */
    protected static void appendParts(String[] parts, StringBuffer buf)
    {
        for (int i = 0; i < parts.length; i++)
        {
            buf.append(parts[i]);
        }
    }
}
