package com.bravavex.jpdf.security;

/**
 * The encryption applied when a document is saved: the user password (opens the document with
 * its permissions), the owner password (opens it with all permissions) and the key length in bits.
 */
public class SecuritySettings
{
    private final String userPassword;
    private final String ownerPassword;
    private final int keyLength;

    public SecuritySettings(String userPassword, String ownerPassword, int keyLength)
    {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.keyLength = keyLength;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public String getOwnerPassword()
    {
        return ownerPassword;
    }

    public int getKeyLength()
    {
        return keyLength;
    }
}
