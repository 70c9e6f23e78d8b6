package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.PdfHighlightAnnotation;
import com.bravavex.jpdf.forms.FormEditor;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Each text field acts as an input source from user for some key
 * 
 */
public class TextField2 extends PdfAnnotation {
	/**
	 * MODE for display text field
	 */
	public final static int DISPLAY_MODE = 0;
	/**
	 * MODE for Default Value
	 */
	public final static int DEFAULT_MODE = 1;
	/**
	 * MODE for value Typed by user
	 */
	public final static int VALUE_MODE = 2;
	/**
	 * MODE for value the user is typing
	 */
	public final static int TYPE_MODE = 3;

	public static TextField2 create(PdfDocument2 document_p, String name_p, int pageno_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = document_p.document;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (TextField2) PdfAnnotation.createAnnotation(document, annotationClass, name_p, new Integer(pageno_p), bounds_p);
	}

	public static TextField2 create(Object object_p, String name_p, Object value_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = (PdfDocument) object_p;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (TextField2) PdfAnnotation.createAnnotation(document, annotationClass, name_p, value_p, bounds_p);
	}

	static Class cachedClass = null;
	private static final String encodedClassName;

	static {
		// XOR-decodes the stored string with a five-value key
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 119;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		encodedClassName = new String(chars).intern();
	}

	TextField2(PdfHighlightAnnotation annotation_p) {
		super(annotation_p);
	}

	/**
	 * Returns the value of this text field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public String getValueText() throws PdfException, IOException {
		return resolveString(VALUE_MODE);
	}

	public int getFlags2() throws PdfException, IOException {
		return ((FormField) getField()).getFlags();
	}

	/**
	 * Returns an appearance for the text field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public ObjectWrapper getAppearanceFor() throws PdfException, IOException {
		return (ObjectWrapper) convertObject(((PdfHighlightAnnotation) getField()).getAppearanceFor());
	}

	/**
	 * Returns the appearance of the text field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public ObjectWrapper getAppearance() throws PdfException, IOException {
		return (ObjectWrapper) convertObject(((PdfHighlightAnnotation) getField()).getAppearance());
	}

	/**
	 * returns the text specified as default value for this text field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public String getDefaultText() throws PdfException, IOException {
		return resolveString(DEFAULT_MODE);
	}

	/**
	 * rendition textual equivalent of the text diaplyed in the text field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public String getDisplayText() throws PdfException, IOException {
		return resolveString(DISPLAY_MODE);
	}

	/**
	 * Writes the value of this text field
	 * 
	 * @param value_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setValueText(String value_p) throws PdfException, IOException {
		writeText(value_p, VALUE_MODE);
	}

	private void writeText(String value_p, int MODE) throws PdfException, IOException {
		FormEditor acroForm_l = getModifiableField().getDocument().getMetadata();
		FormEditor writer_l = acroForm_l;
		writer_l.setFieldOption((FormField) getModifiableField(), value_p, MODE);
	}

	/**
	 * Sets the maximum length of the text which the textfield will allow to be
	 * accepted
	 * 
	 * @param length_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setMaxLength(int length_p) throws PdfException, IOException {
		((FormField) getModifiableField()).setMaxLength(length_p);
	}

	/**
	 * Sets the appearance of the text field
	 * 
	 * @param appearance_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setAppearance(ObjectWrapper appearance_p) throws PdfException, IOException {
		((PdfHighlightAnnotation) getField()).setAppearance((PdfObject) convertObject(appearance_p));
	}

	/**
	 * Writes the default value of this text field
	 * 
	 * @param value_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setDefaultText(String value_p) throws PdfException, IOException {
		writeText(value_p, DEFAULT_MODE);
	}

	/**
	 * Writes the display text of this text field
	 * 
	 * @param value_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setDisplayText(String value_p) throws PdfException, IOException {
		writeText(value_p, DISPLAY_MODE);
	}

	static Class loadClass(String className_p) {
		try {
			return Class.forName(className_p);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
}
