/*
 * Singleton factory that creates, wraps, lists and removes form-field widgets of a document.
 * create checks the document's capabilities and rejects a name already in the form. It then
 * instantiates the requested field class and registers it in the document and in the form's field
 * list, which is created on demand. Finally it attaches the field to a page with a transformed
 * rectangle and leaves it hidden. listAnnotations and removeAnnotation walk every page's
 * annotation array, while fromObject and toObject convert between field objects and their
 * wrappers.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.page.PageStyle;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.util.PdfDictionary;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class WidgetFactory extends PdfAnnotation implements FieldFactory {
	private static final WidgetFactory INSTANCE;
	/**
	 * Six strings built once by the static initializer. Indexes 0, 3, 4 and 5 are keys read from
	 * the create dictionary, and indexes 1 and 2 begin error messages.
	 */
	private static final java.lang.String[] lookupKeys;

	static {
		// decodes the stored lookup keys and messages
		final java.lang.String[] keys = new java.lang.String[6];
		final java.lang.String[] encoded = { "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0:
						key = 41;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 125;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 94;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			keys[index] = new java.lang.String(chars).intern();
		}
		lookupKeys = keys;
		INSTANCE = new WidgetFactory();
	}

	public static WidgetFactory getInstance() {
		return INSTANCE;
	}

	private WidgetFactory() {
		super(null);
	}

	@Override
	public BasePage fromObject(final PdfObject object) {
		// A non-null argument must be a FormField; any other type fails the cast.
		return object == null ? null : wrapAnnotation((FormField) object);
	}

	public BasePage create(final PdfDocument document,
		final Class clazz, final PdfDictionary dict) throws PdfException,
		IOException
	{
		FormField field = null;
		try {
			final PageStyle size = document.getCryptoCapabilities();
			// Creation is refused with a PdfException unless the document's capabilities report
			// isDashed.
			if (!size.isDashed()) {
				throw new PdfException(lookupKeys[2]);
			}
			final String formName = (String) dict.get(lookupKeys[5]);

			try {
				// The lookup serves as an existence test. A returned field means the name is
				// taken, and the method fails. A PdfFormatException means the name is free, and
				// creation continues in the catch block.
				field = document.getMetadata(true).getFieldByName(formName);
				// a field with this name already exists
				throw new PdfException(new StringBuffer().append(
					lookupKeys[1])
					.append(formName)
					.append('"')
					.toString());
			}
			catch (final PdfFormatException e) {
				AnnotationList fields = document.getParser().getResources()
					.getFields();
				// The form's field list is created lazily and registered with the document before
				// init and before it is attached to the resources.
				if (fields == null) {
					fields = new AnnotationList();
					document.registerObject(fields);
					fields.init();
					document.getParser().getResources()
						.setFields(fields);
				}

				// The class needs an accessible no-argument constructor; the reflection exceptions
				// are rethrown below as PdfException carrying only their message.
				field = (FormField) clazz.newInstance();
				document.registerObject(field);
				field.setName(new PdfString(formName));
				fields.add(field);

				// A page index takes precedence over a page object in the dictionary. With
				// neither, the field gets no page and no rectangle.
				final Integer index = (Integer) dict.get(lookupKeys[0]);
				final PdfPage pageObj;
				if (index != null) {
					pageObj = document.getPageTree(true)
						.getPage(index.intValue());
				} else {
					pageObj = (PdfPage) dict.get(lookupKeys[4]);
				}

				if (pageObj != null) {
					pageObj.addAnnotation(field);
				}
				if (pageObj instanceof PdfPage) {
					field.setPage((PdfPage) pageObj);
				}

				final Rectangle2D rect = (Rectangle2D) dict.get(lookupKeys[3]);
				if (rect != null && pageObj != null) {
					// The rectangle is mapped through the page transform and the bounding box of
					// the result is stored, so a transform with rotation still yields an
					// axis-aligned rectangle.
					final Rectangle2D bounds = pageObj.getTransform()
						.createTransformedShape(rect).getBounds2D();
					field.setRect(new PdfRectangle(bounds));
				}
				field.setHidden(true);
			}
		}
		catch (final InstantiationException e) {
			throw new PdfException(e.getMessage());
		}
		catch (final IllegalAccessException e) {
			throw new PdfException(e.getMessage());
		}
		return fromObject(field);
	}

	@Override
	public PdfObject toObject(final BasePage page) {
		return unwrap(page);
	}

	/**
	 * @return the wrappers of the field widgets on the pages of the document
	 */
	public java.util.List listAnnotations(final PdfDocument document) throws PdfException, IOException {
		final java.util.ArrayList list = new java.util.ArrayList();
		final com.bravavex.jpdf.objects.PdfPageLink pages = document.getParser().getResources().getPageTreeRoot();
		// Pages are fetched by 1-based position, so i + 1 runs from 1 to the page count.
		for (int i = 0; pages != null && i < pages.getCount(); i++) {
			final com.bravavex.jpdf.objects.PdfArray annots = pages.getPageAt(i + 1).getAnnotations();
			for (int j = 0; annots != null && j < annots.size(); j++) {
				final PdfObject annot = annots.getTyped(j, com.bravavex.jpdf.parse.Codes.ANNOTATION);
				final BasePage wrapper = annot instanceof FormField ? fromObject(annot) : null;
				if (wrapper != null)
					list.add(wrapper);
			}
		}
		return list;
	}

	/**
	 * Removes the widgets of the named field from the pages and the field from the form.
	 */
	public void removeAnnotation(final PdfDocument document, final String name) throws PdfException, IOException {
		final com.bravavex.jpdf.objects.PdfPageLink pages = document.getParser().getResources().getPageTreeRoot();
		for (int i = 0; pages != null && i < pages.getCount(); i++) {
			final com.bravavex.jpdf.objects.PdfArray annots = pages.getPageAt(i + 1).getAnnotations();
			// Walking backwards means removeAt(j) shifts only indexes already visited.
			for (int j = annots == null ? -1 : annots.size() - 1; j >= 0; j--) {
				final PdfObject annot = annots.getTyped(j, com.bravavex.jpdf.parse.Codes.ANNOTATION);
				// A widget matches when its contents equal the name; a null name removes no
				// widget.
				if (annot instanceof FormField && name != null && name.equals(((FormField) annot).getContents()))
					annots.removeAt(j);
			}
		}
		final FormField field = new com.bravavex.jpdf.forms.FieldTree(document).lookup(name);
		final AnnotationList form = document.getParser().getResources().getFields();
		if (field != null && form != null)
			form.removeField(field.getParent() == null ? field : field.getParent());
	}
}
