package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.api.StandardPageFormat;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.parse.Codes;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A page dictionary (/Type /Page): its boxes, rotation, resources (inherited from the page tree
 * when absent), content streams and annotations, and its place in the page tree.
 */
public class PdfPage extends PdfDictionary implements com.bravavex.jpdf.render2.Drawable, com.bravavex.jpdf.render2.ShadingSource {

	/**
	 * Flags set for the page by the document when it is written (see XrefTable.updatePageFlags).
	 */
	private int flags;

	/**
	 * Returns true if the object is a page dictionary.
	 */
	public static boolean isPage(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 266;
	}

	/**
	 * Returns the value of the key in the dictionary or, when absent, in its nearest parent node that has it.
	 */
	static PdfObject getInherited(PdfDictionary dict, PdfName key) throws PdfException, IOException {
		for (int depth = 0; dict != null && depth < 64; depth++) {
			PdfObject value = dict.get(key);
			if (value != null)
				return value;
			PdfObject parent = dict.get(PdfKeys.PARENT);
			dict = PdfDictionary.matches(parent) ? (PdfDictionary) parent : null;
		}
		return null;
	}

	/**
	 * Returns the (inherited) dictionary of the key as a resources dictionary; a plain dictionary
	 * read from the file is given the resources class.
	 */
	static PdfDict toDict(PdfDictionary dict, PdfName key) throws PdfException, IOException {
		PdfObject value = getInherited(dict, key);
		if (value == null || value instanceof PdfDict)
			return (PdfDict) value;
		if (!PdfDictionary.matches(value))
			throw new PdfException("/" + key + " is not a dictionary");
		PdfDict result = new PdfDict();
		result.load((PdfDictionary) value);
		result.setReference(value.getReference());
		return result;
	}

	/**
	 * Returns the rectangle of an array of four numbers.
	 */
	static PdfRectangle toRectangle(PdfObject value) throws PdfException, IOException {
		if (value == null || value instanceof PdfRectangle)
			return (PdfRectangle) value;
		if (!PdfArray.isArray(value) || ((PdfArray) value).size() != 4)
			throw new PdfException("a rectangle needs an array of 4 numbers");
		PdfArray a = (PdfArray) value;
		return new PdfRectangle((PdfNumber2) a.getElementAt(0), (PdfNumber2) a.getElementAt(1),
				(PdfNumber2) a.getElementAt(2), (PdfNumber2) a.getElementAt(3));
	}

	public PdfPage() {
		setType(PdfKeys.PAGE);
	}

	protected PdfPage(PdfPage source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfPage(this);
	}

	public int getTypeCode() {
		return 266;
	}

	public PdfPageLink getParentNode() throws PdfException, IOException {
		return (PdfPageLink) getTyped(PdfKeys.PARENT, Codes.PAGE_TREE_NODE);
	}

	/**
	 * Returns the first node of the chain of parents (see PdfPageLink.getNext()).
	 */
	public PdfPageLink getFirstLink() throws PdfException, IOException {
		return getParentNode();
	}

	/**
	 * Returns a reader of the content operators of the page.
	 */
	public ObjectReader getContentReader() throws PdfException, IOException {
		return new ObjectReader(this);
	}

	/**
	 * Returns graphics that draw over the page: they paint a form of the page's size, and the
	 * page's content gets a stream that shows the form.
	 *
	 * @param flip true for Java2D coordinates (origin at the top left corner)
	 */
	public com.bravavex.jpdf.api.PdfGraphics2D createGraphics(boolean flip) throws PdfException, IOException {
		PdfPage2 form = new PdfPage2();
		getRoot().registerObject(form);
		form.initialize();
		form.setBounds(getMediaBox());
		PdfDict formResources = new PdfDict();
		form.setResources(formResources);
		PdfDict pageResources = getResources();
		if (pageResources == null) {
			pageResources = new PdfDict();
			pageResources.setDocument(getRoot());
			put(PdfKeys.RESOURCES, pageResources);
		}
		PdfName name = pageResources.addXObject(form);
		ContentStreamWriter writer = getContentWriter();
		writer.writeLine("q /" + name.getName() + " Do Q");
		writer.close();
		return new com.bravavex.jpdf.render2.ContentStream(form, formResources, flip);
	}

	/**
	 * Returns a writer that adds a content stream to the page.
	 */
	public ContentStreamWriter getContentWriter() throws PdfException, IOException {
		return new ContentStreamWriter(this);
	}

