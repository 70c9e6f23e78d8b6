/*
 * Gives typed access to go-to action entries. Each getter fetches its key through getTyped with
 * the NAMED_ACTION code and casts the result to NamedAction. Type identity is the code 260.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

public final class GoToAction extends Action2{
	public static boolean isGoToAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	// Only 260 matches, so a plain Action2 (258) returns false here.
	i = i == 260 ? 1 : 0;
	return (i & 1) != 0;}

	public GoToAction() {
		super();
	}
	private GoToAction(GoToAction goToAction) {
		super(goToAction);
	}
	public PdfObject copy() {
		return new GoToAction(this);
	}

	/**
	 * The cast throws ClassCastException if the typed entry is not a NamedAction.
	 */
	public NamedAction getDestinationArray() throws PdfException,IOException{
		return (NamedAction)getTyped(PdfKeys.DESTINATION_ARRAY, Codes.NAMED_ACTION);
	}


	public NamedAction getPage()throws PdfException,
			IOException{
		return (NamedAction)getTyped(PdfKeys.PAGE, Codes.NAMED_ACTION);
	}


	public NamedAction getNamedDestination()throws PdfException,
			IOException{
		return (NamedAction)getTyped(PdfKeys.NAMED_DESTINATION, Codes.NAMED_ACTION);
	}

	public NamedAction getFileSpec()throws PdfException,
			IOException{
		return (NamedAction)getTyped(PdfKeys.FILE_SPEC, Codes.NAMED_ACTION);
	}

	/**
	 * Replaces the inherited 258, so isAction rejects this class and isGoToAction accepts it.
	 */
	public int getTypeCode() {
		return 260;
	}

}
