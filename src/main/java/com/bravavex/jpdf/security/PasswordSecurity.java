package com.bravavex.jpdf.security;

import com.bravavex.jpdf.parser.ParseListener;

/**
 * Opens a document of the standard security handler with a password (the user or the owner password).
 */
public class PasswordSecurity implements ParseListener
{
    private final String password;

    public PasswordSecurity(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }
}