	/**
	 * Returns the /Contents entry: a stream, an array of streams, or null.
	 */
	/**
	 * Collects the operators of the page's content: those of images, text and paths when the settings draw
	 * them, all others always. The list is emptied first when root is set.
	 *
	 * @return whether an operator was collected
	 */
	public boolean extract(com.bravavex.jpdf.api.RenderSettings settings, java.util.List objects, boolean root)
			throws PdfException, IOException {
		if (root)
			objects.clear();
		int size = objects.size();
		com.bravavex.jpdf.filter.ObjectReader reader = createReader();
		try {
			for (com.bravavex.jpdf.content.PdfBaseObject op = reader.nextObject(); op != null; op = reader.nextObject()) {
				boolean wanted;
				if (op instanceof com.bravavex.jpdf.content.ImageDrawOp)
					wanted = settings.isDrawImages();
				else if (op instanceof com.bravavex.jpdf.content.ShowTextBase || op instanceof com.bravavex.jpdf.content.TextBeginOp
						|| op instanceof com.bravavex.jpdf.content.TextEndOp || op instanceof com.bravavex.jpdf.content.SetFontOperator)
					wanted = settings.isDrawText();
				else if (op instanceof com.bravavex.jpdf.content.MoveToOp || op instanceof com.bravavex.jpdf.content.LineToOperator
						|| op instanceof com.bravavex.jpdf.content.CurveToOperator || op instanceof com.bravavex.jpdf.content.CurveOperator
						|| op instanceof com.bravavex.jpdf.content.CurveFromCurrentOperator || op instanceof com.bravavex.jpdf.content.ClosePathOperator
						|| op instanceof com.bravavex.jpdf.content.FillOp || op instanceof com.bravavex.jpdf.content.StrokeOp)
					wanted = settings.isDrawPaths();
				else
					wanted = true;
				if (wanted)
					objects.add(op);
			}
		} finally {
			reader.close();
		}
		return objects.size() > size;
	}

	/**
	 * Returns the named resource of the category (/Font, /XObject...) of the page's resources, null if none.
	 */
	public PdfObject resolveObject(PdfName type, PdfName name) throws IOException, PdfException {
		PdfDict resources = getResources();
		PdfObject category = (resources == null) ? null : resources.get(type);
		return PdfDictionary.matches(category) ? ((PdfDictionary) category).get(name) : null;
	}

	public PdfDict readStream() throws IOException, PdfException {
		return getResources();
	}

	public void writeStream(PdfDict dict) throws IOException, PdfException {
		put(PdfKeys.RESOURCES, dict);
	}

	/**
	 * Returns a reader of the operators of the content streams of the page.
	 */
	public com.bravavex.jpdf.filter.ObjectReader createReader() throws PdfException, IOException {
		return new com.bravavex.jpdf.filter.ObjectReader(this);
	}

	public PdfObject getContents() throws PdfException, IOException {
		return get(PdfKeys.CONTENTS);
	}

	/**
	 * Sets the /Contents entry.
	 */
	public void setValue(PdfObject contents) {
		put(PdfKeys.CONTENTS, contents);
	}

	public void removeKey(PdfName key) {
		remove(key);
	}

	/**
	 * Returns the decoded data of all content streams of the page, one after the other.
	 */
	public InputStream getInputStream() throws PdfException, IOException {
		PdfObject contents = getContents();
		com.bravavex.util.ByteBuffer2 all = new com.bravavex.util.ByteBuffer2();
		if (PdfStream2.isStream(contents)) {
			all.append(((PdfStream2) contents).readBytes());
		} else if (PdfArray.isArray(contents)) {
			PdfArray array = (PdfArray) contents;
			for (int i = 0; i < array.size(); i++) {
				PdfObject part = array.getElementAt(i);
				if (PdfStream2.isStream(part))
					all.append(((PdfStream2) part).readBytes()).append('\n');
			}
		}
		return new ByteArrayInputStream(all.getBuffer(), 0, all.length());
	}

	public PdfDict getResources() throws PdfException, IOException {
		return toDict(this, PdfKeys.RESOURCES);
	}

	public boolean isResourcesInherited() {
		return !containsKey(PdfKeys.RESOURCES);
	}

	public PdfRectangle getMediaBox() throws PdfException, IOException {
		return toRectangle(getInherited(this, PdfKeys.MEDIA_BOX));
	}

	/**
	 * Returns the crop box, the media box when absent.
	 */
	public PdfRectangle getCropBox() throws PdfException, IOException {
		PdfRectangle box = toRectangle(getInherited(this, PdfKeys.CROP_BOX));
		return box != null ? box : getMediaBox();
	}

	/**
	 * Returns the box of the key (/MediaBox, /CropBox, /BleedBox, /TrimBox, /ArtBox); a missing
	 * box other than the media box is the crop box.
	 */
	public PdfRectangle getBox(PdfName key) throws PdfException, IOException {
		if (PdfKeys.MEDIA_BOX.matches(key))
			return getMediaBox();
		if (PdfKeys.CROP_BOX.matches(key))
			return getCropBox();
		PdfRectangle box = toRectangle(get(key));
		return box != null ? box : getCropBox();
	}

	public PdfRectangle getBoxEntry(PdfName key) throws PdfException, IOException {
		return getBox(key);
	}

	/**
	 * Returns the rotation in degrees (a multiple of 90 from 0 to 270).
	 */
	public int getRotation() throws PdfException, IOException {
		PdfObject rotate = getInherited(this, PdfKeys.ROTATE);
		int r = rotate != null && PdfNumber2.isNumber(rotate) ? ((PdfNumber2) rotate).intValue() : 0;
		r %= 360;
		return r < 0 ? r + 360 : r;
	}

