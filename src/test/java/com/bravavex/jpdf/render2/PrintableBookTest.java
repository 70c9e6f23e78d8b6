/*
 * Checks how PrintableBook turns a Printable with no declared length into a book of pages.
 * FourPages answers PAGE_EXISTS for indexes 0 to 3 and records each one. The tests can therefore
 * see how many pages the book counts and which indexes reach the printable through getPrintable
 * and getPageFormat.
 */
package com.bravavex.jpdf.render2;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PrintableBookTest {

  /** A printable of four pages that records the pages it prints. */
  static final class FourPages implements Printable {
    final List<Integer> printed = new ArrayList<Integer>();

    public int print(Graphics g, PageFormat pf, int pageIndex) {
      if (pageIndex >= 4) {
        return NO_SUCH_PAGE;
      }
      printed.add(pageIndex);
      return PAGE_EXISTS;
    }
  }

  @Test
  public void everyPageOfTheBookIsPrinted() throws Exception {
    FourPages printable = new FourPages();
    PrintableBook book = new PrintableBook(printable, new PageFormat());
    assertEquals(4, book.getNumberOfPages());

    // The record is cleared so the assertion below sees only the calls made by the loop.
    printable.printed.clear();
    Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    for (int i = 0; i < book.getNumberOfPages(); i++) {
      assertEquals(Printable.PAGE_EXISTS, book.getPrintable(i).print(g, book.getPageFormat(i), i));
    }
    assertEquals("[0, 1, 2, 3]", printable.printed.toString());
  }

  @Test
  public void aPrintableOfOnePageAnswersNoSuchPageForOtherIndexes() throws Exception {
    FourPages printable = new FourPages();
    PrintableBook book = new PrintableBook(printable, new PageFormat());
    Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    // FourPages on its own would answer PAGE_EXISTS for index 2, so NO_SUCH_PAGE here comes from
    // the book's printable for page 1 refusing a different index.
    assertEquals(Printable.NO_SUCH_PAGE, book.getPrintable(1).print(g, book.getPageFormat(1), 2));
  }
}
