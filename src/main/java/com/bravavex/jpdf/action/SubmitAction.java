package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.net.URL;

/*
 * An action holding a target string and an appending flag.
 */
public final class SubmitAction extends FormField{
	public static boolean matchesType(PdfObject object)

	{int i;
	i = object.getTypeCode();
	i = i == 2309 ? 1 : 0;
	return (i & 1) != 0;}

	public SubmitAction() {
		super();
	}
	private SubmitAction(SubmitAction submitAction) {
		super(submitAction);
	}
	public PdfObject copy() {
		return new SubmitAction(this);
	}

	public int getTypeCode() {
		return 2309;
	}

	/*
	 * Get the target of this action
	 */
	public PdfString getTarget()
			throws IOException, PdfException{
		return (PdfString)getObject( PdfKeys.TARGET );
	}

	public void initialize()throws PdfException,IOException{
		super.initialize();
		setAttribute(PdfKeys.SUBMIT_ACTION);
	}


	/*
	 * Get the appending flag; false if it is not set
	 *
	 */
	public boolean isAppending()
			throws PdfException, IOException {
		boolean appending = false;
		if(hasKey(PdfKeys.APPENDING)){
			appending = ((PdfBoolean)getObject(PdfKeys.APPENDING)).getValue();
		}
		return appending;
	}

	/*
	 * Set the appending flag
	 *
	 * value is the new flag value
	 */
	public void setAppending(boolean value)
			throws PdfException,
			IOException {
		PdfBoolean appending = new PdfBoolean(value);
		put(PdfKeys.APPENDING, appending);
	}

	public void setTarget(PdfString target)
			throws IOException, PdfException{
		put( PdfKeys.TARGET, target);
	}

	public void setTargetUrl(URL url)
			throws IOException, PdfException{
		PdfString target = new PdfString(url.toString());
		setTarget(target);
	}

}