	/**
	 * Returns the size of the crop box as a rectangle at 0,0.
	 */
	public Rectangle2D getPageSize() throws PdfException, IOException {
		PdfRectangle box = getCropBox();
		return new Rectangle2D.Float(0, 0, box.getWidth(), box.getHeight());
	}

	/**
	 * Returns the page format of the crop box, turned by the rotation.
	 */
	public PageFormat toPageFormat() throws PdfException, IOException {
		PdfRectangle box = getCropBox();
		boolean turned = getRotation() % 180 != 0;
		float w = turned ? box.getHeight() : box.getWidth();
		float h = turned ? box.getWidth() : box.getHeight();
		return new StandardPageFormat(w, h, 0.0F, 0.0F, 0.0F, 0.0F);
	}

	public PageFormat getPageFormat() throws PdfException, IOException {
		return toPageFormat();
	}

	public PageFormat getFormat() throws PdfException, IOException {
		return toPageFormat();
	}

	/**
	 * Sets the media box to the paper size of the format.
	 */
	public void setPageFormat(PageFormat format) {
		put(PdfKeys.MEDIA_BOX, new PdfRectangle(format));
	}

	public void setFormat(PageFormat format) {
		setPageFormat(format);
	}

	/**
	 * Returns the transform from the display space of the page (origin at the top left corner of the
	 * turned crop box, y downwards) to the default user space of the page.
	 */
	public AffineTransform getTransform() throws PdfException, IOException {
		PdfRectangle box = getCropBox();
		float left = box.getLeft(), right = box.getRight(), bottom = box.getBottom(), top = box.getTop();
		switch (getRotation()) {
			case 90:
				return new AffineTransform(0, 1, 1, 0, left, bottom);
			case 180:
				return new AffineTransform(-1, 0, 0, 1, right, bottom);
			case 270:
				return new AffineTransform(0, -1, -1, 0, right, top);
			default:
				return new AffineTransform(1, 0, 0, -1, left, top);
		}
	}

	/**
	 * Returns the additional actions of the page (/AA), or null.
	 */
	public com.bravavex.jpdf.action.Action2 getAction() throws PdfException, IOException {
		return (com.bravavex.jpdf.action.Action2) getTyped(PdfKeys.ADDITIONAL_ACTIONS, Codes.ACTION);
	}

	public PdfArray getAnnotations() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.ANNOTS);
	}

	/**
	 * Adds an annotation (by its reference when it has one) to /Annots.
	 */
	public void addAnnotation(PdfObject annotation) throws PdfException, IOException {
		PdfArray annots = getAnnotations();
		if (annots == null) {
			annots = new PdfArray();
			put(PdfKeys.ANNOTS, annots);
		}
		annots.add(annotation.getReference() != null ? annotation.getReference() : annotation);
	}

	/**
	 * Returns the index of this page in the document (0 based): the pages before it in the page tree.
	 */
	public int getPageIndex() throws PdfException, IOException {
		int index = 0;
		PdfDictionary child = this;
		PdfPageLink node = getParentNode();
		for (int depth = 0; node != null && depth < 64; depth++) {
			PdfArray kids = node.getKids();
			for (int i = 0; i < kids.size(); i++) {
				PdfObject kid = kids.getItems().get(i);
				if (kid == child || (child.getReference() != null && child.getReference().equals(kid)))
					break;
				kid = kids.getElementAt(i);
				index += PdfPageLink.isInstance(kid) ? ((PdfPageLink) kid).getCount() : 1;
			}
			child = node;
			node = node.getParentNode();
		}
		return index;
	}

	/**
	 * Returns the number of this page in the document (1 based).
	 */
	public int getPageNumber() throws PdfException, IOException {
		return getPageIndex() + 1;
	}

	public int getNumber() throws PdfException, IOException {
		return getPageNumber();
	}

	private PdfPageLink getTreeRoot() throws PdfException, IOException {
		PdfPageLink node = getParentNode();
		for (int depth = 0; node != null && depth < 64; depth++) {
			PdfPageLink parent = node.getParentNode();
			if (parent == null)
				break;
			node = parent;
		}
		return node;
	}

	/**
	 * Returns the next page of the document, or null after the last page.
	 */
	public PdfPage next() throws PdfException, IOException {
		PdfPageLink root = getTreeRoot();
		return root == null ? null : root.getPageAt(getPageIndex() + 2);
	}

	public PdfPage getNext() throws PdfException, IOException {
		return next();
	}

	/**
	 * Returns the previous page of the document, or null before the first page.
	 */
	public PdfPage getPrevious() throws PdfException, IOException {
		PdfPageLink root = getTreeRoot();
		int index = getPageIndex();
		return (root == null || index == 0) ? null : root.getPageAt(index);
	}

	/**
	 * Returns the document the page belongs to.
	 */
	public PdfDocument getRoot() {
		return getDocument();
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Called when the page is no longer shown; this class caches nothing for a page, so nothing is freed.
	 */
	public void release() {
	}
}
