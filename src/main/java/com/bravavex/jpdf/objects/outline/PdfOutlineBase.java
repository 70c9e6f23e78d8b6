package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * A node of a name tree: a leaf holds key/value pairs (/Names, sorted by key), an inner node
 * holds kids (/Kids); nodes below the root carry the first and last key below them (/Limits).
 * The parser's factory makes its subclasses for outline dictionaries too, which the merger takes as OutlineNodes.
 */
public class PdfOutlineBase extends OutlineNode {

	static final PdfName NAMES = PdfName.of("Names");
	static final PdfName LIMITS = PdfName.of("Limits");

	public PdfOutlineBase() {
	}

	protected PdfOutlineBase(PdfOutlineBase source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineBase(this);
	}

	public int getTypeCode() {
		return 8448;
	}

	/**
	 * Sets up an inner node without kids.
	 */
	public void initialize() {
		put(PdfKeys.KIDS, new PdfArray());
	}

	private static String text(PdfObject key) {
		return key.toString();
	}

	/**
	 * @return the value of the key in this leaf, or null
	 */
	public PdfObject get(PdfObject key) throws PdfException, IOException {
		PdfArray names = (PdfArray) get(NAMES);
		for (int i = 0; names != null && i + 1 < names.size(); i += 2)
			if (text(names.getElementAt(i)).equals(text(key)))
				return names.getTyped(i + 1, Codes.DEFAULT);
		return null;
	}

	/**
	 * Adds a pair to this leaf, keeping the keys sorted, and widens the limits.
	 */
	public void add(PdfObject key, PdfObject value) throws PdfException, IOException {
		PdfArray names = (PdfArray) get(NAMES);
		if (names == null) {
			names = new PdfArray();
			put(NAMES, names);
		}
		int at = 0;
		while (at < names.size() && text(names.getElementAt(at)).compareTo(text(key)) < 0)
			at += 2;
		if (at < names.size() && text(names.getElementAt(at)).equals(text(key)))
			names.removeAt(at + 1);
		else
			names.insertAt(at, key);
		names.insertAt(at + 1, value);
		if (get(LIMITS) != null || get(PdfKeys.PARENT) != null)
			setLimits(names.getElementAt(0), names.getElementAt(names.size() - 2));
		setModified(true);
	}

	/**
	 * Removes the pair of the key from this leaf.
	 */
	public void remove(PdfObject key) throws PdfException, IOException {
		PdfArray names = (PdfArray) get(NAMES);
		for (int i = 0; names != null && i + 1 < names.size(); i += 2) {
			if (text(names.getElementAt(i)).equals(text(key))) {
				names.removeAt(i + 1);
				names.removeAt(i);
				setModified(true);
				return;
			}
		}
	}

	private boolean startsAfter(PdfObject key) throws PdfException, IOException {
		PdfArray limits = (PdfArray) get(LIMITS);
		return limits != null && limits.size() >= 2 && text(key).compareTo(text(limits.getElementAt(0))) < 0;
	}

	private void setLimits(PdfObject first, PdfObject last) throws PdfException {
		PdfArray limits = new PdfArray();
		limits.add(first);
		limits.add(last);
		put(LIMITS, limits);
	}

	/**
	 * @return true if the key lies within the limits of this node (a node without limits holds every key)
	 */
	public boolean covers(PdfObject key) throws PdfException, IOException {
		PdfArray limits = (PdfArray) get(LIMITS);
		if (limits == null || limits.size() < 2)
			return true;
		String k = text(key);
		return k.compareTo(text(limits.getElementAt(0))) >= 0 && k.compareTo(text(limits.getElementAt(1))) <= 0;
	}

	/**
	 * @return the leaf below this node that holds the key, or that a new key goes to
	 */
	public PdfOutlineEntry findEntry(PdfObject key) throws PdfException, IOException {
		PdfArray kids = (PdfArray) get(PdfKeys.KIDS);
		if (kids == null)
			return this instanceof PdfOutlineEntry ? (PdfOutlineEntry) this : null;
		PdfOutlineBase last = null;
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.getTyped(i, Codes.TREE_KIND);
			if (!(kid instanceof PdfOutlineBase))
				continue;
			if (last != null && ((PdfOutlineBase) kid).startsAfter(key))
				break;
			last = (PdfOutlineBase) kid;
			if (last.covers(key))
				return last.findEntry(key);
		}
		return last == null ? null : last.findEntry(key);
	}

	/**
	 * Adds a kid node below this one.
	 */
	public void addKid(PdfOutlineBase kid) throws PdfException, IOException {
		PdfArray kids = (PdfArray) get(PdfKeys.KIDS);
		if (kids == null) {
			initialize();
			kids = (PdfArray) get(PdfKeys.KIDS);
		}
		kids.add(kid.isIndirect() ? (PdfObject) kid.getReference() : kid);
		kid.put(PdfKeys.PARENT, isIndirect() ? (PdfObject) getReference() : this);
		setModified(true);
	}
}
