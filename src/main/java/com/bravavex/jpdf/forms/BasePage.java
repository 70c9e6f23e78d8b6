package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.FieldLoader;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Base of the high-level wrappers: holds the low-level object a wrapper stands for.
 * Changes go through {@link #getEditableTarget()}, which marks the object modified.
 */
public abstract class BasePage {

	private PdfObject target;

	protected BasePage(PdfObject target) {
		this.target = target;
	}

	/**
	 * @return the object this wrapper stands for
	 */
	protected PdfObject getTarget() throws IOException, PdfException {
		return target;
	}

	protected PdfObject getNode() {
		return target;
	}

	protected PdfObject getObject() {
		return target;
	}

	protected PdfObject getField() {
		return target;
	}

	protected PdfObject getWidget() {
		return target;
	}

	protected PdfObject getAppearanceObject() {
		return target;
	}

	protected PdfObject getFieldObject() {
		return target;
	}

	/**
	 * @return the object, marked modified so that it is written with the document
	 */
	protected PdfObject getEditableTarget() throws IOException, PdfException {
		target.setModified(true);
		return target;
	}

	protected PdfObject getModifiableField() throws IOException, PdfException {
		return getEditableTarget();
	}

	protected PdfObject getEditableObject() throws IOException, PdfException {
		return getEditableTarget();
	}

	/**
	 * @return the object of a wrapper, or null
	 */
	protected static PdfObject unwrap(BasePage page) {
		return page == null ? null : page.target;
	}

	/**
	 * @return the object of a wrapper, or null
	 */
	protected PdfObject convert(BasePage page) {
		return unwrap(page);
	}

	/**
	 * @return the wrapper of an object: actions, form fields and destination operators have one; else null
	 */
	protected BasePage convert(PdfObject object) {
		if (object instanceof com.bravavex.jpdf.action.FormField)
			return FieldLoader.getInstance().fromObject(object);
		if (object instanceof com.bravavex.jpdf.objects.form.FormField)
			return com.bravavex.jpdf.field.appearance.WidgetFactory.getInstance().fromObject(object);
		if (object instanceof com.bravavex.jpdf.pdfobject.PdfRealObject)
			return new ObjectCache.ConstructorFactory(com.bravavex.jpdf.operators.NamedOperator.class).fromObject(object);
		if (object instanceof com.bravavex.jpdf.pdfobject.PdfIntegerObject)
			return new ObjectCache.ConstructorFactory(com.bravavex.jpdf.operators.IndexedOperator.class).fromObject(object);
		return null;
	}

	protected PdfObject convertObject(BasePage page) {
		return unwrap(page);
	}

	protected BasePage convertObject(PdfObject object) {
		return convert(object);
	}
}
