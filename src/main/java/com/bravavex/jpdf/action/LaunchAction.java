/*
 * Launch action that reads its file name directly and redirects two inherited getters to other
 * keys. Type identity is the code 259.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

public final class LaunchAction extends Action2{
	public static boolean isLaunchAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	i = i == 259 ? 1 : 0;
	// Only 259 matches, so Action2 (258) and GoToAction (260) return false.
	return (i & 1) != 0;}

	public LaunchAction() {
		super();
	}
	private LaunchAction(LaunchAction launchAction) {
		super(launchAction);
	}
	public PdfObject copy() {
		return new LaunchAction(this);
	}
	/*
	 * Get the file name for this launch action
	 *
	 */
	public PdfString getFileName()throws PdfException,
			IOException{
		// Uses plain get with a cast instead of getTyped, so an entry of another type throws
		// ClassCastException.
		return (PdfString)get( PdfKeys.FILE_NAME );
	}

	// reads the file spec entry instead of the inherited key
	public FormField getFirst() throws PdfException, IOException{
		return (FormField)getTyped(PdfKeys.FILE_SPEC, Codes.ACTION);
	}


	/**
	 * Overrides the inherited getter to read TITLE instead of ANNOTATION.
	 */
	public FormField getAnnotation()throws PdfException,
			IOException{
		return (FormField)getTyped( PdfKeys.TITLE, Codes.ACTION);
	}

	public int getTypeCode() {
		return 259;
	}


}
