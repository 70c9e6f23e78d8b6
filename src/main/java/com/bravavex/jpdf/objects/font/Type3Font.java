/*
 * Serves what drawing Type 3 glyphs needs: the glyph-to-text matrix, a decoder from byte codes to
 * glyph procedure names, each procedure's content, and the font's /Resources through the
 * ShadingSource methods. A code becomes a name through getDecoder's CharProcs, and getCharStream
 * gives that name's content.
 */
package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.encoding.CharProcs;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.jpdf.render2.ShadingSource;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The font dictionary of a Type 3 font: its glyphs are content streams (/CharProcs) drawn in glyph space
 * (/FontMatrix), with the font's own resources.
 */
public class Type3Font extends FontProgram implements ShadingSource {
	private static final PdfName DIFFERENCES = PdfName.of("Differences");

	/**
	 * Only getDecoder assigns this, on its first call, and later calls reuse it, so changes to
	 * /Encoding made after that first call are not seen. A copy starts without it and builds its
	 * own.
	 */
	private CharProcs charProcs;

	public Type3Font() {
	}

	public Type3Font(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new Type3Font(this);
	}

	public static boolean isType3(FontProgram program) {
		return program instanceof Type3Font;
	}

	public PdfDictionary getResources() throws PdfException, IOException {
		PdfObject resources = get(PdfKeys.RESOURCES);
		// A missing or non-dictionary /Resources gives null, and resolveObject then finds no
		// resource.
		return (resources instanceof PdfDictionary) ? (PdfDictionary) resources : null;
	}

	public AffineTransform getFontMatrix() throws PdfException, IOException {
		PdfObject matrix = get(PdfKeys.FONT_MATRIX);
		if (matrix instanceof PdfArray) {
			return ((PdfArray) matrix).toTransform();
		}
		// This is the fallback when /FontMatrix is missing or not an array: a 0.001 scale on both
		// axes, so the glyph-space point (500, 1000) becomes (0.5, 1.0).
		return new AffineTransform(0.001, 0, 0, 0.001, 0, 0);
	}

	public CodeMapper getDecoder() throws PdfException, IOException {
		if (charProcs == null) {
			PdfObject encoding = get(PdfKeys.ENCODING);
			// An /Encoding that is a name or absent gives no differences, and CharProcs then
			// leaves all 256 codes without a name.
			PdfObject differences = (encoding instanceof PdfDictionary) ? ((PdfDictionary) encoding).get(DIFFERENCES) : null;
			charProcs = new CharProcs((differences instanceof PdfArray) ? (PdfArray) differences : null);
		}
		return charProcs;
	}

	/**
	 * @return the content of the glyph procedure of the name, empty if the font has none of it
	 */
	public InputStream getCharStream(PdfName name) throws PdfException, IOException {
		PdfObject procs = get(PdfKeys.CHAR_PROCS);
		PdfObject proc = (name != null && procs instanceof PdfDictionary) ? ((PdfDictionary) procs).get(name) : null;
		if (proc instanceof PdfStream2) {
			return ((PdfStream2) proc).getInputStream();
		}
		// A null name, missing /CharProcs or non-stream entry gives an empty stream, so the glyph
		// draws nothing instead of failing.
		return new ByteArrayInputStream(new byte[0]);
	}

	// ShadingSource: the glyph procedures take their resources from the font

	public PdfObject resolveObject(PdfName type, PdfName name) throws IOException, PdfException {
		PdfDictionary resources = getResources();
		// The type picks the resource category, and a missing level at any step yields null.
		PdfObject category = (resources == null) ? null : resources.get(type);
		return (category instanceof PdfDictionary) ? ((PdfDictionary) category).get(name) : null;
	}

	public PdfDocument getRoot() {
		return getDocument();
	}

	public PdfDict readStream() throws IOException, PdfException {
		PdfObject resources = get(PdfKeys.RESOURCES);
		// Unlike getResources, this accepts only a PdfDict; writeStream replaces the whole
		// /Resources entry.
		return (resources instanceof PdfDict) ? (PdfDict) resources : null;
	}

	public void writeStream(PdfDict dict) throws IOException, PdfException {
		put(PdfKeys.RESOURCES, dict);
	}
}
