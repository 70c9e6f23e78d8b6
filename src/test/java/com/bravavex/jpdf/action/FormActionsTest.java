/*
 * Tests the PDF action objects. An array action gives back an annotation it holds directly. Choice
 * and submit fields are set from field names and return the same names. A go-to action reads its
 * page entry, and a submit action's type entry is checked.
 */
package com.bravavex.jpdf.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.objects.form.FormField;

import org.junit.Test;

public class FormActionsTest {

    // a document whose form holds the root fields "x" and "y"
    private static PdfDocument documentWithFields() throws Exception {
        // The form is attached to the parser's resources. Each field is registered with the
        // document, and the array holds what registerObject returns.
        PdfDocument document = new PdfDocument();
        AnnotationList form = new AnnotationList();
        document.getParser().getResources().setFields(form);
        PdfArray fields = new PdfArray();
        form.setFields(fields);
        for (String name : new String[] { "x", "y" }) {
            FormField field = new FormField();
            field.setName(new PdfString(name));
            fields.add(document.registerObject(field));
        }
        return document;
    }

    @Test
    public void directAnnotationDestinationIsReturned() throws Exception {
        PdfAnnotationBase annotation = new PdfAnnotationBase();
        ArrayAction action = new ArrayAction();
        // A document is set even though the annotation is held directly.
        action.setDocument(new PdfDocument());
        action.setValues(new PdfObject[] { annotation });
        assertSame(annotation, action.getDestinations()[0]);
    }

    @Test
    public void choiceOptionsSetByFieldNames() throws Exception {
        ChoiceField2 choice = new ChoiceField2();
        choice.setDocument(documentWithFields());
        choice.setArray(new String[] { "x", "y" });
        assertArrayEquals(new String[] { "x", "y" }, choice.getDestinationNames());
    }

    @Test
    public void fieldArraySetByFieldNames() throws Exception {
        FormField2 submit = new FormField2();
        submit.setDocument(documentWithFields());
        submit.setFieldNames(new String[] { "y", "x" });
        // The names come back in the order given, y before x, not in the form's order.
        assertArrayEquals(new String[] { "y", "x" }, submit.getFieldNames());
    }

    @Test
    public void goToPageIsReadFromThePageEntry() throws Exception {
        GoToAction action = new GoToAction();
        NamedAction page = new NamedAction();
        action.put(PdfKeys.PAGE, page);
        // A FILE entry holding another action is present as well; getPage still returns the PAGE
        // entry.
        action.put(PdfKeys.FILE, new NamedAction());
        assertSame(page, action.getPage());
    }

    @Test
    public void submitActionIsTypedAsSubmitForm() throws Exception {
        SubmitAction action = new SubmitAction();
        action.initialize();
        // FormField.setAttribute writes the type under /FT
        assertEquals(PdfKeys.SUBMIT_ACTION, action.get(PdfKeys.FT));
    }
}
