/*
 * Base for java.awt.Font subclasses that draw and measure text from font data parsed by this
 * library rather than a platform font. The static loadFont methods pick a parser by format code.
 * They wrap the parsed font as the FONT attribute of a size-1 attribute map and pass it to a
 * concrete subclass, falling back to FontFactory for other codes. Text becomes glyph codes by
 * running the CodeMapper from getLayout over the characters, and those codes feed JpdfGlyphVector
 * for glyph vectors and most string bounds. Outlines and bounds come from subclass loadGlyphData
 * through a per-instance cache. Derived fonts carry this font as their FONT attribute so the
 * constructor can copy its FontProgram engine.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.cache.IntCache;
import com.bravavex.jpdf.font.FontDataException;
import com.bravavex.jpdf.font.FontProgramData;
import com.bravavex.jpdf.font.FontStyles;
import com.bravavex.jpdf.font.index.CharStringReader;
import com.bravavex.jpdf.font.index.FontLoader;
import com.bravavex.jpdf.font.index.GlyphFactory;
import com.bravavex.jpdf.font.index.ParsedFont;
import com.bravavex.jpdf.n.truetype.TrueTypeFile;
import com.bravavex.jpdf.font.truetype.TrueTypeFont;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;
import com.bravavex.util.DetailRow;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractJpdfFont extends Font {

    /**
     * Format code compared in loadFont; a failed TrueType load whose exception carries bytes is
     * switched to this code and re-read through the CharStringReader branch.
     */
    public static final int FORMAT_COLLECTION = 524289;
    /**
     * Format code for which loadFont uses FontLoader; it is checked before Font.TRUETYPE_FONT, so
     * the two codes take different parsers.
     */
    public static final int FORMAT_TRUETYPE   = 1;
    /**
     * Static and shared by every instance. While false, the ranged getLineMetrics methods clamp a
     * negative character count to zero, and getStyle returns 0 when the font name is null.
     */
    public static boolean guardFlag = false;
	/**
	 * Message and name table filled once by the static initialiser. Indexes 16 and 17 are the
	 * prefix and suffix of the temp file in loadFont; the rest go to exceptions, trace logging and
	 * toString.
	 */
	private static final String[] encodedStrings = new String[18];

    /**
     * Per-instance glyph cache filled by getGlyphData, keyed by the code it is asked for; only
     * non-null results are stored.
     */
    private IntCache glyphCache = new IntCache();
    /**
     * File that deleteTempFile removes, but only when tempFileOwned is set and the path is an
     * existing regular file.
     */
    private File tempFile;
    /**
     * FontProgram shared between a font and the fonts derived from it; the constructor copies it
     * from an AbstractJpdfFont found under TextAttribute.FONT.
     */
    private FontProgram engine;
    /**
     * Set to true only by loadFont(int, InputStream), marking the font as built from a temp file
     * that this class created.
     */
    private boolean tempFileOwned = false;

    /**
     * Supplies the glyph data for one code: getGlyphOutline reads a GeneralPath from its name
     * field, and getGlyphBounds reads a Rectangle2D from its value field. A null return means no
     * data; it is not cached, so the next request calls this method again.
     */
    protected abstract DetailRow loadGlyphData(int i) throws FontFormatException;

    /**
     * Chooses a parser by format code. FORMAT_TRUETYPE goes to FontLoader, Font.TRUETYPE_FONT to
     * TrueTypeFile, and FORMAT_COLLECTION to CharStringReader plus GlyphFactory. Any other code,
     * or a TrueType failure that carries no bytes, falls through to FontFactory.createFont with
     * the same file.
     */
    public static Font loadFont(int i, File tempFileHint) throws FontFormatException, IOException {

        Map<TextAttribute, Object> fontAtts;

        if (FORMAT_TRUETYPE == i) {
        	ParsedFont otfile = FontLoader.getInstance().load(tempFileHint);
        	fontAtts = new HashMap<TextAttribute, Object>();
        	fontAtts.put(TextAttribute.FONT, otfile);
        	// Each branch sets a size of 1, so the constructor sets pointSize 1.0 and size 1;
        	// callers get other sizes through deriveFont.
        	fontAtts.put(TextAttribute.SIZE, new Float(1.0F));
        	return new IndexedJpdfFont(fontAtts);
        }

        if (Font.TRUETYPE_FONT == i) {
            TrueTypeFile ttff = new TrueTypeFile();
            try {
                TrueTypeFont fontDirectInput = ttff.load(tempFileHint);
                fontAtts = new HashMap<TextAttribute, Object>();
                fontAtts.put(TextAttribute.FONT, fontDirectInput);
                fontAtts.put(TextAttribute.SIZE, new Float(1.0F));
                return new TrueTypeJpdfFont(fontAtts);
            } catch (FontDataException gpe) {
                // The exception carries the raw font bytes when the data is readable by another
                // route; the TrueTypeFile is closed first because its load has been abandoned.
                byte[] data = (byte[]) gpe.getData();
                ttff.close();

                // the font data could not be used directly; write it out and read it as a collection
                if (null != data) {
                    // The bytes go to a new temp file, which replaces the caller's file for the
                    // rest of this method; deleteOnExit removes it when the JVM exits, and nothing
                    // deletes it earlier.
                    tempFileHint = File.createTempFile(encodedStrings[16], encodedStrings[17], null);

                    tempFileHint.deleteOnExit();

                    FileOutputStream fileOutputStream = new FileOutputStream(tempFileHint);
                    fileOutputStream.write(data);
                    fileOutputStream.close();

                    // Changing the code makes control fall into the collection branch below, so
                    // the written bytes are parsed by CharStringReader. If data was null the code
                    // stays TRUETYPE_FONT and ends in FontFactory.
                    i = FORMAT_COLLECTION;
                }
            }
        }

        if (FORMAT_COLLECTION == i) {
            CharStringReader indexFile = null;
            ParsedFont cff;

            try {
        		// The reader is closed in the finally block whether or not GlyphFactory.create
        		// succeeds, and closeQuietly is given null when the constructor itself threw.
        		indexFile 	= new CharStringReader(tempFileHint);
            	cff 		= GlyphFactory.getInstance().create(indexFile);
            } finally {
            	IoUtils.closeQuietly(indexFile);
            }

            fontAtts = new HashMap<TextAttribute, Object>();
        	fontAtts.put(TextAttribute.FONT, cff);
        	fontAtts.put(TextAttribute.SIZE, new Float(1.0F));
        	return new IndexedJpdfFont(fontAtts);
        }

        // Codes not handled above; whatever FontFactory returns is handed back unchanged.
        return FontFactory.createFont(i, tempFileHint);
    }

    /**
     * Copies the stream to a temp file, loads from that file, then deletes it and marks the font
     * as owning a temp file. The cast requires the loaded font to be an AbstractJpdfFont,
     * otherwise a ClassCastException escapes. Any IOException, from the copy or the load, is
     * rethrown as FontFormatException without the original cause.
     */
    public static final Font loadFont(int format, InputStream strm) throws FontFormatException, IOException {
    	File tf;

        try {
            tf = IoUtils.copyToTempFile(strm);
            AbstractJpdfFont fnt = (AbstractJpdfFont)loadFont(format, tf);
            tf.delete();
            fnt.setTempOwned(true);
            return fnt;
        } catch (IOException ioe) { throw new FontFormatException(encodedStrings[2]); }
    }

    /**
     * These four factories never return; each call throws a RuntimeException.
     */
    public static final Font createFromName(String name) {
        throw new RuntimeException(encodedStrings[12]);
    }
    public static final Font createFromAttributes(Map m) {
        throw new RuntimeException(encodedStrings[3]);
    }
    public static final Font createFromFontName(String m) {
        throw new RuntimeException(encodedStrings[3]);
    }
    public static final Font createFromNameAndFont(String n, Font m) {
        throw new RuntimeException(encodedStrings[3]);
    }

    /**
     * Reads the attribute map after super(m). An AbstractJpdfFont under FONT gives its engine, and
     * a SIZE entry, which must be a Float or a ClassCastException follows, sets pointSize and
     * rounds it half up into size; for example 11.6 gives 12 and 11.4 gives 11. Without SIZE both
     * stay as Font set them.
     */
    public AbstractJpdfFont(Map m) {
        super(m);
        Object f = m.get(TextAttribute.FONT), s;
        if (null != f) {
            if (f instanceof AbstractJpdfFont) {
                engine = ((AbstractJpdfFont)f).getEngine();
            }
            s = m.get(TextAttribute.SIZE);
        } else s = m.get(TextAttribute.SIZE);
        if (null != s) {
            pointSize = ((Float)s).floatValue();
            size = (int)(pointSize + 0.5F);
        }
    }

    /**
     * Cache-first lookup: a miss calls loadGlyphData and stores the result only when it is
     * non-null, so codes without data are reloaded on every request.
     */
    protected DetailRow getGlyphData(int ch) throws FontFormatException {
        DetailRow glyph = (DetailRow) glyphCache.get(ch);
        if (null == glyph) {
            glyph = loadGlyphData(ch);
            if (null != glyph) glyphCache.put(ch, glyph);
        }
        return glyph;
    }

    /**
     * Does nothing unless this font owns a temp file and tempFile names an existing regular file;
     * the boolean result of delete is ignored, so a failed delete is silent.
     */
    public void deleteTempFile() throws IOException {
        if (!tempFileOwned || null == tempFile || !tempFile.isFile()) return;
        tempFile.delete();
    }

    /**
     * Decodes the whole array into glyph codes. decode is called at each index and the index then
     * advances by getLastCodeLength, so a mapper must report a positive length or the loop never
     * ends. For example, a two-char code at 0 moves the next decode to index 2.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, char[] chars) {
        int index = 0, glyphCodes[];
        StringBuffer in = new StringBuffer(chars.length);
        in.append(chars);
        CodeMapper decoder = getLayout();
        GlyphBuffer glyphs = new GlyphBuffer(chars.length);
        for (; index < in.length(); index += decoder.getLastCodeLength()) decoder.decode(glyphs, in, index);
        index = glyphs.size();
        glyphCodes = new int[index];
        // Copies the buffer into a plain int array from the last entry down to 0; the order of the
        // result equals the buffer order.
        for (index--; index >= 0; index--) glyphCodes[index] = glyphs.get(index);

        return new JpdfGlyphVector(this, glyphCodes, frc);
    }

    /**
     * Reads from the iterator's current position up to DONE, not from its begin index, and leaves
     * the iterator at its end. The decoding then matches the char[] overload.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, CharacterIterator ci) {
        StringBuffer st = new StringBuffer(ci.getEndIndex() - ci.getBeginIndex() + 1);
        for (char c = ci.current(); c != CharacterIterator.DONE; c = ci.next()) {
            st.append(c);
        }
        CodeMapper decoder = getLayout();
        int length = st.length();
        GlyphBuffer glyphs = new GlyphBuffer(length);
        for (int i=0; i<length; ) {
            decoder.decode(glyphs, st, i);
            i += decoder.getLastCodeLength();
        }
        int[] glyphCodes = new int[glyphs.size()];
        for (int i=glyphs.size()-1; i>=0; i--) glyphCodes[i] = glyphs.get(i);
        JpdfGlyphVector mm = new JpdfGlyphVector(this, glyphCodes, frc);
        if (PdfCounter.counter != 0) {
        	guardFlag = !guardFlag;
        }
        return mm;
    }

    /**
     * Uses the given codes directly, with no mapping; the array is passed to JpdfGlyphVector as
     * is.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, int[] glyphCodes) {
        return new JpdfGlyphVector(this, glyphCodes, frc);
    }

    /**
     * Same decode loop as the char[] overload, run over a StringBuffer copy of the string; an
     * empty string yields a vector with zero glyphs.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, String st) {
        CodeMapper decoder = getLayout();
        int i;
        StringBuffer in = new StringBuffer(st);
        GlyphBuffer glyphs = new GlyphBuffer(st.length());

        for (i=0; i<in.length(); ) {
            decoder.decode(glyphs, in, i);
            i += decoder.getLastCodeLength();
        }
        int[] glyphCodes = new int[glyphs.size()];
        i = glyphs.size();
        for (i--; i>=0; i--) glyphCodes[i] = glyphs.get(i);
        return new JpdfGlyphVector(this, glyphCodes, frc);
    }

    protected abstract float getAscent();

    /**
     * Every character reports the Roman baseline, which matches buildMetrics setting baselineIndex
     * 0 with a zero offset.
     */
    public byte getBaselineFor(char c) {
        return Font.ROMAN_BASELINE;
    }

    /**
     * Returns no mapper here, while every glyph-vector overload that takes text, and
     * getStringBounds outside the TextLayout path, calls decode and getLastCodeLength on this
     * result.
     */
    public CodeMapper getLayout() {
        return null;
    }

    protected abstract float getGlyphAdvance(int code);

    /**
     * Bounds come from the cached DetailRow value; null means loadGlyphData had no data for the
     * code.
     */
    Rectangle2D getGlyphBounds(int code) throws FontFormatException {
        DetailRow cod = getGlyphData(code);
        if (null == cod) return null;
        return (Rectangle2D)cod.value;
    }

    GeneralPath getGlyphOutline(int code) throws FontFormatException {
        DetailRow result = getGlyphData(code);
        if (null == result) return null;
        // Returns a new GeneralPath built from the cached outline, so a caller that transforms or
        // appends to it does not change the copy held in glyphCache.
        return new GeneralPath((GeneralPath)result.name);
    }

    protected abstract float getLeading();
    protected abstract float getDescent();

    /* (non-Javadoc)
     * @see java.awt.Font#getLineMetrics(char[], int, int, java.awt.font.FontRenderContext)
     */
    public LineMetrics getLineMetrics(char[] chars, int beginIndex, int limit, FontRenderContext frc) {
        // Metrics are the same for any text; only numChars depends on the range. With begin 5 and
        // limit 3 the count is -2, which becomes 0 while guardFlag is false.
        FontLineMetrics result = buildMetrics(frc);
        int count = limit - beginIndex;
        if (!guardFlag) { if (count < 0) count = 0; }
        result.numChars = count;
        return result;
    }

    /**
     * The iterator is never read; only limit minus beginIndex is used, with the same clamp as the
     * char[] overload.
     */
    public LineMetrics getLineMetrics(CharacterIterator ci, int beginIndex, int limit, FontRenderContext frc) {
        FontLineMetrics result = buildMetrics(frc);
        int count = limit - beginIndex;
        if (!guardFlag) { if (count < 0) count = 0; }
        result.numChars = count;
        return result;
    }

    /* (non-Javadoc)
     * @see java.awt.Font#getLineMetrics(java.lang.String, java.awt.font.FontRenderContext)
     */
    public LineMetrics getLineMetrics(String st, FontRenderContext frc) {
        FontLineMetrics result = buildMetrics(frc);
        // Counts every char of the string, with no range and no clamp.
        result.numChars = st.length();
        return result;
    }

    /**
     * The string is not read; numChars is limit minus beginIndex, clamped to zero while guardFlag
     * is false.
     */
    public LineMetrics getLineMetrics(String st, int beginIndex, int limit, FontRenderContext frc) {
        FontLineMetrics result = buildMetrics(frc);
        int count = limit - beginIndex;
        if (!guardFlag) { if (count < 0) count = 0; }
        result.numChars = count;
        return result;
    }

    public abstract int getMissingGlyphCode();

    /**
     * Package access; set by setEngine or copied from the FONT attribute in the constructor.
     */
    FontProgram getEngine() {
        return engine;
    }

    /* (non-Javadoc)
     * @see java.awt.Font#getStringBounds(char[], int, int, java.awt.font.FontRenderContext)
     */
    public Rectangle2D getStringBounds(char[] chars, int beginIndex, int limit, FontRenderContext frc) {

        // Checks the range in this order: start below 0, limit past the array, then a reversed
        // range, whose message gets the negative length appended. An equal begin and limit is
        // allowed and measures an empty run.
        if (beginIndex < 0) throw new IndexOutOfBoundsException(encodedStrings[15] + beginIndex);
        if (limit > chars.length) throw new IndexOutOfBoundsException(encodedStrings[14] + limit);
        if (beginIndex > limit) throw new IndexOutOfBoundsException(encodedStrings[13] + (limit-beginIndex));

        boolean useTextLayout, complexFound = false;
        // text containing characters from U+0590 up to U+206F is measured with TextLayout
        for (int k=beginIndex; k<limit; k++) {
            int c = chars[k];
            // 1424 to 8303 is U+0590 through U+206F; one such char anywhere in the range sends the
            // whole run to TextLayout.
            if (c >= 1424 && c <= 8303) {
                complexFound = true;
                break;
            }
        }
        useTextLayout = complexFound;

        if (useTextLayout) {
            String text = new String(chars,beginIndex,limit-beginIndex);
            TextLayout result = new TextLayout(text, this, frc);
            // The box starts at the baseline minus ascent, with the advance as width and ascent
            // plus descent plus leading as height. With ascent 0.8, descent 0.2 and leading 0.1 it
            // is (0, -0.8, advance, 1.1).
            return new Rectangle2D.Float(0, -result.getAscent(), result.getAdvance(),
                result.getDescent() + result.getAscent() + result.getLeading());
        }

        int bufferSize = limit-beginIndex;
        StringBuffer buffer = new StringBuffer(bufferSize);
        int charIndex = beginIndex;

        // Copies exactly limit minus beginIndex chars, starting at beginIndex; the counter runs
        // down to zero.
        for (;--bufferSize >=0;charIndex++) {
            buffer.append(chars[charIndex]);
        }
        CodeMapper decoder = getLayout();
        GlyphBuffer glyphs = new GlyphBuffer(buffer.length());
        for (int pos = 0; pos<buffer.length(); ) {
            decoder.decode(glyphs, buffer, pos);
            pos += decoder.getLastCodeLength();
        }
        int[] glyphCodes = new int[glyphs.size()];
        for (int n = glyphs.size()-1; n>=0; n--) {
            glyphCodes[n] = glyphs.get(n);
        }
        // Other text is decoded with the same loop as createGlyphVector, and the logical bounds of
        // the resulting JpdfGlyphVector are returned.
        return new JpdfGlyphVector(this, glyphCodes, frc).getLogicalBounds();
    }

    /* (non-Javadoc)
     * @see java.awt.Font#getStringBounds(java.text.CharacterIterator, int, int, java.awt.font.FontRenderContext)
     */
    public Rectangle2D getStringBounds(CharacterIterator ci, int beginIndex, int limit, FontRenderContext frc) {
        // Bounds are checked against the iterator's own begin and end rather than zero, and the
        // same three errors as the char[] overload are raised.
        if (beginIndex < ci.getBeginIndex()) throw new IndexOutOfBoundsException(encodedStrings[15] + beginIndex);
        if (limit > ci.getEndIndex()) throw new IndexOutOfBoundsException(encodedStrings[14] + limit);
        if (beginIndex > limit) throw new IndexOutOfBoundsException(encodedStrings[13] + (limit-beginIndex));
        char[] chars = new char[limit-beginIndex];
        // Moves the iterator to beginIndex and reads limit minus beginIndex chars; afterwards the
        // iterator's position has changed, and the array goes to the char[] overload with indexes
        // starting at 0.
        ci.setIndex(beginIndex);
        for (int n = 0; n < chars.length; n++) {
            chars[n] = ci.current();
            ci.next();
        }
        return getStringBounds(chars,0,chars.length,frc);
    }

    public Rectangle2D getStringBounds(String st, FontRenderContext frc) {
        char[] chars = st.toCharArray();
        return getStringBounds(chars, 0, chars.length, frc);
    }

    public Rectangle2D getStringBounds(String st, int beginIndex, int limit, FontRenderContext frc) {
        // substring checks the range first and throws StringIndexOutOfBoundsException for a bad
        // one, before the char[] checks are reached.
        return getStringBounds(st.substring(beginIndex, limit), frc);
    }

    public abstract FontProgramData getFontProgram();

    /**
     * Each deriveFont overload puts this font under FONT so the constructor of the derived font
     * copies its engine; the subclass builds the font in deriveFromAttributes.
     */
    public Font deriveFont(AffineTransform trans) {
        Map a = getAttributes();
        a.put(TextAttribute.FONT, this);
        a.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
        return deriveFromAttributes(a);
    }

    public Font deriveFont(float size) {
        Map a = getAttributes();
        a.put(TextAttribute.FONT, this);
        a.put(TextAttribute.SIZE, new Float(size));
        return deriveFromAttributes(a);
    }

    /**
     * The style argument is not put into the map; a trace message is logged instead, so the
     * derived font keeps this font's attributes.
     */
    public Font deriveFont(int style) {
    	TraceLog.logMessage(encodedStrings[1], encodedStrings[0]);
        Map a = getAttributes();
        a.put(TextAttribute.FONT, this);
        return deriveFromAttributes(a);
    }

    /**
     * As with deriveFont(int), the style is ignored apart from the trace message; only the
     * transform is applied.
     */
    public Font deriveFont(int style, AffineTransform trans) {
        TraceLog.logMessage(encodedStrings[1], encodedStrings[0]);
        Map a = getAttributes();
        a.put(TextAttribute.FONT, this);
        a.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
        return deriveFromAttributes(a);
    }

    /**
     * Only the size is applied; the style is ignored after logging, as in the other style
     * overloads.
     */
    public Font deriveFont(int style, float size) {
    	TraceLog.logMessage(encodedStrings[1], encodedStrings[0]);
        Map a = getAttributes();
        a.put(TextAttribute.FONT, this);
        a.put(TextAttribute.SIZE, new Float(size));
        return deriveFromAttributes(a);
    }

    /**
     * Writes FONT into the caller's own map before deriving, so the caller sees that entry added
     * afterwards.
     */
    public Font deriveFont(Map attributes) {
        attributes.put(TextAttribute.FONT, this);
    	return deriveFromAttributes(attributes);
    }

    protected abstract Font deriveFromAttributes(Map Attrs);

    /**
     * @see java.awt.Font#getStyle()
     */
    public int getStyle() {
        // The style comes from the font name through FontStyles, not from the style field; a null
        // name yields 0 while guardFlag is false.
        String fontName;
        if (null == (fontName = getFontName()) && !guardFlag) return 0;
        return FontStyles.fromName(fontName);
    }

    void setEngine(FontProgram engine) {
        this.engine = engine;
    }

    /**
     * Private, called only from loadFont(int, InputStream) after its temp file is deleted.
     */
    private void setTempOwned(boolean b) {
        tempFileOwned = b;
    }
    
    /**
     * Builds fresh metrics from the abstract getters on each call. Height is ascent plus descent
     * plus leading, and all three baseline offsets are zero. Strikethrough sits at minus a third
     * of the ascent, and both line thicknesses are pointSize/12. At 12 points with ascent 0.9 that
     * gives a strikethrough offset of -0.3 and thicknesses of 1.0.
     */
    private FontLineMetrics buildMetrics(FontRenderContext frc) {
        FontLineMetrics result = new FontLineMetrics();
        result.ascent = getAscent();
        result.descent = getDescent();
        result.leading = getLeading();
        result.height = result.ascent + result.descent + result.leading;
        result.baselineIndex = 0;
        result.baselineOffsets = new float[3];
        result.baselineOffsets[0] = 0;
        result.strikethroughOffset = -(result.ascent / 3);
        result.strikethroughThickness = pointSize / 12;
        result.underlineOffset = 0;
        result.underlineThickness = pointSize / 12;
        return result;
    }

	public String toString() {
		// One of four style labels is chosen from the bold and italic flags, with bold tested
		// first.
		String fontStyle = null;
		if (isBold()) {
    		fontStyle = isItalic() ? encodedStrings[5] : encodedStrings[7];
		} else {
    		fontStyle = isItalic() ? encodedStrings[10]  : encodedStrings[8];
		}    		
    	// Joins the class name, family, font name, style label and size, each preceded by a
    	// separator from encodedStrings.
    	return new StringBuffer(getClass().getName()).append(encodedStrings[11]).append(getFamily()).append(encodedStrings[9])
    		.append(getName()).append(encodedStrings[4]).append(fontStyle).append(encodedStrings[6])
    		.append(getSize2D()).append("").toString();	
	}

	static {
		// Fills every slot of encodedStrings in index order, 0 to 17. Each char is XORed with one
		// of five keys picked by its position modulo 5, and the result is interned. This runs
		// during class initialisation, so the table is filled before loadFont, the exceptions or
		// toString can read it.
		char[] cArr = null;

		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[0] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[1] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[2] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[3] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[4] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[5] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[6] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[7] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[8] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[9] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[10] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[11] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[12] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[13] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[14] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[15] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[16] = (new String(cArr)).intern();
		cArr = "".toCharArray();
		for (int i=0, m=cArr.length; m>i; i++) {
			switch (i%5) {
				case 0 : cArr[i] = (char)(((char)0x2f) ^ cArr[i]); break;
				case 1 : cArr[i] = (char)(((char)0x11) ^ cArr[i]); break;
				case 2 : cArr[i] = (char)(((char)0x51) ^ cArr[i]); break;
				case 3 : cArr[i] = (char)(((char)0x7d) ^ cArr[i]); break;
				default : cArr[i] = (char)(((char)0x50) ^ cArr[i]);
			}
		}
		encodedStrings[17] = (new String(cArr)).intern();
		cArr = null;
	}
    
}
