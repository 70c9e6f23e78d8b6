package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.PdfCircleAnnotation;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Radio Buttons are similar to the Check Box field , but these are used in a
 * group, where only one button can be selected at a time
 * 
 */
public class RadioField extends ChoiceField {
	public static RadioField create(PdfDocument2 document_p, String name_p, int pageno_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = document_p.document;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (RadioField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, new Integer(pageno_p), bounds_p);
	}

	public static RadioField create(Object object_p, String name_p, Object value_p, Rectangle2D bounds_p) throws PdfException, IOException {
		PdfDocument document = (PdfDocument) object_p;
		Class annotationClass = cachedClass;
		if (PdfAnnotation.lookupMode == 0) {
			if (annotationClass == null) {
				annotationClass = loadClass(encodedClassName);
				cachedClass = annotationClass;
			}
		}
		return (RadioField) PdfAnnotation.createAnnotation(document, annotationClass, name_p, value_p, bounds_p);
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
				key = 82;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 11;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		encodedClassName = new String(chars).intern();
	}

	RadioField(PdfCircleAnnotation annotation_p) {
		super(annotation_p);
	}

	/**
	 * Checks whether the button is marked(selected) or not. It returns ture if
	 * selected false otherwise
	 */
	public boolean isSelected() {
		return ((PdfCircleAnnotation) getField()).isSelected();
	}

	/**
	 * Sets the selection state of the radio buttons. Setting true makes the
	 * radiobutton to be selected and false to be de-selected
	 * 
	 * @param selected_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setSelected(boolean selected_p) throws PdfException, IOException {
		((PdfCircleAnnotation) getModifiableField()).setSelected(selected_p);
	}

	static Class loadClass(String className_p) {
		try {
			return Class.forName(className_p);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
}
