package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;
import java.net.URL;

/*
 * An action holding a stream with a URL.
 */
public final class UriAction3 extends FormField{
	public static boolean isUriAction(PdfObject object)

	{int i;
	i = object.getTypeCode();
	i = i == 2308 ? 1 : 0;
	return (i & 1) != 0;}

	public UriAction3() {
		super();
	}
	private UriAction3(UriAction3 uri) {
		super(uri);
	}
	public PdfObject copy() {
		return new UriAction3(this);
	}

	/*
	 * Get the URI stream for this action, or null if there is none
	 *
	 */
	public PdfStream2 getUri()throws PdfException,IOException{
		if( !(hasKey(PdfKeys.FILE)) )
			return null;
		return (PdfStream2)getTyped( PdfKeys.FILE, Codes.STREAM);
	}

	public int getTypeCode() {
		return 2308;
	}


	public void initialize()throws PdfException,IOException{
		super.initialize();
		setAttribute(PdfKeys.URI_ACTION_TYPE);
	}


	public void setUri(PdfStream2 uriStream)
			throws PdfException,IOException{
		put(PdfKeys.FILE,uriStream);
	}

	/*
	 * Set the URI from its string form.
	 *
	 */
	public void setUriString(String uriString)
			throws PdfException,IOException{
		PdfStream2 urlStream = new PdfStream2();
		urlStream.setUrl(new URL(uriString));
		setUri(urlStream);
	}

}
