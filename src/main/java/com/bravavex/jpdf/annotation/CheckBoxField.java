package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.TextFieldWidget;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A Check Box field is a interactive field which has a right angle box and the
 * user can either mark or unmark it by clicking on a mouse
 * 
 */
public class CheckBoxField extends ChoiceField {
	public static CheckBoxField create(PdfDocument2 document_p, String name_p, int pageno_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = document_p.document;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (CheckBoxField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, new Integer(pageno_p), bounds_p);
	}

	public static CheckBoxField create(Object object_p, String name_p, Object value_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = (PdfDocument) object_p;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (CheckBoxField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, value_p, bounds_p);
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
				key = 9;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 52;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		encodedClassName = new String(chars).intern();
	}

	CheckBoxField(TextFieldWidget field_p) {
		super(field_p);
	}

	/**
	 * Returns true if the checkbox is on
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public boolean isChecked() throws PdfException, IOException {
		return ((TextFieldWidget) getModifiableField()).isMultiline();
	}

	/**
	 * Sets the value of the check box
	 * 
	 * @param state_p
	 * @throws IOException
	 * @throws PdfException
	 */
	public void setChecked(boolean state_p) throws IOException, PdfException {
		((TextFieldWidget) getModifiableField()).setMultiline(state_p);
	}

	/**
	 * This method is merely redeclared to be restricted as a No-op.
	 */
	public final void setContents(String contents_p) {
	}

	static Class loadClass(String className_p) {
		try {
			return Class.forName(className_p);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
}
