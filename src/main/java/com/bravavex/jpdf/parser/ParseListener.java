package com.bravavex.jpdf.parser;

/**
 * Credentials handed to the security handler of an encrypted document when it is opened
 * (a password or a certificate with its private key).
 */
public interface ParseListener {
}
