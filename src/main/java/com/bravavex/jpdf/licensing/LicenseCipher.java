package com.bravavex.jpdf.licensing;

import com.bravavex.crypto.AsymmetricCipher;
import com.bravavex.crypto.CipherKey;
import com.bravavex.crypto.TextEncoder;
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
	
	private String encryptBlocks(AsymmetricCipher cipher, String plainText) throws java.io.IOException
	{
		byte plainBytes[] = plainText.getBytes();
		int numBlocks = plainBytes.length / cipher.getBlockSize();
		int lastBlockLength = plainBytes.length % cipher.getBlockSize();
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(plainBytes.length * 3);
		byte[] cipherBytes = new byte[cipher.getBlockSize()];
		
		int i = numBlocks;
		
		int j = 0;
		
		// when enabled, the first block is processed even without a full block
		for (j = 0; ((enabled && j == 0) || (j < i)); j++)
		{
			System.arraycopy(plainBytes, j * cipher.getBlockSize(), cipherBytes, 0, cipherBytes.length);
			outputStream.write(cipher.process(cipherBytes, 0, cipherBytes.length));
		}

		byte[] lastByte = null;
		
		if (enabled || (lastBlockLength > 0))
		{
			lastByte= new byte[lastBlockLength];
			
			System.arraycopy(plainBytes, numBlocks * cipher.getBlockSize(), lastByte, 0, lastByte.length);
			outputStream.write(cipher.process(lastByte, 0, lastByte.length));
		}
				
		return new String(TextEncoder.encode(outputStream.toByteArray()));
	}
	
	public String encrypt(String plainText) throws java.io.IOException
	{
	    boolean orig = enabled;
	    
		AsymmetricCipher cipher = new AsymmetricCipher();
		
		cipher.init(true, buildPublicKey(modulus, exponent));
	
		String result = encryptBlocks(cipher, plainText);
		
		if (PdfCounter.count != 0x00)
		{
			enabled = !orig;
		}
		return result;
	}
	
	private CipherKey buildPublicKey(String modulus, String exponent)
	{
		BigInteger modulusBigInt = new BigInteger(modulus);
		BigInteger exponentBigInt = new BigInteger(exponent);
		
		return new CipherKey(false, modulusBigInt, exponentBigInt);
	}	
}
