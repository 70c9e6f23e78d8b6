/*
 * Drives a BorderStylePanel through setValues and then applyTo on a link annotation wrapped around
 * a check box appearance. Single controls are reached by their index in the panel's component
 * tree. The tests check that applying writes only what each control shows: changing one color
 * picker alters only the interior color. An untouched round trip keeps the widget's contents and
 * the author, and a size entry that is not a number leaves the opacity as it was.
 */
package com.bravavex.jpdf.borderstyle;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.annotation.LinkAnnotation;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;
import com.bravavex.jpdf.ui.swing.ColorChooser;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JComboBox;

import org.junit.Test;

public class BorderStylePanelTest {

	@Test
	public void eachPickerWritesTheEntryItShows() throws Exception {
		CheckBoxAppearance widget = new CheckBoxAppearance();
		widget.setAppearanceCharacteristics(new AppearanceCharacteristics());
		PdfAnnotation annot = new LinkAnnotation(widget);
		annot.setName("f");
		annot.setColor(Color.red);
		annot.setInteriorColor(Color.green);
		// Color, interior and fill get three distinct colors, so the assertions can tell which one
		// the picker wrote. The fill color reads back through getBackgroundColor.
		annot.setFillColor(Color.blue);
		BorderStylePanel panel = new BorderStylePanel();
		panel.setValues(annot);
		// the second picker of the upper section
		((ColorChooser) ((Container) panel.getComponent(0)).getComponent(5)).setColor(Color.yellow);
		panel.applyTo(annot);
		// Red and blue survive, so only the interior color follows the changed picker.
		assertEquals(Color.red, annot.getColor());
		assertEquals(Color.yellow, annot.getInteriorColor());
		assertEquals(Color.blue, annot.getBackgroundColor());
	}

	@Test
	public void applyingUnchangedValuesKeepsTheContents() throws Exception {
		CheckBoxAppearance widget = new CheckBoxAppearance();
		widget.setAppearanceCharacteristics(new AppearanceCharacteristics());
		widget.setContents("note");
		PdfAnnotation annot = new LinkAnnotation(widget);
		annot.setName("author");
		BorderStylePanel panel = new BorderStylePanel();
		panel.setValues(annot);
		panel.applyTo(annot);
		// The contents are read from the widget itself, not from the annotation.
		assertEquals("note", widget.get(PdfKeys.CONTENTS).toString());
		// The name given with setName reads back as the author.
		assertEquals("author", annot.getAuthor());
	}

	@Test
	public void aSizeThatIsNotANumberLeavesTheOpacity() throws Exception {
		CheckBoxAppearance widget = new CheckBoxAppearance();
		widget.setAppearanceCharacteristics(new AppearanceCharacteristics());
		PdfAnnotation annot = new LinkAnnotation(widget);
		annot.setName("author");
		annot.setOpacity(50);
		BorderStylePanel panel = new BorderStylePanel();
		panel.setValues(annot);
		((JComboBox) ((Container) panel.getComponent(1)).getComponent(1)).setSelectedItem("abc");
		panel.applyTo(annot);
		// The opacity set before setValues is still 50 after applyTo.
		assertEquals(50, annot.getOpacity(), 0);
	}
}
