/*
 * Base of the form wrappers: it holds a FormField through BasePage and adds parent handling, text
 * conversion and the choice of a concrete wrapper for a field. wrap tests a field against each
 * supported type in a fixed order and builds the matching wrapper. getChild uses wrap on the
 * field's parent. The public static guardFlag is shared by every wrapper. Subclasses copy it into
 * a local at method entry and skip their null checks and lazy class loading when it is set.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.ArrayAction;
import com.bravavex.jpdf.action.ChoiceField;
import com.bravavex.jpdf.action.ChoiceField2;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.action.FormField2;
import com.bravavex.jpdf.action.NamedAction;
import com.bravavex.jpdf.action.SubmitAction;
import com.bravavex.jpdf.action.UriAction2;
import com.bravavex.jpdf.action.UrlSpec;

import java.io.IOException;

public abstract class ObjectWrapper extends BasePage
{
    /**
     * Mutable global state read by all wrappers; changing it alters every load and accessor that
     * consults it.
     */
    public static boolean guardFlag;

    /**
     * Casts the wrapped object to FormField.
     */
    protected static FormField unwrap(ObjectWrapper objectWrapper) {
        return (FormField) objectWrapper.getObject();
    }

    protected ObjectWrapper(FormField field)
    {
        super(field);
    }

    // Picks the wrapper class that matches the concrete field type, or null if none does
    protected ObjectWrapper wrap(FormField field) {
        // With guardFlag clear, the tests run in this order: ChoiceField, ArrayAction,
        // NamedAction, UriAction2, UrlSpec, ChoiceField2, FormField2, SubmitAction. The first
        // match wins, so reordering the tests changes which wrapper a field that matches two types
        // receives.
        boolean guardFlag = ObjectWrapper.guardFlag;
        boolean fieldFilterFlag = ChoiceField.isChoice(field);

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new ReferenceWrapper((ChoiceField) field);
            }
            fieldFilterFlag = ArrayAction.matchesType(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new ObjectListWrapper((ArrayAction) field);
            }
            fieldFilterFlag = NamedAction.matchesType(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new StringWrapper((NamedAction) field);
            }
            fieldFilterFlag = UriAction2.matchesType(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new DictWrapper((UriAction2) field);
            }
            fieldFilterFlag = UrlSpec.matchesType(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new NameWrapper((UrlSpec) field);
            }
            fieldFilterFlag = ChoiceField2.matchesType(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new ObjectArrayWrapper((ChoiceField2) field);
            }
            fieldFilterFlag = FormField2.isFormField(field);
        }

        if(!guardFlag) {
            if (fieldFilterFlag)
            {
                return new FormField2Wrapper((FormField2) field);
            }
            fieldFilterFlag = SubmitAction.matchesType(field);
        }

        if (fieldFilterFlag)
        {
            return new SubmitActionWrapper((SubmitAction) field);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the wrapper that wrap picks for the field's parent, or null when wrap finds no
     * matching type.
     */
    public ObjectWrapper getChild() throws PdfException, IOException {
        FormField field = ((FormField) getObject()).getParent();
        return wrap(field);
    }

    /**
     * With guardFlag clear, a null input gives null; any other object gives its toString.
     */
    protected String toText(PdfObject objectValue) {
        PdfObject objectValueHolder = objectValue;
        boolean guardFlag = ObjectWrapper.guardFlag;

        if(!guardFlag) {
            if (objectValueHolder == null)
            {
                return null;
            }
            objectValueHolder = objectValue;
        }

        return objectValueHolder.toString();
    }

    protected PdfObject getObject() {
        return super.getObject();
    }

    protected PdfObject getEditableObject() throws IOException, PdfException {
        return super.getEditableObject();
    }

    /**
     * True when the underlying field has a parent, which is the same link that getChild follows
     * and setValue writes.
     */
    public boolean isDefined() {
        return ((FormField) getObject()).hasParent();
    }

    /**
     * Sets the field's parent to the object held by value, so value must be non-null and must wrap
     * a FormField.
     */
    public void setValue(ObjectWrapper value) throws PdfException, IOException {
        FormField field = (FormField) getEditableObject();
        field.setParent((FormField) value.getObject());
    }
}
