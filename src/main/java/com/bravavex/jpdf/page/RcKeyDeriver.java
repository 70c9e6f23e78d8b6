/*
 * Derives a per-object key by hashing the base key, then three bytes of object number and two
 * bytes of generation, and keeping a prefix of the digest. Unlike AesKeyDeriver, it adds no salt
 * bytes.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfCounter;

import java.security.MessageDigest;

/**
 * Derives per-object keys from the object number and generation.
 */
public final class RcKeyDeriver extends KeyDeriver {

    public byte[] derive(Object input) throws PdfException {

        IndirectRef ir = (IndirectRef) input;
        int objNum = ir.getObjectNumber();
        int objGen = ir.getGeneration();
        int kl = key.length;

        byte[] keyDataToHash = new byte[kl + 5];

        System.arraycopy(key, 0, keyDataToHash, 0, kl);
        keyDataToHash[kl] = (byte) (objNum & 0xff);
        keyDataToHash[kl + 1] = (byte) ((objNum >> 8) & 0xff);
        keyDataToHash[kl + 2] = (byte) ((objNum >> 16) & 0xff);
        keyDataToHash[kl + 3] = (byte) (objGen & 0xff);
        keyDataToHash[kl + 4] = (byte) ((objGen >> 8) & 0xff);

        MessageDigest digest = CertificateUtils.createDigest();
        byte[] data = digest.digest(keyDataToHash);
        // A 5-byte key gives 10 bytes; any length above 16 is capped to 16 only while
        // PdfPage.state is 0.
        int kLength = kl + 5;

        if (PdfPage.state == 0) {
            kLength = (kLength > 16) ? 16 : kLength;
        }
        byte[] keyData = new byte[kLength];

        System.arraycopy(data, 0, keyData, 0, kLength);
        // PdfPage.state rises once PdfCounter.derivations is non-zero, which changes the branches
        // taken later in PdfPage, StyleFactory and both derivers.
        if (PdfCounter.derivations != 0) {
            PdfPage.state++;
        }
        return keyData;
    }
}
