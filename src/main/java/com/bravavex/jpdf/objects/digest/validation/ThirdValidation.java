package com.bravavex.jpdf.objects.digest.validation;

import java.security.cert.X509Certificate;

import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;
import com.bravavex.jpdf.viewer.Settings;

/**
 * Third step of a signature validation: the signer's certificate chain
 * leads to a trusted certificate of the viewer's key store. Passes with
 * the signer's issuer; otherwise warns with the certificate at which the
 * chain could not be followed.
 */
public final class ThirdValidation {

	private ThirdValidation() {
	}

	public static void apply(SignatureWidget widget, TokenList list) {
		try {
			PdfSignature signature = (PdfSignature) widget.getAppearance();
			X509Certificate untrusted = signature.findSigningCertificate(Settings.load().loadKeyStore(), null);
			if (untrusted == null) {
				list.add(Token.PASSED, signature.getSignerCertificates()[0].getIssuerX500Principal().getName());
			} else {
				list.add(Token.WARNING, untrusted.getSubjectX500Principal().getName());
			}
		} catch (Exception e) {
			list.add(Token.FAILED, e.toString());
		}
	}
}
