package com.bravavex.jpdf.security;

import com.bravavex.jpdf.parser.ParseListener;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Opens a document of the public key security handler with a recipient's certificate and private key.
 */
public class CertificateSecurity implements ParseListener
{
    private final PrivateKey privateKey;
    private final Certificate certificate;

    public CertificateSecurity(PrivateKey privateKey, Certificate certificate)
    {
        this.privateKey = privateKey;
        this.certificate = certificate;
    }

    public PrivateKey getPrivateKey()
    {
        return privateKey;
    }

    public Certificate getCertificate()
    {
        return certificate;
    }
}
