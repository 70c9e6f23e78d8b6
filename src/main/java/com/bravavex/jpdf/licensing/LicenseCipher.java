/*
 * RSA-encrypts a string with a fixed public key and returns the result as Base64. encrypt builds
 * the key from the decimal modulus and exponent strings, initialises a Bouncy Castle RSAEngine for
 * encryption and hands it to encryptBlocks, which cuts the text's bytes into engine-sized blocks.
 * The static enabled flag, also read by AddressValidator and ProxyAuthenticator, changes the block
 * loop, and together with PdfCounter.count it is changed by encrypt itself.
 */
package com.bravavex.jpdf.licensing;

import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Base64;
import com.bravavex.jpdf.objects.PdfCounter;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public final class LicenseCipher 
{
	public static final String modulus = "".intern();

	public static final String exponent = "".intern();
	
	private static final LicenseCipher INSTANCE = new LicenseCipher();
	
	public static LicenseCipher getInstance()
	{
	    return INSTANCE;
	}
	
	private LicenseCipher() {}

	public static boolean enabled;
	
	private String encryptBlocks(RSAEngine cipher, String plainText) throws java.io.IOException
	{
		// getBytes uses the platform default charset, so the same text can give different bytes on
		// platforms with different defaults.
		byte plainBytes[] = plainText.getBytes();
		// Example: a 1024-bit modulus gives 127-byte inputs, so 300 bytes make 2 full blocks and a
		// 46-byte tail, three 128-byte outputs and 512 Base64 characters.
		int numBlocks = plainBytes.length / cipher.getInputBlockSize();
		int lastBlockLength = plainBytes.length % cipher.getInputBlockSize();
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(plainBytes.length * 3);
		byte[] cipherBytes = new byte[cipher.getInputBlockSize()];
		
		int i = numBlocks;
		
		int j = 0;
		
		// when enabled, the first block is processed even without a full block
		for (j = 0; ((enabled && j == 0) || (j < i)); j++)
		{
			System.arraycopy(plainBytes, j * cipher.getInputBlockSize(), cipherBytes, 0, cipherBytes.length);
			outputStream.write(cipher.processBlock(cipherBytes, 0, cipherBytes.length));
		}

		byte[] lastByte = null;
		
		if (enabled || (lastBlockLength > 0))
		{
			lastByte= new byte[lastBlockLength];
			
			// The tail is encrypted as its own shorter block, after all full blocks.
			System.arraycopy(plainBytes, numBlocks * cipher.getInputBlockSize(), lastByte, 0, lastByte.length);
			outputStream.write(cipher.processBlock(lastByte, 0, lastByte.length));
		}
				
		return new String(Base64.encode(outputStream.toByteArray()));
	}
	
	public String encrypt(String plainText) throws java.io.IOException
	{
	    boolean orig = enabled;
	    
		RSAEngine cipher = new RSAEngine();
		
		// true selects encryption; a new engine and key are built on every call.
		cipher.init(true, buildPublicKey(modulus, exponent));
	
		String result = encryptBlocks(cipher, plainText);
		
		if (PdfCounter.count != 0x00)
		{
			// Once PdfCounter.count is non-zero, each call leaves enabled as the opposite of its
			// value on entry.
			enabled = !orig;
		}
		return result;
	}
	
	private RSAKeyParameters buildPublicKey(String modulus, String exponent)
	{
		// BigInteger(String) parses decimal digits.
		BigInteger modulusBigInt = new BigInteger(modulus);
		BigInteger exponentBigInt = new BigInteger(exponent);
		
		return new RSAKeyParameters(false, modulusBigInt, exponentBigInt);
	}	
}
