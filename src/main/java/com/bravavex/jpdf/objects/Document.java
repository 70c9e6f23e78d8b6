/*
 * Finds and creates optional content entries in this dictionary. /D is turned into a
 * ChangeListener on demand, and groups are looked up in /OCGs by their /Name string or added
 * there. When /OCGs is missing, getOptions also puts a fresh /D, so a listener fetched earlier no
 * longer sits in this dictionary.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * A dictionary of document-wide resources used while drawing.
 */
public class Document extends PdfDictionary {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 269;
	}

	public Document() {
	}

	protected Document(Document source) {
		super(source);
	}

	public PdfObject copy() {
		return new Document(this);
	}

	public int getTypeCode() {
		return 269;
	}

	private static final PdfName GROUPS = PdfName.of("OCGs");
	private static final PdfName CONFIGURATION = PdfName.of("D");
	private static final PdfName NAME = PdfName.of("Name");
	private static final PdfName GROUP_TYPE = PdfName.of("OCG");

	/**
	 * @return the default configuration (/D) of the optional content, null if there is none
	 */
	public ChangeListener getChangeListener() throws PdfException, IOException {
		PdfObject config = get(CONFIGURATION);
		if (config == null || config instanceof ChangeListener) {
			return (ChangeListener) config;
		}
		// A plain dictionary is copied into a ChangeListener that replaces /D, so later calls
		// return the same object and edits made through it stay here.
		ChangeListener listener = new ChangeListener();
		listener.putAll((PdfDictionary) config);
		listener.setDocument(getDocument());
		put(CONFIGURATION, listener);
		return listener;
	}

	/**
	 * @return the optional content group (layer) of the name, added to the document if it has none
	 */
	public DocumentOptions getOptions(String name) throws PdfException, IOException {
		PdfArray groups = (PdfArray) get(GROUPS);
		if (groups == null) {
			groups = new PdfArray();
			put(GROUPS, groups);
			ChangeListener config = new ChangeListener();
			config.setDocument(getDocument());
			put(CONFIGURATION, config);
		}
		// getElementAt resolves references, so indirect groups are matched by their /Name as well.
		for (int i = 0; i < groups.size(); i++) {
			PdfObject group = groups.getElementAt(i);
			if (group instanceof PdfDictionary) {
				PdfObject groupName = ((PdfDictionary) group).get(NAME);
				if (groupName instanceof PdfString && name.equals(((PdfString) groupName).getValue())) {
					if (group instanceof DocumentOptions) {
						return (DocumentOptions) group;
					}
					// The wrapper carries the group's reference and document but is not put back
					// into /OCGs, so each call returns a new wrapper.
					DocumentOptions options = new DocumentOptions();
					options.putAll((PdfDictionary) group);
					options.setReference(group.getReference());
					options.setDocument(getDocument());
					return options;
				}
			}
		}
		// With no match, a new /Type /OCG group is made and listed by its reference if
		// registration gave it one; for example, getOptions("Notes") on an empty dictionary leaves
		// /OCGs with one entry and /D empty.
		DocumentOptions options = new DocumentOptions();
		options.setType(GROUP_TYPE);
		options.put(NAME, new PdfString(name));
		if (getDocument() != null) {
			getDocument().registerObject(options);
		}
		groups.add(options.getReference() != null ? (PdfObject) options.getReference() : options);
		return options;
	}
}
