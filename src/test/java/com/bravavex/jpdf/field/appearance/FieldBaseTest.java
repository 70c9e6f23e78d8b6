/*
 * Exercises field widgets of this package. It covers the option list and selection of a
 * PdfCircleAnnotation, the hidden flag of a registered PdfLinkAnnotation and the validation info
 * of an unsigned SignatureWidget. It also covers options added to a multiline TextFieldWidget and
 * where a SignatureWidget paints its image. That last case paints into a ContentStream on a
 * PdfPage2 and searches the content text for the image matrix.
 */
package com.bravavex.jpdf.field.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ChoiceOption;
import com.bravavex.jpdf.annotation.FormDefaults;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.render2.ContentStream;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class FieldBaseTest {

    @Test
    public void optionsAndSelectionOfAListBox() throws Exception {
        PdfCircleAnnotation list = new PdfCircleAnnotation();
        list.setOptions(new ChoiceOption[] { new ChoiceOption("Red", "r"), new ChoiceOption("Green") });
        // The count of 3 below shows that the repeated Green does not become a fourth entry.
        list.addOption(new ChoiceOption("Green"));
        list.appendOption(new ChoiceOption("Blue", "b"));
        assertEquals(3, list.getOptions().length);
        // The export value is the option's second argument, here r for Red.
        assertEquals("r", list.getExportValues()[0].getValue());
        // No option is selected until setSelection is called.
        assertFalse(list.isSelected());

        // The selection is a new ChoiceOption with the same text as Blue, not the stored instance.
        list.setSelection(new ChoiceOption[] { new ChoiceOption("Blue", "b") });
        assertTrue(list.isSelected());
        // For a selected option, getValue gives the display text Blue, whereas the export value
        // for Red was r.
        assertEquals("Blue", list.getSelectedOptions()[0].getValue());

        list.setMultiSelect(true);
        assertTrue(list.isMultiSelect());
        // The two-entry selection is set only after multi-select is on.
        list.setSelection(new ChoiceOption[] { list.getOptions()[0], list.getOptions()[2] });
        assertEquals(2, list.getSelectedOptions().length);

        // Replacing the options clears the selection to null, even though Red is still an option.
        list.replaceOptions(new ChoiceOption[] { new ChoiceOption("Red", "r") });
        assertNull(list.getSelectedOptions());
    }

    @Test
    public void aWidgetHiddenByItsFlagIsHidden() throws Exception {
        PdfDocument document = new PdfDocument();
        PdfLinkAnnotation widget = new PdfLinkAnnotation();
        // The widget is registered in a document before its flag is read or written.
        document.registerObject(widget);
        assertFalse(widget.isHidden());
        widget.setHidden(true);
        assertTrue(widget.isHidden());
        widget.setHidden(false);
        assertFalse(widget.isHidden());
    }

    /**
     * The timeout fails the test if getValidationInfo neither returns nor throws within ten
     * seconds.
     */
    @Test(timeout = 10000)
    public void anUnsignedFieldHasNoValidationInfo() throws Exception {
        try {
            // A new SignatureWidget holds no signature, so asking for validation info throws
            // PdfException.
            new SignatureWidget().getValidationInfo();
            fail("unsigned field validated");
        } catch (PdfException expected) {
        }
    }

    @Test
    public void optionsAddedToAMultilineFieldWithoutOptions() throws Exception {
        TextFieldWidget field = new TextFieldWidget();
        field.setMultiline(true);
        // addOptions fills a multiline text field that had no options and keeps their order.
        field.addOptions(new ChoiceOption[] { new ChoiceOption("One"), new ChoiceOption("Two") });
        assertEquals(2, field.getOptions().length);
        assertEquals("Two", field.getOptions()[1].getValue());
    }

    @Test
    public void aScaledSignatureImageSitsInsideTheBorder() throws Exception {
        PdfPage2 form = new PdfPage2();
        // The page gets a document and initialized resources before anything is painted into it.
        form.setDocument(new PdfDocument());
        PdfDict resources = new PdfDict();
        resources.initialize();
        form.setResources(resources);
        SignatureWidget widget = new SignatureWidget();
        // The rectangle spans (50,50) to (150,150), 100 units each way, and the border of width 10
        // takes 10 from each side.
        widget.setRectangle(new PdfRectangle(50, 50, 150, 150));
        BorderStyle border = new BorderStyle();
        border.setWidth(10);
        widget.setBorder(border);
        FormDefaults settings = new FormDefaults();
        // a 40 x 40 image in the 80 x 80 area inside the border: scaled by 2
        settings.setAppearance(new RasterImage(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB)), FormDefaults.alignLeft);
        // The appearance text is empty, so the image is the only content checked below.
        settings.setAppearanceText("", null);
        widget.setSettings(settings);
        ContentStream g = new ContentStream(form, resources, false);
        widget.paintAppearance(g);
        g.dispose();
        // ISO-8859-1 maps each byte to one char, so the operators can be searched as text.
        String content = new String(form.readBytes(), "ISO-8859-1");
        // the image spans x 10 to 90 and y 10 to 90 (drawn top row first)
        assertTrue(content, content.contains("80 0 0 -80 10 90"));
    }
}
