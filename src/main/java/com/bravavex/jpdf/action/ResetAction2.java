/*
 * Marks a dictionary as a reset action. initialize runs the FormField setup first and then sets
 * the RESET_ACTION_TYPE attribute, and the code 2320 identifies the class.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/*
 * An action without entries of its own.
 */
public final class ResetAction2 extends FormField{
	public static boolean isResetAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	// Only the exact code 2320 matches.
	i = i == 2320 ? 1 : 0;
	return (i & 1) != 0;}

	public ResetAction2() {
		super();
	}
	private ResetAction2(ResetAction2 resetAction) {
		super(resetAction);
	}
	public PdfObject copy() {
		return new ResetAction2(this);
	}


	public int getTypeCode() {
		return 2320;
	}

	public void initialize()throws PdfException,IOException{
		super.initialize();
		// Runs after super.initialize so that the reset attribute is applied once the base setup
		// is done.
		setAttribute(PdfKeys.RESET_ACTION_TYPE);
	}

}
