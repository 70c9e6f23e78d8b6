package com.bravavex.jpdf.objects.digest.validation;

import java.security.cert.X509Certificate;

import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;

/**
 * Second step of a signature validation: the signer's certificate was
 * valid at the signing time. Labelled with the certificate's subject.
 */
public final class SecondValidation {

	private SecondValidation() {
	}

	public static void apply(SignatureWidget widget, TokenList list) {
		try {
			PdfSignature signature = (PdfSignature) widget.getAppearance();
			X509Certificate certificate = signature.getSignerCertificates()[0];
			boolean valid = signature.isCertificateValid(certificate, null, signature.getSigningTime().getTime());
			list.add(valid ? Token.PASSED : Token.FAILED, certificate.getSubjectX500Principal().getName());
		} catch (Exception e) {
			list.add(Token.FAILED, e.toString());
		}
	}
}
