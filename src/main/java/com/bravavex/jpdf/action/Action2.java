/*
 * Reads and writes the action entries of a PDF dictionary. Each getter fetches one key through
 * getTyped with the ACTION code and casts the result to FormField. Type identity rests on the
 * integer from getTypeCode: isAction compares it with 258, so subclasses that override the code
 * are not matched.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/*
 * Dictionary whose entries are actions, each under its own key.
 */
public class Action2 extends PdfDictionary{
	public static boolean isAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	// Only an exact 258 passes, so a GoToAction (260) or LaunchAction (259) gives false, because
	// the test is on the code and not on the class.
	i = i == 258 ? 1 : 0;
	return (i & 1) != 0;}

	public Action2() {
		super();
	}
	/**
	 * Protected so that the private copy constructors of subclasses can chain through it to the
	 * PdfDictionary copy.
	 */
	protected Action2(Action2 action) {
		super(action);
	}
	/**
	 * Subclasses override copy so that the copy keeps their runtime class and type code.
	 */
	public PdfObject copy() {
		return new Action2(this);
	}

	/**
	 * Each getter casts the typed result to FormField, so an entry that resolves to another type
	 * throws ClassCastException.
	 */
	public FormField getNext() throws PdfException, IOException {
		return (FormField)getTyped(PdfKeys.NEXT, Codes.ACTION);
	}

	public FormField getNextArray()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.NEXT_ARRAY, Codes.ACTION);
	}


	public FormField getParent() throws PdfException, IOException {
		return (FormField)getTyped( PdfKeys.PARENT, Codes.ACTION);
	}

	public FormField getPrevious()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.PREVIOUS, Codes.ACTION);
	}

	public FormField getSubAction()throws PdfException,
			IOException{
		return (FormField) getTyped( PdfKeys.SUB_ACTION, Codes.ACTION);
	}

	public FormField getDestination()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.DESTINATION, Codes.ACTION);
	}

	public FormField getFirst()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.FIRST, Codes.ACTION);
	}

	public FormField getLast()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.LAST, Codes.ACTION);
	}

	public FormField getChildren()throws PdfException,
			IOException{
		return (FormField)getTyped(PdfKeys.CHILDREN, Codes.ACTION);
	}


	public FormField getAnnotation() throws PdfException, IOException{
		return (FormField)getTyped(PdfKeys.ANNOTATION, Codes.ACTION);
	}

	/**
	 * GoToAction, GoToRemoteAction and LaunchAction override this value, and it is the only thing
	 * isAction tests.
	 */
	public int getTypeCode() {
		return 258;
	}


	/**
	 * Writes under SUB_ACTION, the same key that getSubAction reads back.
	 */
	public void setSubAction(FormField action) throws PdfException, IOException {
		put( PdfKeys.SUB_ACTION, action);
	}

}
