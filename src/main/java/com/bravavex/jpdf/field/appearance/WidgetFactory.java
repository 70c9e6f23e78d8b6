package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException2;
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
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.util.PdfDictionary;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class WidgetFactory extends PdfAnnotation implements FieldFactory {
	private static final WidgetFactory INSTANCE;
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
		return object == null ? null : wrap((FormField) object);
	}

	public BasePage createWidget(final PdfDocument document,
		final Class clazz, final PdfDictionary dict) throws PdfException,
		IOException
	{
		FormField field = null;
		try {
			final PageStyle size = document.getPageSize();
			if (!size.isDashed()) {
				throw new PdfException(lookupKeys[2]);
			}
			final String formName = (String) dict.get(lookupKeys[5]);

			try {
				field = document.getMetadata(true).findField(formName);
				// a field with this name already exists
				throw new PdfException(new StringBuffer().append(
					lookupKeys[1])
					.append(formName)
					.append('"')
					.toString());
			}
			catch (final PdfFormatException2 e) {
				AnnotationList fields = document.getParser().getCatalog()
					.getFieldList();
				if (fields == null) {
					fields = new AnnotationList();
					document.updateObject(fields);
					fields.init();
					document.getParser().getCatalog()
						.setFieldList(fields);
				}

				field = (FormField) clazz.newInstance();
				document.updateObject(field);
				field.setName(new PdfString(formName));
				fields.add(field);

				final Integer index = (Integer) dict.get(lookupKeys[0]);
				final PdfPage pageObj;
				if (index != null) {
					pageObj = document.getPageTree(true)
						.getPageObject(index.intValue());
				} else {
					pageObj = (PdfPage) dict.get(lookupKeys[4]);
				}

				if (pageObj != null) {
					pageObj.addAnnotation(field);
				}
				if (pageObj instanceof PageDictionary) {
					field.setPage((PageDictionary) pageObj);
				}

				final Rectangle2D rect = (Rectangle2D) dict.get(lookupKeys[3]);
				if (rect != null && pageObj != null) {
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
}
