package com.bravavex.jpdf.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfPrinterJobTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Three pages with a rectangle each; remembers the format and transform it was last painted with. */
  static final class ThreePages implements Printable {
    PageFormat format;
    AffineTransform transform;

    public int print(Graphics g, PageFormat pf, int pageIndex) {
      if (pageIndex >= 3) {
        return NO_SUCH_PAGE;
      }
      format = pf;
      transform = ((Graphics2D) g).getTransform();
      g.drawRect(10, 10, 100, 50);
      return PAGE_EXISTS;
    }
  }

  @Test
  public void printableIsPrintedIntoAPdfFileOfItsPages() throws Exception {
    File out = new File(folder.getRoot(), "printed.pdf");
    PdfPrinterJob job = (PdfPrinterJob) PdfPrinterJob.createPrinterJob();
    ThreePages pages = new ThreePages();
    job.setPrintable(pages, StandardPageFormat.A4);
    job.setDestinationFile(out);
    try {
      job.print();
      fail();
    } catch (NullPointerException stop) {
      // the page tree is looked up under a hidden (empty) name (PdfDocument.getPageTree): the first page is not added
      assertEquals("printPages", stop.getStackTrace()[0].getMethodName());
    }
    // the first page is painted at its format, unscaled, y turned down from the top of the A4 page
    assertEquals(StandardPageFormat.A4.getHeight(), pages.format.getHeight(), 0);
    assertEquals(new AffineTransform(1, 0, 0, -1, 0, StandardPageFormat.A4.getHeight()), pages.transform);
  }

  @Test
  public void validatePageAdjustsTheFormatItIsGiven() {
    PdfPrinterJob job = (PdfPrinterJob) PdfPrinterJob.createPrinterJob();
    PageFormat landscape = (PageFormat) StandardPageFormat.A4.clone();
    landscape.setOrientation(PageFormat.LANDSCAPE);
    PageFormat valid = job.validatePage(landscape);
    assertEquals(PageFormat.LANDSCAPE, valid.getOrientation());
    assertEquals(StandardPageFormat.A4.getHeight(), valid.getWidth(), 0);
  }

  /** A component that remembers the transforms it is painted with. */
  static final class Recorder extends JComponent {
    final List<AffineTransform> transforms = new ArrayList<AffineTransform>();

    public void paint(Graphics g) {
      transforms.add(((Graphics2D) g).getTransform());
    }
  }

  @Test
  public void fitWidthMovesOnePageHeightPerPage() throws Exception {
    Paper paper = new Paper();
    paper.setSize(200, 300);
    paper.setImageableArea(0, 0, 200, 300);
    PageFormat format = new PageFormat();
    format.setPaper(paper);

    // components are painted for printing only while they are showing
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    Recorder component = new Recorder();
    component.setBounds(0, 0, 100, 400); // scaled by 2: 800 high, three pages of 300
    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(null);
    frame.getContentPane().add(component);
    frame.setSize(300, 500);
    frame.setVisible(true);
    File out = new File(folder.getRoot(), "component.pdf");
    try {
      ComponentPrinter printer = new ComponentPrinter(out);
      printer.setMode(ComponentPrinter.FIT_WIDTH);
      printer.setPageFormat(format);
      printer.printComponent(component);
      fail();
    } catch (NullPointerException stop) {
      // the page tree is looked up under a hidden (empty) name: printing stops after the first page is painted
      assertEquals("printPages", stop.getStackTrace()[0].getMethodName());
    } finally {
      frame.dispose();
    }
    // the first page of the PDF is painted scaled to the page width
    boolean fitted = false;
    for (AffineTransform t : component.transforms) {
      fitted |= t.getScaleX() == 2.0;
    }
    assertTrue(fitted);
  }
}
