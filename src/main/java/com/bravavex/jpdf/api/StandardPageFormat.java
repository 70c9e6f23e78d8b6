package com.bravavex.jpdf.api;

import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.util.ByteFormat;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Extends PageFormat with new constants representing common paper sizes such as
 * A4, Letter, and more.
 */
public class StandardPageFormat extends PageFormat {

    /**
     * Constant used to convert millimeters to 1/72nds of an Inch (72 Points =
     * 1 Inch).
     */
    public static final float MM_TO_POINTS = 2.8346448F;
    /**
     * US Letter. Width = 8.5 inches (612 points) Height = 11 inches (792
     * points)
     */
    public static final PageFormat LETTER;
    public static final PageFormat MONARCH;
    /**
     * US Legal. Width = 8.5 inches (612 points) Height = 14 inches (1008
     * points)
     */
    public static final PageFormat LEGAL;
    public static final PageFormat A0;
    public static final PageFormat A1;
    public static final PageFormat A2;
    public static final PageFormat A3;
    public static final PageFormat A4;
    public static final PageFormat A5;
    public static final PageFormat A6;
    public static final PageFormat A7;
    public static final PageFormat A8;
    public static final PageFormat A9;
    public static final PageFormat A10;
    public static final PageFormat B0;
    public static final PageFormat B1;
    public static final PageFormat B2;
    public static final PageFormat B3;
    public static final PageFormat B4;
    public static final PageFormat B5;
    public static final PageFormat C0;
    public static final PageFormat C1;
    public static final PageFormat C2;
    public static final PageFormat C3;
    public static final PageFormat C4;
    public static final PageFormat FOOLSCAP;
    public static final PageFormat FOOLSCAP_ALT;
    public static final PageFormat STATEMENT;
    public static final PageFormat TABLOID;
    public static final PageFormat LEDGER;
    private static final String[] formatLabels;

    /**
     * Create an instance form the PageFormat.
     *
     * @param format The format
     */
    public StandardPageFormat(PageFormat format) {
        this(format.getPaper());
        this.setOrientation(format.getOrientation());
    }

    /**
     * Create an instance form the Paper.
     *
     * @param paper The paper
     */
    public StandardPageFormat(Paper paper) {
        setPaper(paper);
    }

    /**
     * Create an instance given width and height in points (1/72 Nds of an
     * inch).
     *
     * @param width The paper width
     * @param height The paper height
     */
    public StandardPageFormat(float width, float height) {
        this(width, height, 0, 0, 0, 0);
    }

    /**
     * Create an instance given width, height, and page margins.
     *
     * @param width The paper width
     * @param height The paper height
     * @param left The imageable area left margin
     * @param right The imageable area right margin
     * @param top The imageable area top margin
     * @param bottom The imageable area bottom margin
     */
    public StandardPageFormat(float width, float height, float left, float right, float top, float bottom) {
        this(width, height, left, right, top, bottom, false);
    }

    /**
     * Creates an instance given width, height, and page margins.
     *
     * @param width The paper width
     * @param height The paper height
     * @param left The imageable area left margin
     * @param right The imageable area right margin
     * @param top The imageable area top margin
     * @param bottom The imageable area bottom margin
     * @param millis If true, units are in millimeters, if false, units are in 1/72nds of an inch (points).
     */
    public StandardPageFormat(float width, float height, float left, float right, float top, float bottom, boolean millis) {
        if (millis) {
            width *= MM_TO_POINTS;
            height *= MM_TO_POINTS;
            left *= MM_TO_POINTS;
            right *= MM_TO_POINTS;
            top *= MM_TO_POINTS;
            bottom *= MM_TO_POINTS;
        }
        Paper paper = new Paper();
        paper.setSize(width, height);

        double imageableWidth = (double) (width - (left + right));
        double imageableHeight = (double) (height - (top + bottom));
        paper.setImageableArea(left, top, imageableWidth, imageableHeight);
        setPaper(paper);
    }

    @Override
    public String toString() {
        int toggle = PdfGraphics2D.flag;
        StringBuffer buffer = new StringBuffer();
        buffer.append(ByteFormat.format(this.getWidth())).append('x').append(ByteFormat.format(this.getHeight()));

        int orientation = this.getOrientation();
        if (toggle == 0) {
            if (orientation != PageFormat.LANDSCAPE) {
                buffer.append(formatLabels[2]);
            } else {
                buffer.append(formatLabels[1]);
            }
        } else {
            PdfCounter.count++;
            buffer.append(formatLabels[2]);
        }
        buffer.append(formatLabels[3]).append(ByteFormat.format(this.getImageableX())).append('x').append(ByteFormat.format(this.getImageableY())).append(formatLabels[0]);
        buffer.append(ByteFormat.format(this.getImageableWidth())).append('-').append(ByteFormat.format(this.getImageableHeight()));
        return buffer.toString();
    }

    // Decodes an obfuscated string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            switch (index % 5) {
                case 0:
                    c ^= 14;
                    break;

                case 1:
                    c ^= 127;
                    break;

                case 2:
                    c ^= 29;
                    break;

                case 3:
                    c ^= 13;
                    break;

                default:
                    c ^= 124;
            }
            chars[index] = c;
        }
        return new String(chars).intern();
    }

    static {
        formatLabels = new String[]{decode(""), decode(""), decode(""), decode("")};
    }
    static {
        //US Letter
        LETTER = new StandardPageFormat(612, 792);
        MONARCH = new StandardPageFormat(540, 720);
        //US Legal
        LEGAL = new StandardPageFormat(612, 1008);
        //ISO Sizes
        A0 = new StandardPageFormat(2380, 3368);
        A1 = new StandardPageFormat(1684, 2380);
        A2 = new StandardPageFormat(1190, 1684);
        A3 = new StandardPageFormat(842, 1190);
        A4 = new StandardPageFormat(595, 842);
        A5 = new StandardPageFormat(421, 595);
        A6 = new StandardPageFormat(297, 421);
        A7 = new StandardPageFormat(210, 297);
        A8 = new StandardPageFormat(148, 210);
        A9 = new StandardPageFormat(105, 148);
        A10 = new StandardPageFormat(74, 105);
        //ISO sizes
        B0 = new StandardPageFormat(2836, 4008);
        B1 = new StandardPageFormat(2004, 2836);
        B2 = new StandardPageFormat(1418, 2004);
        B3 = new StandardPageFormat(1002, 1418);
        B4 = new StandardPageFormat(709, 1002);
        B5 = new StandardPageFormat(501, 709);
        C0 = new StandardPageFormat(2592, 3456);
        C1 = new StandardPageFormat(1728, 2592);
        C2 = new StandardPageFormat(1296, 1728);
        C3 = new StandardPageFormat(864, 1296);
        C4 = new StandardPageFormat(648, 864);
        //Other sizes
        FOOLSCAP = new StandardPageFormat(612, 936);
        FOOLSCAP_ALT = new StandardPageFormat(612, 936);
        STATEMENT = new StandardPageFormat(396, 612);
        TABLOID = new StandardPageFormat(792, 1224);
        LEDGER = new StandardPageFormat(1224, 792);
    }
}
