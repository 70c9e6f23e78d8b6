package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.form.FormField;

import java.io.IOException;

/**
 * DocumentFormField.java
 * The root of a document's form fields: a field of no document object whose kids are the root fields
 * (/Fields of the interactive form), so that the whole field tree can be walked from one node.
 */
class DocumentFormField extends FormField {

    /**
     * @param doc the document whose fields the root holds
     * @param level the level of the root (the callers pass 1); a root has no parent to count it from
     */
    DocumentFormField(PdfDocument doc, int level) throws PdfException, IOException {
        setDocument(doc);
        PdfPageTree catalog = doc.getParser().getResources();
        AnnotationList form = (catalog == null) ? null : catalog.getFields();
        PdfArray fields = (form == null) ? null : form.getFields();
        if (fields != null)
            setKids(fields);
    }
}
