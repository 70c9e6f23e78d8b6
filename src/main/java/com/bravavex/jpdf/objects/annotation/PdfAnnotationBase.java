/*
 * Wraps an annotation dictionary and gives typed access to its rectangle, page, border, colours,
 * texts, flags and appearance. Several getters upgrade a plain parsed value into a typed object on
 * first read and store it back, so later reads return that same object. The flag methods share one
 * read-modify-write path over /F and mark the annotation modified. Identity checks
 * (getObjectNumber, refersTo) rely on the reference that load or the parser set.
 */
package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;

import java.awt.Color;
import java.io.IOException;

/**
 * Annotation dictionary: rectangle, flags, border, colours, contents and appearance entries.
 */
public class PdfAnnotationBase extends PdfDictionary {

	static final PdfName RECT = PdfName.of("Rect");
	static final PdfName BORDER_STYLE = PdfName.of("BS");
	static final PdfName CHARACTERISTICS = PdfName.of("MK");
	static final PdfName INTERIOR_COLOR = PdfName.of("IC");
	static final PdfName OPACITY = PdfName.of("CA");
	static final PdfName ANNOTATION_NAME = PdfName.of("NM");
	static final PdfName AUTHOR = PdfName.of("T");
	static final PdfName PAGE = PdfName.of("P");
	static final PdfName APPEARANCE = PdfName.of("AP");
	static final PdfName DEFAULT_APPEARANCE = PdfName.of("DA");

	/** annotation flag bits (/F) */
	public static final int FLAG_INVISIBLE = 1;
	public static final int FLAG_HIDDEN = 2;
	public static final int FLAG_LOCKED = 128;

	public static boolean isInstance(PdfObject object) {
		// Only bits 8 to 15 are compared, so every code from 16640 to 16895 matches and subtypes
		// with their own codes in that range count as annotations.
		return object != null && (object.getTypeCode() & 0xFF00) == 16640;
	}

	public PdfAnnotationBase() {
	}

	protected PdfAnnotationBase(PdfAnnotationBase source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfAnnotationBase(this);
	}

	public int getTypeCode() {
		return 16640;
	}

	/**
	 * Takes over the entries of a parsed dictionary.
	 */
	public void load(PdfDictionary dictionary) throws PdfException, IOException {
		putAll(dictionary);
		// The document and the reference are copied along with the entries, so getObjectNumber and
		// refersTo see the parsed object's identity.
		setDocument(dictionary.getDocument());
		setReference(dictionary.getReference());
	}

	public PdfRectangle getRect() throws PdfException, IOException {
		PdfObject o = get(RECT);
		if (o == null || o instanceof PdfRectangle)
			return (PdfRectangle) o;
		// The array needs four numbers; it is replaced by a PdfRectangle and cached, so the next
		// call returns the cached rectangle.
		float[] v = ((PdfArray) o).toFloatArray();
		PdfRectangle r = new PdfRectangle(v[0], v[1], v[2], v[3]);
		put(RECT, r);
		return r;
	}

	public void setRect(PdfRectangle rect) {
		put(RECT, rect);
		setModified(true);
	}

	public PdfRectangle getRectangle() throws PdfException, IOException {
		return getRect();
	}

	public PdfPage getPage() throws PdfException, IOException {
		return (PdfPage) getTyped(PAGE, Codes.PAGE);
	}

	public void setPage(PdfDictionary page) {
		// An indirect page is stored as its reference, so the annotation points to the page rather
		// than embedding it.
		put(PAGE, page.getReference() != null ? (PdfObject) page.getReference() : page);
	}

	public BorderStyle getBorder() throws PdfException, IOException {
		return (BorderStyle) get(BORDER_STYLE);
	}

	public void setBorder(BorderStyle border) {
		put(BORDER_STYLE, border);
	}

	public AppearanceCharacteristics getAppearanceCharacteristics() throws PdfException, IOException {
		PdfObject o = get(CHARACTERISTICS);
		if (o == null || o instanceof AppearanceCharacteristics)
			return (AppearanceCharacteristics) o;
		// This uses the same upgrade-and-cache step as getRect, giving the new wrapper this
		// annotation's document.
		AppearanceCharacteristics mk = new AppearanceCharacteristics();
		mk.putAll((PdfDictionary) o);
		mk.setDocument(getDocument());
		put(CHARACTERISTICS, mk);
		return mk;
	}

	public void setAppearanceCharacteristics(AppearanceCharacteristics mk) {
		put(CHARACTERISTICS, mk);
	}

	public String getContents() throws PdfException, IOException {
		PdfObject o = get(PdfKeys.CONTENTS);
		// For a PdfString, toString decodes UTF-16BE when a byte order mark is present, else one
		// byte per character.
		return o == null ? null : o.toString();
	}

	public void setContents(String text) {
		put(PdfKeys.CONTENTS, text == null ? null : new PdfString(text));
	}

	public void setContents(PdfString text) {
		put(PdfKeys.CONTENTS, text);
	}

	/**
	 * @return the annotation flags (/F)
	 */
	public int getFlags() {
		return annotationFlags();
	}

	public void setFlags(long flags) {
		setAnnotationFlags(flags);
	}

	private int annotationFlags() {
		PdfObject o = lookup(PdfKeys.FLAGS);
		// A missing or non-numeric /F reads as 0, meaning no flags are set.
		return o instanceof PdfNumber2 ? ((PdfNumber2) o).intValue() : 0;
	}

	private void setAnnotationFlags(long flags) {
		// The cast to int drops any bits above 31 of the given long.
		put(PdfKeys.FLAGS, new PdfNumber2((int) flags));
	}

	private boolean hasFlag(int bit) {
		return (annotationFlags() & bit) != 0;
	}

