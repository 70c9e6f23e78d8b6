package com.bravavex.jpdf.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.api.PdfGraphics2D;
import com.bravavex.jpdf.font.FontFactory;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfRef;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.font.FontRenderContext;
import java.awt.geom.QuadCurve2D;

import org.junit.Test;

public class ContentStreamTest {

	private static PdfPage2 newForm() throws Exception {
		PdfDocument document = new PdfDocument();
		PdfPage2 form = new PdfPage2();
		form.setDocument(document);
		form.setBounds(new PdfRectangle(0, 0, 100, 100));
		return form;
	}

	@Test
	public void filledRectangleBecomesPathOperators() throws Exception {
		PdfPage2 form = newForm();
		PdfGraphics2D g = form.getContentStream();
		g.setColor(Color.red);
		g.fillRect(10, 20, 30, 40);
		g.dispose();
		String content = new String(form.readBytes(), "ISO-8859-1");

		// Java2D y down from the top of the 100 high box: the rectangle spans y 80 down to 40
		assertTrue(content, content.startsWith("q\n"));
		assertTrue(content, content.indexOf("1 0 0 ") > 0);
		assertTrue(content, content.indexOf("10 80 m\n40 80 \n40 40 \n10 40 \n") > 0);
		assertTrue(content, content.trim().endsWith("f"));
	}

	@Test
	public void strokeWidthAndDashAreWrittenOnce() throws Exception {
		PdfPage2 form = newForm();
		PdfGraphics2D g = form.getContentStream();
		// the state is kept between draws under one clip (without a clip each draw restores and saves it again)
		g.clipRect(0, 0, 100, 100);
		g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 1 }, 0));
		g.drawLine(0, 0, 50, 0);
		g.drawLine(0, 10, 50, 10);
		g.dispose();
		String content = new String(form.readBytes(), "ISO-8859-1");

		assertTrue(content, content.indexOf("[2 1] 0 d") > 0);
		assertTrue(content, content.indexOf("[2 1] 0 d") == content.lastIndexOf("[2 1] 0 d"));
		assertTrue(content, content.indexOf("\n3 ") > 0);
		assertTrue(content, content.indexOf("0 100 m\n50 100 \nS") > 0);
	}

	@Test
	public void cyclicGradientShadingSpansTheWholeBoxInXAndY() throws Exception {
		PdfPage2 form = newForm();
		PdfGraphics2D g = form.getContentStream();
		g.setPaint(new GradientPaint(10, 10, Color.red, 20, 10, Color.blue, true));
		g.fillRect(0, 0, 100, 100);
		g.dispose();
		PdfDictionary patterns = (PdfDictionary) form.getResources().get(PdfKeys.PATTERN);
		PdfRef shading = ((PageDictionary) patterns.get(patterns.keySet().iterator().next())).getParentRef();

		// a function shading's domain is [xmin xmax ymin ymax]
		assertEquals("[0 100 0 100]", shading.getDomain().toString());
	}

	@Test
	public void stringWidthIsTheWidthOfThePdfFontTheTextIsWrittenWith() throws Exception {
		Font font = new Font("Serif", Font.PLAIN, 10);
		String text = "iiiiiiiiii";
		// the font dictionary drawString writes for the font
		FontProgram program = FontFactory.getInstance().createFont(font);

		FontMetrics metrics = newForm().getContentStream().getFontMetrics(font);
		assertEquals((int) (program.getStringWidth(text) * 10 / 1000), metrics.stringWidth(text));
		// lines of form text are laid out by the ascent and descent of the same font
		assertTrue(metrics.getAscent() > 5 && metrics.getDescent() > 0 && metrics.getHeight() >= 10);
		// WinAnsi code 0x97 is the em dash
		PdfNumber2 dash = (PdfNumber2) ((PdfArray) program.get(PdfKeys.WIDTHS)).getElementAt(0x97 - 32);
		FontRenderContext frc = new FontRenderContext(null, true, true);
		assertEquals(Math.round(font.deriveFont(1000F).getStringBounds("\u2014", frc).getWidth()), dash.intValue());
	}

	@Test
	public void quadraticSegmentIsWrittenAsTheSameCubic() throws Exception {
		PdfPage2 form = newForm();
		PdfGraphics2D g = form.getContentStream();
		g.draw(new QuadCurve2D.Float(0, 0, 30, 60, 60, 0));
		g.dispose();
		String content = new String(form.readBytes(), "ISO-8859-1");

		// from (0 100) over the control (30 40) to (60 100): the cubic controls lie two thirds of the way to the control
		assertTrue(content, content.indexOf("0 100 m\n20 60 40 60 60 100 \nS") > 0);
	}
}
