/*
 * Checks that PdfAnnotation wrappers read back what their setters write. This covers stroke and
 * fill colour through a widget with appearance characteristics, border width and style, and the
 * locked flag in both directions. It also covers a signature field's signer name, which must leave
 * the signature's location entry unchanged.
 */
package com.bravavex.jpdf.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;

import java.awt.Color;

import org.junit.Test;

public class PdfAnnotationTest {

    @Test
    public void coloursReadWhatTheirSettersWrite() throws Exception {
        CheckBoxAppearance widget = new CheckBoxAppearance();
        widget.setAppearanceCharacteristics(new AppearanceCharacteristics());
        PdfAnnotation annotation = new TextField(widget);
        annotation.setColor(Color.red);
        annotation.setFillColor(Color.blue);
        assertEquals(Color.red, annotation.getColor());
        // The fill colour is read back through getBackgroundColor.
        assertEquals(Color.blue, annotation.getBackgroundColor());
    }

    @Test
    public void borderAndFlags() throws Exception {
        PdfAnnotation annotation = new TextField(new CheckBoxAppearance());
        annotation.setBorderWidth(3);
        annotation.setBorderStyle(1);
        assertEquals(3, annotation.getBorderWidth());
        assertEquals(1, annotation.getBorderStyle());
        annotation.setLocked(true);
        assertTrue(annotation.isLocked());
        // The flag is cleared again, so the test also shows that it can be turned off.
        annotation.setLocked(false);
        assertFalse(annotation.isLocked());
    }

    @Test
    public void signerNameIsWrittenAsTheName() throws Exception {
        PdfDocument document = new PdfDocument();
        SignatureWidget widget = new SignatureWidget();
        // The widget and the signature are both registered with the document before the widget is
        // given the signature as its dictionary.
        document.registerObject(widget);
        PdfSignature signature = new PdfSignature();
        document.registerObject(signature);
        widget.setDictionary(signature);
        signature.setLocation(new PdfString("Berlin"));
        SignatureField field = new SignatureField(widget);
        field.setSignerName("Ada");
        assertEquals("Ada", field.getSignerName());
        // Setting the signer name does not overwrite the location entry already on the signature.
        assertEquals("Berlin", signature.getLocation().toString());
    }
}
