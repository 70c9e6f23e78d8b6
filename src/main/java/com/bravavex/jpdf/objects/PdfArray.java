package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.util.ByteBuffer2;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A PDF array object. Elements may be indirect references; the getElementAt and getTyped methods
 * resolve them through the document of the array.
 */
public class PdfArray extends PdfCounter {

	protected ArrayList<PdfObject> elements;

	/**
	 * Returns true if the object is an array.
	 */
	public static boolean isArray(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 6;
	}

	public static boolean matches(PdfObject pdfobject) {
		return isArray(pdfobject);
	}

	public static boolean isInstance(PdfObject pdfobject) {
		return isArray(pdfobject);
	}

	/**
	 * Returns an array of the colour components of the colour (gray, RGB or CMYK by the colour space of the colour).
	 */
	public static PdfArray fromColor(Color color) {
		float[] c = color.getColorComponents(null);
		PdfArray array = new PdfArray(c.length);
		for (int i = 0; i < c.length; i++)
			array.elements.add(new PdfNumber2(c[i]));
		return array;
	}

	public PdfArray() {
		elements = new ArrayList<PdfObject>();
	}

	public PdfArray(int capacity) {
		elements = new ArrayList<PdfObject>(capacity);
	}

	/**
	 * Creates an array of the colour components of the colour (see fromColor).
	 */
	public PdfArray(Color color) {
		this(fromColor(color).elements);
	}

	private PdfArray(ArrayList<PdfObject> values) {
		elements = values;
	}

	public PdfArray(PdfObject[] values) {
		this(values.length);
		for (int i = 0; i < values.length; i++)
			elements.add(values[i]);
	}

	/**
	 * Creates an array of numbers.
	 */
	public PdfArray(int[] values) {
		this(values.length);
		for (int i = 0; i < values.length; i++)
			elements.add(new PdfNumber2(values[i]));
	}

	/**
	 * Creates a deep copy of another array: the direct elements are copied, references are kept.
	 */
	protected PdfArray(PdfArray source) {
		super(source);
		elements = new ArrayList<PdfObject>(source.elements.size());
		for (int i = 0; i < source.elements.size(); i++) {
			PdfObject o = source.elements.get(i);
			elements.add(o == null ? null : o.copy());
		}
	}

	public PdfObject copy() {
		return new PdfArray(this);
	}

	public int getTypeCode() {
		return 6;
	}

	public void add(PdfObject value) throws PdfException {
		elements.add(adopt(value));
	}

	public void addElement(PdfObject value) {
		elements.add(value);
	}

	public void insertAt(int index, PdfObject value) throws PdfException {
		elements.add(index, value);
	}

	/**
	 * Returns the element at the index, resolving an indirect reference through the document (as getElementAt).
	 */
	public PdfObject get(int index) throws PdfException, IOException {
		return getElementAt(index);
	}

	/**
	 * Returns the element at the index, resolving an indirect reference through the document.
	 */
	public PdfObject getElementAt(int index) throws PdfException, IOException {
		return getTyped(index, Codes.DEFAULT);
	}

	/**
	 * Returns the element at the index, resolving an indirect reference as an object of the given kind.
	 */
	public PdfObject getTyped(int index, Codes kind) throws PdfException, IOException {
		return PdfDictionary.resolve(getDocument(), elements.get(index), kind);
	}

	public PdfObject get(int index, Codes kind) throws PdfException, IOException {
		return getTyped(index, kind);
	}

	public PdfObject set(int index, PdfObject value) {
		return elements.set(index, value);
	}

	public void setElementAt(int index, PdfObject value) {
		while (elements.size() <= index)
			elements.add(PdfNull.INSTANCE);
		elements.set(index, value);
	}

	public void insert(int index, PdfObject value) throws PdfException {
		insertAt(index, value);
	}

	public void removeAt(int index) throws PdfException {
		elements.remove(index);
	}

	public void remove(int index) throws PdfException {
		removeAt(index);
	}

	public void remove(PdfObject value) throws PdfException {
		elements.remove(value);
	}

	public int size() {
		return elements.size();
	}

