/*
 * Gives typed access to the remote file and new-window entries of a remote go-to action, casting
 * each result to NamedAction. Type identity is the code 261.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

public final class GoToRemoteAction extends Action2{
	public static boolean isGoToRemoteAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	i = i == 261 ? 1 : 0;
	// Only 261 matches, so neither Action2 (258) nor GoToAction (260) passes.
	return (i & 1) != 0;}

	public GoToRemoteAction() {
		super();
	}
	private GoToRemoteAction(GoToRemoteAction remoteAction) {
		super(remoteAction);
	}
	public PdfObject copy() {
		return new GoToRemoteAction(this);
	}

	/**
	 * Reads REMOTE_FILE through the NAMED_ACTION code, and the cast fails on any other resulting
	 * type.
	 */
	public NamedAction getFile()throws PdfException,
			IOException{
		return (NamedAction)getTyped( PdfKeys.REMOTE_FILE, Codes.NAMED_ACTION);
	}


	public NamedAction getNewWindow() throws PdfException,
			IOException{
		return (NamedAction)getTyped( PdfKeys.NEW_WINDOW, Codes.NAMED_ACTION);
	}

	/**
	 * Replaces the inherited 258, so isAction returns false for this class.
	 */
	public int getTypeCode() {
		return 261;
	}

}
