/*
 * Draws text in Type 3 fonts by running each glyph's content stream against the render context.
 * showText first fills a GlyphBuffer with triples (char code, width, character spacing times
 * 1000). For each triple it builds a transform from font size, scaling, rise and the font matrix.
 * It then reads the glyph's procedure with an ObjectReader and writes its objects to the context.
 * The whole call runs between a save and a restore of the render state, after which the advanced
 * text position is written back.
 */
package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.encoding.CharProcs;
import com.bravavex.jpdf.objects.font.Type3Font;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render2.ShadingSource;
import com.bravavex.util.TraceLog;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

public final class Type3TextRenderer implements TextRenderer {

	/**
	 * Reused by every showText call on this instance and cleared at its start.
	 */
	GlyphBuffer scratch = new GlyphBuffer();

	private static final String[] M2 = { decode(""), decode("") };
	
	/**
	 * The font argument is not stored; showText takes the font from the graphics state.
	 */
	Type3TextRenderer(Type3Font font) {
		
	}
	/**
	 * Logs a message through TraceLog and returns null.
	 */
	public Font getFont() {
		// log
		TraceLog.logMessage(M2[1], M2[0]);
		return null;
	}
	
    public void showText(RenderContext rc, PdfString pstring, PdfBaseObject origin)
    throws PdfException, IOException {
        rc.saveState();
        
        rc.textMode = 0;
        
        
        GraphicsState state = rc.graphicsState;
        final Type3Font font = (Type3Font)state.font;
        
        // glyph procedures use the font's own resources when it has any
        ShadingSource context = font;
        if (font.getResources() == null) {
        	context = origin.getContext();
        }
        	
        StringBuffer buffer = pstring.getText();
        
        // Cleared so triples from an earlier call are not drawn again.
        scratch.setSize(0);
        
        char gc;	// char code
        int glyphWidth;
        for(int q = 0; q < buffer.length(); q++) {
        	gc = buffer.charAt(q);
        	glyphWidth = state.font.getWidth(gc);
        	scratch.add(gc);
        	scratch.add(glyphWidth);
            float chw = state.charSpacing;
            // word spacing only applies to the space character
            if (gc == ' ')
                chw += state.wordSpacing;
            scratch.add((int)(1000*chw));
        }
        float d = state.fontSize;
        float a = state.horizontalScaling;
        
        // The negative y scale flips glyph space vertically; after concatenation the font matrix
        // is applied to glyph coordinates first.
        AffineTransform transform = new AffineTransform(d * a, 0, 0, -d, 0, state.rise);
        
        AffineTransform m = font.getFontMatrix();
        transform.concatenate(m);

        AffineTransform transform2 = new AffineTransform();
        CharProcs charProcs = (CharProcs)font.getDecoder();
        float g = state.textX;
        int i = 0;
        while (i < scratch.size()) {
            
            int indexIntoEncoding = scratch.get(i++);

            // get glyphwidth
            int glyphwidth = scratch.get(i++);

            transform2.setToIdentity();
            // Each glyph is placed at the current textX, followed by the font-size and font-matrix
            // transform.
            transform2.setToTranslation(state.textX, 0);
            transform2.concatenate(transform);

            // The per-glyph save and restore keep each procedure's state changes from reaching the
            // next glyph.
            rc.saveState();
            rc.transform(transform2);

            // The char code selects the glyph procedure through the CharProcs decoder, and its
            // objects are written straight to rc.
            InputStream istream = font.getCharStream(charProcs.getCharProc(indexIntoEncoding));
            ObjectReader oreader = new ObjectReader(context, istream);
            for (PdfBaseObject pdfobj = oreader.nextObject(); pdfobj != null; pdfobj = oreader.nextObject()) {    
                pdfobj.writeAndFinish(rc);
            }
            
            oreader.close();
            
            rc.restoreState();
            int charSpacing = scratch.get(i++);
            
            // increase x pos
            state.textX += (float)((glyphwidth * d * m.getScaleX() + charSpacing / 1000f)*a);
            
            // g accumulates the same advances, starting from the textX at entry.
            g += (float)((glyphwidth * d * m.getScaleX() + charSpacing / 1000f)*a);
        }
        
        rc.restoreState();
    	// Set after the outer restoreState, through rc.graphicsState rather than the local state,
    	// so the advanced position is what remains after the restore.
    	rc.graphicsState.textX = g;
    }

    /**
     * Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
     * interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
