package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.glyphlist.FontProgram;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A resources dictionary.
 */
public class PdfDict extends PdfDictionary {

	public PdfDict() {
	}

	protected PdfDict(PdfDict source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfDict(this);
	}

	/**
	 * Sets the default entries of a resources dictionary: the procedure sets.
	 */
	public void initDefaults() throws PdfException, IOException {
		PdfArray procSet = new PdfArray(5);
		procSet.add(PdfName.of("PDF"));
		procSet.add(PdfName.of("Text"));
		procSet.add(PdfName.of("ImageB"));
		procSet.add(PdfName.of("ImageC"));
		procSet.add(PdfName.of("ImageI"));
		put(PdfKeys.PROC_SET, procSet);
	}

	public void initialize() throws PdfException, IOException {
		initDefaults();
	}

	/**
	 * Adds a resource under the category its dictionary belongs to (/XObject, /ExtGState, /Pattern,
	 * /Shading or /Font) with a new name, and returns that name. A resource that is not yet an indirect
	 * object of the document is registered first.
	 */
	public PdfName addResource(PdfObject resource) throws PdfException, IOException {
		PdfName category = PdfKeys.XOBJECT;
		String prefix = "X";
		if (PdfDictionary.matches(resource)) {
			PdfDictionary dict = (PdfDictionary) resource;
			PdfObject type = dict.get(PdfKeys.TYPE);
			if (PdfName.of("ExtGState").matches(type)) {
				category = PdfKeys.EXT_GSTATE;
				prefix = "GS";
			} else if (PdfKeys.PATTERN.matches(type) || dict.containsKey(PdfKeys.PATTERN_TYPE)) {
				category = PdfKeys.PATTERN;
				prefix = "P";
			} else if (dict.containsKey(PdfKeys.SHADING_TYPE)) {
				category = PdfKeys.SHADING;
				prefix = "Sh";
			} else if (PdfKeys.FONT.matches(type)) {
				category = PdfKeys.FONT;
				prefix = "F";
			}
		}
		return add(category, prefix, resource);
	}

	/**
	 * Merges other resources into these. A name already used here for another resource gets a new name.
	 *
	 * @return the renamed names, [0] the old and [1] the new ones, or null if none was renamed
	 */
	public PdfName[][] mergeResources(PdfDict other) throws PdfException, IOException {
		if (other == null)
			return null;
		java.util.ArrayList<PdfName> from = new java.util.ArrayList<PdfName>();
		java.util.ArrayList<PdfName> to = new java.util.ArrayList<PdfName>();
		for (PdfName category : other.keySet()) {
			PdfObject theirs = other.get(category);
			if (!PdfDictionary.matches(theirs)) {
				if (!containsKey(category))
					put(category, other.lookup(category));
				continue;
			}
			PdfDictionary sub = (PdfDictionary) get(category);
			if (sub == null) {
				sub = new PdfDictionary();
				sub.setDocument(getDocument());
				put(category, sub);
			}
			PdfDictionary source = (PdfDictionary) theirs;
			for (PdfName key : source.keySet()) {
				PdfObject value = source.lookup(key);
				PdfObject mine = sub.lookup(key);
				if (mine == null || mine.equals(value)) {
					sub.put(key, value);
					continue;
				}
				int n = sub.size() + 1;
				PdfName name;
				while (sub.containsKey(name = PdfName.of(key.getName() + n)))
					n++;
				sub.put(name, value);
				from.add(key);
				to.add(name);
			}
		}
		if (from.isEmpty())
			return null;
		return new PdfName[][] { from.toArray(new PdfName[0]), to.toArray(new PdfName[0]) };
	}

	/**
	 * Returns the value of the key as stored (a reference is not resolved).
	 */
	public PdfObject getResource(PdfName key) {
		return lookup(key);
	}

	/**
	 * Adds an image (with an optional soft mask image) as an image XObject and returns its name.
	 */
	public PdfName addImage(java.awt.Image image, java.awt.Image mask) throws PdfException, IOException {
		com.bravavex.jpdf.objects.image.ImageResource resource = new com.bravavex.jpdf.objects.image.ImageResource();
		if (getDocument() != null)
			getDocument().registerObject(resource);
		resource.setImage(com.bravavex.jpdf.image.ImageLoader.getInstance().wrapImage(image));
		return add(PdfKeys.XOBJECT, "Im", resource);
	}

	/**
	 * Adds a property list (an optional content group of marked content) and returns its name.
	 */
	public PdfName addProperties(PdfObject properties) throws PdfException, IOException {
		return add(PdfName.of("Properties"), "OC", properties);
	}

	/**
	 * Returns the names of the font resources (/Font).
	 */
	public Iterator<PdfName> nameIterator() throws PdfException, IOException {
		PdfObject fonts = get(PdfKeys.FONT);
		if (!PdfDictionary.matches(fonts))
			return new ArrayList<PdfName>().iterator();
		return ((PdfDictionary) fonts).keys();
	}

	/**
	 * Returns the font resource of the name, or null; a plain dictionary read from the file is given the font class.
	 */
	public FontProgram getFont(PdfName name) throws PdfException, IOException {
		PdfObject fonts = get(PdfKeys.FONT);
		if (!PdfDictionary.matches(fonts))
			return null;
		PdfObject font = ((PdfDictionary) fonts).get(name);
		if (font == null || font instanceof FontProgram)
			return (FontProgram) font;
		if (!PdfDictionary.matches(font))
			throw new PdfException("font resource /" + name + " is not a dictionary");
		FontProgram result = new FontProgram((PdfDictionary) font);
		result.setReference(font.getReference());
		return result;
	}

	public PdfName addXObject(PdfObject xobject) throws PdfException, IOException {
		return add(PdfKeys.XOBJECT, "X", xobject);
	}

	private PdfName add(PdfName category, String prefix, PdfObject resource) throws PdfException, IOException {
		PdfDictionary sub = (PdfDictionary) get(category);
		if (sub == null) {
			sub = new PdfDictionary();
			sub.setDocument(getDocument());
			put(category, sub);
		}
		if (resource.getReference() == null && getDocument() != null)
			getDocument().registerObject(resource);
		PdfObject value = resource.getReference() != null ? resource.getReference() : resource;
		for (PdfName key : sub.keySet())
			if (value.equals(sub.lookup(key)))
				return key;
		int n = sub.size() + 1;
		PdfName name;
		while (sub.containsKey(name = PdfName.of(prefix + n)))
			n++;
		sub.put(name, value);
		return name;
	}
}
