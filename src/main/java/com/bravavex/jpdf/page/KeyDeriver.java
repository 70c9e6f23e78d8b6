package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Derives keys.
 */
abstract class KeyDeriver {
    protected byte[] key;

    public abstract byte[] derive(Object first) throws PdfException, IOException;

    /**
     * Returns key.
     *
     * @return the key
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * Sets the key.
     *
     * @param key the key
     */
    public void setKey(byte[] key) {
        this.key = key;
    }
}
