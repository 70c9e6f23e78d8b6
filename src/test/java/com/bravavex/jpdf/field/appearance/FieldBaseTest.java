package com.bravavex.jpdf.field.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ChoiceOption;
import com.bravavex.jpdf.objects.PdfDocument;

import org.junit.Test;

public class FieldBaseTest {

    @Test
    public void optionsAndSelectionOfAListBox() throws Exception {
        PdfCircleAnnotation list = new PdfCircleAnnotation();
        list.setOptions(new ChoiceOption[] { new ChoiceOption("Red", "r"), new ChoiceOption("Green") });
        list.addOption(new ChoiceOption("Green"));
        list.appendOption(new ChoiceOption("Blue", "b"));
        assertEquals(3, list.getOptions().length);
        assertEquals("r", list.getExportValues()[0].getValue());
        assertFalse(list.isSelected());

        list.setSelection(new ChoiceOption[] { new ChoiceOption("Blue", "b") });
        assertTrue(list.isSelected());
        assertEquals("Blue", list.getSelectedOptions()[0].getValue());

        list.setMultiSelect(true);
        assertTrue(list.isMultiSelect());
        list.setSelection(new ChoiceOption[] { list.getOptions()[0], list.getOptions()[2] });
        assertEquals(2, list.getSelectedOptions().length);

        list.replaceOptions(new ChoiceOption[] { new ChoiceOption("Red", "r") });
        assertNull(list.getSelectedOptions());
    }

    @Test
    public void aWidgetHiddenByItsFlagIsHidden() throws Exception {
        PdfDocument document = new PdfDocument();
        PdfLinkAnnotation widget = new PdfLinkAnnotation();
        document.registerObject(widget);
        assertFalse(widget.isHidden());
        widget.setHidden(true);
        assertTrue(widget.isHidden());
        widget.setHidden(false);
        assertFalse(widget.isHidden());
    }

    @Test(timeout = 10000)
    public void anUnsignedFieldHasNoValidationInfo() throws Exception {
        try {
            new SignatureWidget().getValidationInfo();
            fail("unsigned field validated");
        } catch (PdfException expected) {
        }
    }

    @Test
    public void optionsAddedToAMultilineFieldWithoutOptions() throws Exception {
        TextFieldWidget field = new TextFieldWidget();
        field.setMultiline(true);
        field.addOptions(new ChoiceOption[] { new ChoiceOption("One"), new ChoiceOption("Two") });
        assertEquals(2, field.getOptions().length);
        assertEquals("Two", field.getOptions()[1].getValue());
    }
}