	private void changeFlag(int bit, boolean on) {
		int flags = annotationFlags();
		// Example: flags 6 (hidden and print) with setHidden(false) gives 6 & ~2 = 4, keeping the
		// other bits.
		setAnnotationFlags(on ? flags | bit : flags & ~bit);
		setModified(true);
	}

	/**
	 * Sets a flag bit (/F).
	 */
	public void setFlag(int bit) throws PdfException, IOException {
		changeFlag(bit, true);
	}

	public boolean isHidden() {
		return hasFlag(FLAG_HIDDEN);
	}

	public void setHidden(boolean hidden) throws PdfException, IOException {
		changeFlag(FLAG_HIDDEN, hidden);
	}

	public boolean isLocked() throws PdfException, IOException {
		return hasFlag(FLAG_LOCKED);
	}

	public void setLocked(boolean locked) throws PdfException, IOException {
		changeFlag(FLAG_LOCKED, locked);
	}

	public boolean isInvisible() {
		return hasFlag(FLAG_INVISIBLE);
	}

	/**
	 * @return whether the annotation is printed (flag Print, bit 3)
	 */
	public boolean isPrintable() {
		return hasFlag(4);
	}

	/**
	 * @return the normal appearance stream (/AP /N, of the state /AS if there are several), null if none
	 */
	public com.bravavex.jpdf.objects.PdfPage2 getAppearanceStream() throws PdfException, IOException {
		PdfObject ap = get(PdfName.of("AP"));
		PdfObject normal = (ap instanceof PdfDictionary) ? ((PdfDictionary) ap).get(PdfName.of("N")) : null;
		// /N is either a stream or a dictionary of state streams; in the second case the entry
		// named by /AS is used, and a missing or non-name /AS gives null.
		if (normal instanceof PdfDictionary && !(normal instanceof com.bravavex.jpdf.objects.PdfStream2)) {
			PdfObject state = get(PdfName.of("AS"));
			normal = (state instanceof PdfName) ? ((PdfDictionary) normal).get((PdfName) state) : null;
		}
		if (normal instanceof com.bravavex.jpdf.objects.PdfPage2) {
			return (com.bravavex.jpdf.objects.PdfPage2) normal;
		}
		if (normal instanceof com.bravavex.jpdf.objects.PdfStream2) {
			com.bravavex.jpdf.objects.PdfStream2 stream = (com.bravavex.jpdf.objects.PdfStream2) normal;
			// A plain stream is wrapped in a new PdfPage2 on each call and not stored back, so
			// changes to the wrapper's entries do not reach /AP.
			com.bravavex.jpdf.objects.PdfPage2 form = new com.bravavex.jpdf.objects.PdfPage2(stream, stream.getData());
			form.setDocument(getDocument());
			return form;
		}
		return null;
	}

	public Color getInteriorColor() throws PdfException, IOException {
		PdfArray a = (PdfArray) get(INTERIOR_COLOR);
		// An empty colour array reads as null, just like a missing one.
		return a == null || a.size() == 0 ? null : a.toColor();
	}

	public void setInteriorColor(Color color) {
		put(INTERIOR_COLOR, color == null ? null : PdfArray.fromColor(color));
	}

	public float getOpacity() throws PdfException, IOException {
		PdfObject o = get(OPACITY);
		// Opacity defaults to 1.0 (opaque) when /CA is absent.
		return o == null ? 1.0f : ((PdfNumber2) o).floatValue();
	}

	public void setOpacity(float opacity) {
		put(OPACITY, new PdfNumber2(opacity));
	}

	public PdfString getName() throws PdfException, IOException {
		return (PdfString) get(ANNOTATION_NAME);
	}

	public void setName(PdfString name) {
		put(ANNOTATION_NAME, name);
		setModified(true);
	}

	public PdfString getAuthor() throws PdfException, IOException {
		return (PdfString) get(AUTHOR);
	}

	/**
	 * Sets the font of the default appearance (/DA), keeping its size and colour.
	 */
	public void setFont(PdfName font) throws PdfException, IOException {
		PdfObject o = get(DEFAULT_APPEARANCE);
		String da = o == null ? "" : o.toString();
		String rest = da;
		int tf = da.indexOf("Tf");
		if (tf >= 0) {
			String head = da.substring(0, tf).trim();
			int size = head.lastIndexOf(' ');
			int name = head.lastIndexOf('/');
			// Example: "/Helv 12 Tf 0 g" with font Cour gives head "/Helv 12", name 0, size 5, and
			// so "/Cour 12 Tf 0 g"; when head has no size after the name, such as "/Helv", the
			// size becomes 0.
			rest = (name >= 0 ? head.substring(0, name) : "") + "/" + font.getName() + " "
					+ (size > name ? head.substring(size + 1) : "0") + " " + da.substring(tf);
		} else {
			// With no Tf operator, a font operator of size 0 is put in front of the existing
			// string.
			rest = "/" + font.getName() + " 0 Tf " + da;
		}
		put(DEFAULT_APPEARANCE, new PdfString(rest.trim()));
	}

	/**
	 * @return the object number of this annotation, or 0 if it is direct
	 */
	public int getObjectNumber() {
		IndirectRef ref = getReference();
		return ref == null ? 0 : ref.getNumber();
	}

	/**
	 * Marks the annotation changed after the given entry was set.
	 */
	public void markModified(PdfName key) {
		setModified(true);
	}

	/**
	 * @return true if the object is this annotation or a reference to it
	 */
	public boolean refersTo(PdfObject object) {
		if (object == this)
			return true;
		IndirectRef ref = getReference();
		// This is true when the given object equals this annotation's reference or shares it, so a
		// reference and its resolved dictionary both match.
		return ref != null && object != null && (ref.equals(object) || ref.equals(object.getReference()));
	}
}
