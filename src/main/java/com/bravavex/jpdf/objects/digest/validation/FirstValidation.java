package com.bravavex.jpdf.objects.digest.validation;

import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;

/**
 * First step of a signature validation: the signed byte ranges of the
 * document still match the signature. Labelled with the signer's name.
 */
public final class FirstValidation {

	private FirstValidation() {
	}

	public static void apply(SignatureWidget widget, TokenList list) {
		try {
			PdfSignature signature = (PdfSignature) widget.getAppearance();
			String name = signature.getName() == null ? "" : signature.getName().toString();
			list.add(signature.verify() ? Token.PASSED : Token.FAILED, name);
		} catch (Exception e) {
			list.add(Token.FAILED, e.toString());
		}
	}
}
