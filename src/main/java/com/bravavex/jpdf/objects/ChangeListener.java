/*
 * Edits an optional content configuration dictionary. It lists a group under /ON or /OFF, and
 * keeps /AS entries for the Print and Export events that name the groups whose state follows those
 * usages. Arrays are created on first use, so even a call that only removes a group leaves the
 * empty arrays it touched in the dictionary.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * A dictionary of view settings read by the viewer options.
 */
public class ChangeListener extends PdfDictionary {

	/**
	 * Only the type code is tested, so any object that reports 268 matches.
	 */
	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 268;
	}

	public ChangeListener() {
	}

	protected ChangeListener(ChangeListener source) {
		super(source);
	}

	public PdfObject copy() {
		return new ChangeListener(this);
	}

	public int getTypeCode() {
		return 268;
	}

	private static final PdfName ON = PdfName.of("ON");
	private static final PdfName OFF = PdfName.of("OFF");
	private static final PdfName AUTO_STATE = PdfName.of("AS");
	private static final PdfName EVENT = PdfName.of("Event");
	private static final PdfName CATEGORY = PdfName.of("Category");
	private static final PdfName GROUPS = PdfName.of("OCGs");

	/**
	 * A group that has an indirect reference is listed by that reference; an unregistered group
	 * goes into the arrays directly.
	 */
	private static PdfObject refOf(DocumentOptions group) {
		return group.getReference() != null ? (PdfObject) group.getReference() : group;
	}

	private PdfArray array(PdfName key) throws PdfException, IOException {
		PdfArray array = (PdfArray) get(key);
		if (array == null) {
			array = new PdfArray();
			put(key, array);
		}
		return array;
	}

	/**
	 * Lists the group as initially shown (/ON) or hidden (/OFF).
	 */
	public void onAntialiasedChanged(boolean on, DocumentOptions group) throws PdfException, IOException {
		PdfObject ref = refOf(group);
		// The group is removed from the opposite list first, so it ends up only in the chosen one;
		// the contains check keeps it from being listed twice.
		array(on ? OFF : ON).remove(ref);
		PdfArray list = array(on ? ON : OFF);
		if (!list.contains(ref)) {
			list.add(ref);
		}
	}

	// the group's state follows its usage on the event (/Print or /Export) through an /AS entry
	private void setAutoState(String event, boolean on, DocumentOptions group) throws PdfException, IOException {
		PdfArray states = array(AUTO_STATE);
		PdfDictionary entry = null;
		// The loop has no break, so if several entries name the event, the last one is the one
		// edited.
		for (int i = 0; i < states.size(); i++) {
			PdfObject value = states.getElementAt(i);
			if (value instanceof PdfDictionary && PdfName.of(event).matches(((PdfDictionary) value).get(EVENT))) {
				entry = (PdfDictionary) value;
			}
		}
		if (entry == null) {
			// A new entry has only the event name as its category: Print gives Event /Print,
			// Category [/Print] and an empty OCGs.
			entry = new PdfDictionary();
			entry.put(EVENT, PdfName.of(event));
			PdfArray category = new PdfArray();
			category.add(PdfName.of(event));
			entry.put(CATEGORY, category);
			entry.put(GROUPS, new PdfArray());
			states.add(entry);
		}
		PdfArray groups = (PdfArray) entry.get(GROUPS);
		PdfObject ref = refOf(group);
		if (!on) {
			groups.remove(ref);
		} else if (!groups.contains(ref)) {
			groups.add(ref);
		}
	}

	public void onGrayscaleChanged(boolean on, DocumentOptions group) throws PdfException, IOException {
		setAutoState("Print", on, group);
	}

	public void onCroppedChanged(boolean on, DocumentOptions group) throws PdfException, IOException {
		setAutoState("Export", on, group);
	}
}