	public void clear() {
		elements.clear();
	}

	/**
	 * Drops the elements from the given index on.
	 */
	public void truncate(int size) {
		while (elements.size() > size)
			elements.remove(elements.size() - 1);
	}

	public boolean contains(PdfObject value) {
		return elements.contains(value);
	}

	public int indexOf(PdfObject value) {
		return elements.indexOf(value);
	}

	public boolean hasElements() {
		return !elements.isEmpty();
	}

	public boolean hasItems() {
		return hasElements();
	}

	public void addAll(PdfArray other) {
		elements.addAll(other.elements);
	}

	/**
	 * Returns the elements as stored (indirect references are not resolved).
	 */
	public ArrayList<PdfObject> getElements() {
		return elements;
	}

	public ArrayList<PdfObject> getList() {
		return elements;
	}

	public ArrayList<PdfObject> getItems() {
		return elements;
	}

	public ArrayList<PdfObject> getRaw() {
		return elements;
	}

	/**
	 * Returns the numbers of this array as floats.
	 */
	public float[] toFloatArray() throws PdfException, IOException {
		float[] result = new float[elements.size()];
		for (int i = 0; i < result.length; i++) {
			PdfObject o = getElementAt(i);
			if (!PdfNumber2.isNumber(o))
				throw new PdfException("array element " + i + " is not a number");
			result[i] = ((PdfNumber2) o).floatValue();
		}
		return result;
	}

	/**
	 * Returns the colour of the components in this array: 1 gray, 3 RGB or 4 CMYK values from 0 to 1;
	 * null when the array has another size.
	 */
	public Color toColor() throws PdfException, IOException {
		float[] c = toFloatArray();
		switch (c.length) {
			case 1:
				return new Color(c[0], c[0], c[0]);
			case 3:
				return new Color(c[0], c[1], c[2]);
			case 4:
				return new Color(clamp((1 - c[0]) * (1 - c[3])), clamp((1 - c[1]) * (1 - c[3])), clamp((1 - c[2]) * (1 - c[3])));
			default:
				return null;
		}
	}

	private static float clamp(float f) {
		return f < 0 ? 0 : (f > 1 ? 1 : f);
	}

	/**
	 * Returns the six numbers [a b c d e f] of this array as a transform.
	 */
	public AffineTransform toTransform() throws PdfException, IOException {
		if (elements.size() != 6)
			throw new PdfException("matrix array needs 6 numbers, has " + elements.size());
		double[] m = new double[6];
		for (int i = 0; i < 6; i++) {
			PdfObject o = getElementAt(i);
			if (!PdfNumber2.isNumber(o))
				throw new PdfException("matrix element " + i + " is not a number");
			m[i] = ((PdfNumber2) o).doubleValue();
		}
		return new AffineTransform(m);
	}

	public void setDocument(PdfDocument document) throws PdfException, IOException {
		super.setDocument(document);
		for (int i = 0; i < elements.size(); i++) {
			PdfObject o = elements.get(i);
			if ((PdfArray.isArray(o) || PdfDictionary.matches(o)) && o.getDocument() != document)
				o.setDocument(document);
		}
	}

	public boolean equals(Object o) {
		return (o instanceof PdfArray) && elements.equals(((PdfArray) o).elements);
	}

	public int hashCode() {
		return elements.hashCode();
	}

	/**
	 * Writes [e1 e2 ...].
	 */
	public void writeTo(ByteBuffer2 out) throws PdfException, IOException {
		out.append('[');
		for (int i = 0; i < elements.size(); i++) {
			if (i > 0)
				out.append(' ');
			PdfObject o = elements.get(i);
			if (o == null)
				PdfNull.INSTANCE.writeTo(out);
			else if (!IndirectRef.matchesType(o) && o.getReference() != null)
				o.getReference().writeTo(out);
			else
				o.writeTo(out);
		}
		out.append(']');
	}

	public String toString() {
		ByteBuffer2 b = new ByteBuffer2();
		try {
			writeTo(b);
		} catch (Exception e) {
			return super.toString();
		}
		return b.toString();
	}
}
