/*
 * Prints one or more AWT components as pages through a PdfPrinterJob, either straight to a file or
 * after the print dialog. printComponent and printComponents store the components and call
 * startPrint, which computes the page count of each component once from the mode and the imageable
 * area. The job then calls print for each page index; print maps that index to a component and a
 * page within it, then translates, clips and scales the graphics before painting the component.
 * Mode and page format must be set before printing starts, because the counts are fixed at
 * startPrint.
 */
package com.bravavex.jpdf.api;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.TraceLog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.RepaintManager;

/**
 * Prints AWT/Swing components, either through the print dialog or to a file.
 * <p>
 * The following example prints a Swing JTable component to a PDF file:
 *
 * <pre>
 *
 * JTable table = new JTable(rowData, columnNames);
 * ...
 * ComponentPrinter printer = new ComponentPrinter(new File("desktop.pdf"));
 * printer.printComponent(table);
 * </pre>
 */
public final class ComponentPrinter implements Printable {
    /**
     * Splits the component into page sized tiles.
     */
    public static final int TILE_MODE = 0;
    /**
     * Scales the component to the page width.
     */
    public static final int FIT_WIDTH = 1;
    /**
     * Scales the component to the page height.
     */
    public static final int FIT_HEIGHT = 2;
    /**
     * Scales the component to fit on a single page.
     */
    public static final int FIT_PAGE = 3;

    /**
     * Pages are laid out component by component in array order; set only by printComponent or
     * printComponents.
     */
    private Component[] components;
    private File outputFile;
    /**
     * Should hold one of the four mode constants; any other value is handled like TILE_MODE by the
     * default branches.
     */
    private int mode = FIT_PAGE;
    /**
     * Stays null until startPrint runs, and print returns NO_SUCH_PAGE while it is null.
     */
    private int[] pageCounts;
    /**
     * Page counts are computed from this field, but print lays out each page with the format the
     * job passes in; in the dialog path this field is not given to the job.
     */
    private PageFormat pageFormat = new PageFormat();

