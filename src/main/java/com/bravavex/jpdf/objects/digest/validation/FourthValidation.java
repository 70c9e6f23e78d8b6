package com.bravavex.jpdf.objects.digest.validation;

import java.util.Calendar;

import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;

/**
 * Fourth step of a signature validation: the signing time. Warns when it
 * lies in the future.
 */
public final class FourthValidation {

	private FourthValidation() {
	}

	public static void apply(SignatureWidget widget, TokenList list) {
		try {
			PdfSignature signature = (PdfSignature) widget.getAppearance();
			Calendar time = signature.getSigningTime();
			list.add(time.after(Calendar.getInstance()) ? Token.WARNING : Token.PASSED, time.getTime().toString());
		} catch (Exception e) {
			list.add(Token.FAILED, e.toString());
		}
	}
}
