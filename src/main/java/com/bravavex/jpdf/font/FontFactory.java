package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfRectangle;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

/**
 * Makes fonts: loads font files of the platform's formats, and makes the font dictionary
 * (a standard Type1 font with the widths of the font) for text drawn with an AWT font.
 */
public final class FontFactory {
    private static final FontFactory INSTANCE = new FontFactory();
    private static final PdfName WIN_ANSI = PdfName.of("WinAnsiEncoding");
    private static final PdfName TYPE = PdfName.of("Type");

    public static FontFactory getInstance() {
        return INSTANCE;
    }

    private FontFactory() {
    }

    /**
     * Loads a font file of a format the platform reads (Font.TRUETYPE_FONT, Font.TYPE1_FONT).
     */
    public static Font createFont(int format, File file) throws FontFormatException, IOException {
        return Font.createFont(format, file);
    }

    /**
     * @return the name of the standard font that stands for the AWT font
     */
    public PdfName getFontName(Font font) {
        String family = font.getFamily().toLowerCase();
        String base;
        String bold = font.isBold() ? "Bold" : "";
        if (family.indexOf("mono") >= 0 || family.indexOf("courier") >= 0) {
            base = "Courier";
            base += font.isBold() || font.isItalic() ? "-" + bold + (font.isItalic() ? "Oblique" : "") : "";
        } else if (family.indexOf("serif") >= 0 && family.indexOf("sans") < 0 || family.indexOf("times") >= 0) {
            base = "Times-";
            base += font.isBold() || font.isItalic() ? bold + (font.isItalic() ? "Italic" : "") : "Roman";
        } else {
            base = "Helvetica";
            base += font.isBold() || font.isItalic() ? "-" + bold + (font.isItalic() ? "Oblique" : "") : "";
        }
        return PdfName.of(base);
    }

    /**
     * Makes the font dictionary for text drawn with the AWT font: the standard font standing for it,
     * WinAnsi encoded, with the widths of the AWT font for codes 32..255 and a descriptor of its
     * ascent, descent and bounding box.
     */
    public FontProgram createFont(Font font) throws PdfException, IOException {
        FontProgram program = new FontProgram();
        program.put(TYPE, PdfKeys.FONT);
        program.put(PdfKeys.SUBTYPE, PdfKeys.TYPE1_FONT_NAME);
        program.put(PdfKeys.BASE_FONT, getFontName(font));
        program.put(PdfKeys.ENCODING, WIN_ANSI);
        program.put(PdfKeys.FIRST_CHAR, new PdfNumber2(32));
        program.put(PdfKeys.LAST_CHAR, new PdfNumber2(255));
        Font unit = font.deriveFont(1000F);
        FontRenderContext frc = new FontRenderContext(null, true, true);
        PdfArray widths = new PdfArray(224);
        for (int c = 32; c < 256; c++) {
            float w = (float) unit.getStringBounds(new String(new byte[] {(byte) c}, "windows-1252"), frc).getWidth();
            widths.add(new PdfNumber2(Math.round(w)));
        }
        program.put(PdfKeys.WIDTHS, widths);
        LineMetrics lines = unit.getLineMetrics("Hg", frc);
        Rectangle2D bounds = unit.getMaxCharBounds(frc);
        PdfDictionary descriptor = new PdfDictionary();
        descriptor.put(TYPE, PdfKeys.FONT_DESCRIPTOR);
        descriptor.put(PdfName.of("FontName"), getFontName(font));
        descriptor.put(PdfName.of("Flags"), new PdfNumber2(32));
        descriptor.put(PdfName.of("ItalicAngle"), new PdfNumber2(font.isItalic() ? -12 : 0));
        descriptor.put(PdfName.of("Ascent"), new PdfNumber2(Math.round(lines.getAscent())));
        descriptor.put(PdfName.of("Descent"), new PdfNumber2(-Math.round(lines.getDescent())));
        descriptor.put(PdfKeys.FONT_BBOX, new PdfRectangle(bounds.getMinX(), -bounds.getMaxY(),
                bounds.getMaxX(), -bounds.getMinY()));
        program.put(PdfKeys.FONT_DESCRIPTOR, descriptor);
        return program;
    }
}
