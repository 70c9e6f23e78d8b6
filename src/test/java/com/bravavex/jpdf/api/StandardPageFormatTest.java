/*
 * Checks that the page presets report their sizes in points, and that the six-number constructor
 * takes width, height, two horizontal margins and then two vertical margins. With a trailing true,
 * every input is read in millimeters.
 */
package com.bravavex.jpdf.api;

import static org.junit.Assert.assertEquals;

import java.awt.print.PageFormat;

import org.junit.Test;

public class StandardPageFormatTest {

  @Test
  public void presetsAndMarginsInPointsOrMillimeters() {
    assertEquals(595, StandardPageFormat.A4.getWidth(), 0);
    assertEquals(842, StandardPageFormat.A4.getHeight(), 0);
    assertEquals(1224, StandardPageFormat.LEDGER.getWidth(), 0);

    PageFormat points = new StandardPageFormat(612, 792, 36, 36, 72, 72);
    assertEquals(36, points.getImageableX(), 0);
    assertEquals(72, points.getImageableY(), 0);
    // The imageable width is 612 - 36 - 36 = 540, and the height is 792 - 72 - 72 = 648.
    assertEquals(540, points.getImageableWidth(), 0);
    assertEquals(648, points.getImageableHeight(), 0);

    PageFormat mm = new StandardPageFormat(210, 297, 10, 10, 10, 10, true);
    assertEquals(210 * StandardPageFormat.MM_TO_POINTS, mm.getWidth(), 1e-3);
    // 190 mm is 210 - 10 - 10, converted with the same factor as the width.
    assertEquals(190 * StandardPageFormat.MM_TO_POINTS, mm.getImageableWidth(), 1e-3);
  }
}
