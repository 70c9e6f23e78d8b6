package com.bravavex.jpdf.licensing;

import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The e-mail validation of the licensing code, and the licence cipher without its hidden key.
 */
public class LicensingTest {

	@Test
	public void validatorAcceptsAddresses() throws Exception {
		AddressValidator.validate("user@example.com");
		AddressValidator.validate("First.Last@mail.example.org");
		AddressValidator.validate("a_b-1@host.de");
	}

	@Test
	public void validatorRejectsAddresses() {
		String[] invalid = { "user@com", "user.example.com", "@example.com", "user@example.", "us er@example.com",
				"user@@example.com" };
		for (String address : invalid) {
			try {
				AddressValidator.validate(address);
				fail(address);
			} catch (Exception expected) {
			}
		}
	}

	@Test(expected = NumberFormatException.class)
	public void cipherFailsWithoutItsHiddenPublicKey() throws Exception {
		LicenseCipher.getInstance().encrypt("request");
	}
}
