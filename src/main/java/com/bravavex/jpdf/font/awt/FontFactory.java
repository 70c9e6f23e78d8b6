/*
 * Creates and caches the drawing font for each FontProgram of a document. createFont first tries
 * the embedded /FontFile2 program found through the font's info, and otherwise picks a platform
 * font from /BaseFont. It wraps the result as a CidFont for composite fonts or fonts with a
 * /CIDToGIDMap, and as a SimpleFont otherwise. The cache is keyed by the program passed in, so
 * later calls with an equal program return the same font. createFont is synchronized, so the
 * shared singleton's map is checked and filled by one thread at a time.
 */
package com.bravavex.jpdf.font.awt;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the fonts that draw the text of the font dictionaries of a document. A font program embedded
 * as TrueType (/FontFile2) is loaded, other fonts are drawn with the platform font closest to /BaseFont.
 */
public final class FontFactory {
    static final PdfName CID_TO_GID_MAP = PdfName.of("CIDToGIDMap");
    private static final PdfName FONT_FILE2 = PdfName.of("FontFile2");

    private static final FontFactory INSTANCE = new FontFactory();

    /**
     * Keys are FontPrograms, matched by their equals and hashCode; entries are only ever added,
     * never removed.
     */
    private final Map fonts = new HashMap();

    public static FontFactory getInstance() {
        return INSTANCE;
    }

    private FontFactory() {
    }

    public synchronized AbstractJpdfFont createFont(FontProgram program) throws PdfException, IOException {
        AbstractJpdfFont font = (AbstractJpdfFont) fonts.get(program);
        if (font == null) {
            Font awtFont = embeddedFont(program);
            if (awtFont == null) {
                awtFont = platformFont(program);
            }
            Map attributes = AwtFont.attributesOf(awtFont, 1.0F);
            if (program.isComposite() || program.get(CID_TO_GID_MAP) != null) {
                PdfObject descendant = program.getFallback();
                // When the program has a fallback, the CidFont is built on it, so its /CIDToGIDMap
                // and decoder come from there. The cache still keys the font by the program passed
                // in.
                font = new CidFont(attributes, awtFont, descendant == null ? program : (FontProgram) descendant);
            } else {
                font = new SimpleFont(attributes, awtFont, program);
            }
            fonts.put(program, font);
        }
        return font;
    }

    private Font embeddedFont(FontProgram program) throws PdfException, IOException {
        com.bravavex.jpdf.glyphlist.FontProgramInfo info = program.getInfo();
        PdfObject file = (info == null) ? null : info.get(FONT_FILE2);
        if (!(file instanceof PdfStream2)) {
            return null;
        }
        InputStream in = ((PdfStream2) file).getInputStream();
        try {
            // A stream the platform cannot parse as TrueType gives null, so a platform font is
            // used instead; the stream is closed either way.
            return Font.createFont(Font.TRUETYPE_FONT, in);
        } catch (java.awt.FontFormatException e) {
            return null;
        } finally {
            in.close();
        }
    }

    private Font platformFont(FontProgram program) throws PdfException, IOException {
        PdfObject base = program.get(PdfKeys.BASE_FONT);
        // When the program has no /BaseFont of its own, the fallback's /BaseFont is used.
        if (base == null && program.getFallback() != null) {
            base = ((FontProgram) program.getFallback()).get(PdfKeys.BASE_FONT);
        }
        // A missing /BaseFont, or one that is not a name, gives an empty name, which ends as plain
        // sans-serif.
        String name = (base instanceof PdfName) ? ((PdfName) base).getName() : "";
        String lower = name.toLowerCase();
        String family;
        if (lower.indexOf("courier") >= 0 || lower.indexOf("mono") >= 0) {
            family = Font.MONOSPACED;
        } else if (lower.indexOf("times") >= 0 || lower.indexOf("serif") >= 0 && lower.indexOf("sans") < 0) {
            family = Font.SERIF;
        } else {
            family = Font.SANS_SERIF;
        }
        int style = Font.PLAIN;
        if (lower.indexOf("bold") >= 0) {
            style |= Font.BOLD;
        }
        if (lower.indexOf("italic") >= 0 || lower.indexOf("oblique") >= 0) {
            style |= Font.ITALIC;
        }
        // The size is 1, the same size AwtFont rescales every platform font to.
        return new Font(family, style, 1);
    }
}
