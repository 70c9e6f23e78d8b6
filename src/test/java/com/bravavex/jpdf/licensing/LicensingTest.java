package com.bravavex.jpdf.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The e-mail validation of the licensing code, and the licence cipher without its hidden key.
 */
public class LicensingTest {

	@Test
	public void validatorAcceptsAddresses() {
		String[] valid = { "user@example.com", "First.Last@mail.example.org", "a_b-1@host.de" };
		for (String address : valid) {
			try {
				AddressValidator.validate(address);
			} catch (Exception rejected) {
				fail(address);
			}
		}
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
				// the validator's own refusal, not a fault of the parser
				assertEquals(address, Exception.class, expected.getClass());
			}
		}
	}

	@Test(expected = NumberFormatException.class)
	public void cipherFailsWithoutItsHiddenPublicKey() throws Exception {
		LicenseCipher.getInstance().encrypt("request");
	}
}
