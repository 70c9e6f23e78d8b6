package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A PDF dictionary object: name keys mapped to objects, kept in insertion order. Values may be
 * indirect references; get and getTyped resolve them through the document of the dictionary.
 */
public class PdfDictionary extends PdfCounter {

	protected LinkedHashMap<PdfName, PdfObject> entries;

	/**
	 * Returns true if the object is a dictionary (streams and the typed dictionaries included).
	 */
	public static boolean matches(PdfObject pdfobject) {
		return pdfobject != null && (pdfobject.getTypeCode() & 0x100) != 0;
	}

	public static boolean isDictionary(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public static boolean isInstance(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	/**
	 * Resolves an indirect reference through the document as an object of the given kind;
	 * other objects, and references without a document, are returned as they are.
	 */
	static PdfObject resolve(PdfDocument document, PdfObject value, Codes kind) throws PdfException, IOException {
		if (value == null || document == null || !IndirectRef.matchesType(value))
			return value;
		return document.resolveObject((IndirectRef) value, kind);
	}

	public PdfDictionary() {
		entries = new LinkedHashMap<PdfName, PdfObject>();
	}

	/**
	 * Creates a deep copy of another dictionary: the direct values are copied, references are kept.
	 */
	public PdfDictionary(PdfDictionary source) {
		super(source);
		entries = new LinkedHashMap<PdfName, PdfObject>();
		for (Map.Entry<PdfName, PdfObject> e : source.entries.entrySet())
			entries.put(e.getKey(), e.getValue() == null ? null : e.getValue().copy());
	}

	public PdfObject copy() {
		return new PdfDictionary(this);
	}

	public int getTypeCode() {
		return 256;
	}

	/**
	 * Returns the value of the key, resolving an indirect reference; null if the key is absent.
	 */
	public PdfObject get(PdfName key) throws PdfException, IOException {
		return getTyped(key, Codes.DEFAULT);
	}

	/**
	 * Returns the value of the key, resolving an indirect reference as an object of the given kind.
	 */
	public PdfObject getTyped(PdfName key, Codes kind) throws PdfException, IOException {
		return resolve(getDocument(), entries.get(key), kind);
	}

	public PdfObject get(PdfName key, Codes kind) throws PdfException, IOException {
		return getTyped(key, kind);
	}

	public PdfObject getOfKind(PdfName key, Codes kind) throws PdfException, IOException {
		return getTyped(key, kind);
	}

	public PdfObject getResolved(PdfName key, Codes kind) throws PdfException, IOException {
		return getTyped(key, kind);
	}

	public PdfObject getResolved(PdfName key) throws PdfException, IOException {
		return get(key);
	}

	public PdfObject getEntry(PdfName key, Codes kind) throws PdfException, IOException {
		return getTyped(key, kind);
	}

	public PdfObject getEntry(PdfName key) throws PdfException, IOException {
		return get(key);
	}

	public PdfObject getObject(PdfName key, Codes kind) throws PdfException, IOException {
		return getTyped(key, kind);
	}

	public PdfObject getObject(PdfName key) throws PdfException, IOException {
		return get(key);
	}

	/**
	 * Returns the value of the key as stored (an indirect reference is not resolved).
	 */
	public PdfObject lookup(PdfName key) {
		return entries.get(key);
	}

	/**
	 * Sets the value of the key; a null value removes the key.
	 */
	public void put(PdfName key, PdfObject value) {
		if (value == null)
			entries.remove(key);
		else
			entries.put(key, adopt(value));
	}

	/**
	 * Sets the value of the name of the given text.
	 */
	public void put(String key, PdfObject value) {
		put(PdfName.of(key), value);
	}

	public void set(PdfName key, PdfObject value) {
		put(key, value);
	}

	public void putEntry(PdfName key, PdfObject value) {
		put(key, value);
	}

	public void putAll(PdfDictionary other) {
		entries.putAll(other.entries);
	}

	/**
	 * Takes the entries and the document of another dictionary, e.g. to give a parsed dictionary its typed class.
	 */
	public void load(PdfDictionary source) throws PdfException, IOException {
		entries.putAll(source.entries);
		if (source.getDocument() != null)
			setDocument(source.getDocument());
	}

	public PdfObject remove(PdfName key) {
		return entries.remove(key);
	}

	public PdfObject removeEntry(PdfName key) {
		return remove(key);
	}

	public boolean containsKey(PdfName key) {
		return entries.containsKey(key);
	}

	public boolean contains(PdfName key) {
		return entries.containsKey(key);
	}

	public boolean hasKey(PdfName key) {
		return entries.containsKey(key);
	}

	public boolean hasEntry(PdfName key) {
		return entries.containsKey(key);
	}

	public void clear() {
		entries.clear();
	}

	/**
	 * Gives this object the entries (and, for streams, the data) of another, so that every reference
	 * to this object now reaches that content.
	 *
	 * @param embed unused by dictionaries
	 */
	public void replaceWith(PdfDictionary other, boolean embed) {
		entries.clear();
		entries.putAll(other.entries);
		if (this instanceof PdfStream2 && other instanceof PdfStream2)
			((PdfStream2) this).setData(((PdfStream2) other).getData());
		setModified(true);
	}

	/**
	 * Returns the entries as stored (indirect references are not resolved).
	 */
	public Map<PdfName, PdfObject> getMap() {
		return entries;
	}

	public Map<PdfName, PdfObject> getEntries() {
		return entries;
	}

	public Iterator<PdfName> keyIterator() {
		return keys();
	}

	public Iterator<Map.Entry<PdfName, PdfObject>> entryIterator() {
		return new ArrayList<Map.Entry<PdfName, PdfObject>>(entries.entrySet()).iterator();
	}

	public int size() {
		return entries.size();
	}

	public Set<PdfName> keySet() {
		return entries.keySet();
	}

	public Set<Map.Entry<PdfName, PdfObject>> entrySet() {
		return entries.entrySet();
	}

	public Iterator<PdfName> keys() {
		return new ArrayList<PdfName>(entries.keySet()).iterator();
	}

	/**
	 * Sets the /Type entry.
	 */
	public void setType(PdfName type) {
		put(PdfKeys.TYPE, type);
	}

	public void setDocument(PdfDocument document) throws PdfException, IOException {
		super.setDocument(document);
		for (PdfObject o : entries.values())
			if ((PdfArray.isArray(o) || PdfDictionary.matches(o)) && o.getDocument() != document)
				o.setDocument(document);
	}

	public boolean equals(Object o) {
		return (o instanceof PdfDictionary) && entries.equals(((PdfDictionary) o).entries);
	}

	public int hashCode() {
		return entries.hashCode();
	}

	/**
	 * Writes &lt;&lt;/Key value ...&gt;&gt;.
	 */
	public void writeTo(ByteBuffer2 out) throws PdfException, IOException {
		out.append('<').append('<');
		for (Map.Entry<PdfName, PdfObject> e : entries.entrySet()) {
			if (e.getValue() == null)
				continue;
			e.getKey().writeTo(out);
			out.append(' ');
			// an indirect object is written as its reference
			if (!IndirectRef.matchesType(e.getValue()) && e.getValue().getReference() != null)
				e.getValue().getReference().writeTo(out);
			else
				e.getValue().writeTo(out);
			out.append('\n');
		}
		out.append('>').append('>');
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