    private static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);

        currentManager.setDoubleBufferingEnabled(false);
    }

    private static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    public ComponentPrinter() {
    }

    public ComponentPrinter(File filename) {
        this.outputFile = filename;
    }

    /**
     * Computes the number of pages needed for each component.
     */
    private int[] computePageCounts() {
        // Component sizes are ints divided by doubles, so the divisions are not truncated; for
        // example, FIT_WIDTH with a width of 500, a height of 700 and a 1000x3000 component scales
        // by 0.5 to a height of 1500 and needs ceil(2.14) = 3 pages.
        double height = pageFormat.getImageableHeight();
        double width = pageFormat.getImageableWidth();
        int[] xyz = new int[components.length];
        for (int i = 0; (i < components.length); i++) {
            Component c = components[i];
            switch (mode) {
                case FIT_WIDTH: {
                    double scalingFactor = width / c.getWidth();
                    xyz[i] = (int) Math.ceil(c.getHeight() * scalingFactor / height);
                    break;
                }
                case FIT_HEIGHT: {
                    double scalingFactor = height / c.getHeight();
                    xyz[i] = (int) Math.ceil(c.getWidth() * scalingFactor / width);
                    break;
                }
                case FIT_PAGE: {
                    xyz[i] = 1;
                    break;
                }
                default: {
                    // Tiling multiplies pages across by pages down; a 1200x1500 component on a
                    // 500x700 area gives ceil(2.4) = 3 by ceil(2.14) = 3, so 9 pages.
                    int pageCountX = (int) Math.ceil(c.getWidth() / width);
                    xyz[i] = pageCountX * (int) Math.ceil(c.getHeight() / height);
                    break;
                }
            }
        }
        return xyz;
    }

    public int getMode() {
        return mode;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    private void startPrint() throws PdfException {
        pageCounts = computePageCounts();
        PdfPrinterJob job = (PdfPrinterJob) PdfPrinterJob.createPrinterJob();
        boolean doPrint = true;
        // With a file set, the stored page format and the destination go to the job and no dialog
        // is shown; otherwise the dialog decides, and a cancel returns without printing or
        // throwing.
        if (outputFile != null) {
            job.setPrintable(this, pageFormat);
            job.setDestinationFile(outputFile);
        } else {
            job.setPrintable(this);
            doPrint = job.printDialog();
        }
        if (doPrint) {
            try {
                job.print();
            } catch (PrinterException e) {
                TraceLog.logMessage(strings[0], strings[1] + e);
                throw new PdfException(e);
            }
        }
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if (pageCounts == null) {
            return NO_SUCH_PAGE;
        }
        // find the component holding the requested page and the page index within it
        int myPageIndex = 0;
        int pageNo = pageIndex;
        // Subtracts each component's page count until the remainder fits; with counts {3, 2}, page
        // index 4 becomes page 1 of component 1.
        while (myPageIndex < pageCounts.length && pageNo >= pageCounts[myPageIndex]) {
            pageNo -= pageCounts[myPageIndex];
            myPageIndex++;
        }
        // Running past every component means the index is beyond the last page, which tells the
        // job that printing is finished.
        if (myPageIndex >= components.length) {
            return NO_SUCH_PAGE;
        }
        Component c = components[myPageIndex];

        double height = pageFormat.getImageableHeight();
        double width = pageFormat.getImageableWidth();
        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin to the imageable area and clips to a single page, so content outside
        // the current page is not drawn.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.setClip(new Rectangle2D.Float(0, 0, (float) width, (float) height));

        switch (mode) {
            case FIT_WIDTH: { // fit width
                double scalingFactor = width / c.getWidth();
                // The translation is applied before scaling, so it is in page units; page n shows
                // the strip that starts n page heights down the scaled component.
                g2d.translate(0, -(height * pageNo));
                g2d.scale(scalingFactor, scalingFactor);
                break;
            }
            case FIT_HEIGHT: { // fit height
                double scalingFactor = height / c.getHeight();
                g2d.translate(-(width * pageNo), 0);
                g2d.scale(scalingFactor, scalingFactor);
                break;
            }
            case FIT_PAGE: {
                // Taking the smaller ratio keeps both sides on the page; a 1000x1000 component on
                // a 500x700 area scales by min(0.5, 0.7) = 0.5.
                double scalingFactor = Math.min(width / c.getWidth(), height / c.getHeight());
                g2d.scale(scalingFactor, scalingFactor);
                break;
            }
            default: {
                int xPageCount = (int) Math.ceil(c.getWidth() / width);
                int yPageCount = (int) Math.ceil(c.getHeight() / height);
                // Tiles are numbered row by row without scaling; with 3 tiles across, page 4 is
                // column 1 of row 1.
                double x = pageNo % xPageCount;
                double y = (pageNo / xPageCount) % yPageCount;
                g2d.translate(-(x * width), -(y * height));
                break;
            }
        }
        // Swing double buffering is turned off for the component's RepaintManager while painting,
        // so paintAll draws to the printer graphics directly; it is turned back on afterwards.
        disableDoubleBuffering(c);

        c.paintAll(g2d);
        enableDoubleBuffering(c);
        return Printable.PAGE_EXISTS;
    }

    /**
     * @param component
     */
    public void printComponent(Component component) throws PdfException {
        if (component == null) {
            throw new PdfException(strings[2]);
        }
        // Replaces any components from an earlier call with a one-element array.
        components = new Component[1];
        components[0] = component;
        startPrint();
    }

    /**
     * @param components
     */
    public void printComponents(Component[] components) throws PdfException {
        if (components == null) {
            throw new PdfException(strings[2]);
        }
        // An empty array is rejected as well as null, so a job always has at least one component.
        if (components.length == 0) {
            throw new PdfException(strings[3]);
        }
        // The caller's array itself is stored, not a copy.
        this.components = components;
        startPrint();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * Messages for the exceptions and the log entry, built once at class load by decode.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // strings are stored XOR-masked with a five character key
    private static String decode(String s) {
        // The key is picked by the index mod 5, so indices 0 and 5 use the same value; applying
        // the same XOR again restores the input, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
