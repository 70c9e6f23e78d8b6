package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.catalog.ResourceCatalog;
import com.bravavex.jpdf.merge.PdfMerger;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * A node of the page tree (/Type /Pages): /Kids, /Count of the pages below it, and inheritable
 * entries such as /Resources and /MediaBox.
 */
public class PdfPageLink extends PdfDictionary implements ResourceCatalog {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 265;
	}

	public static boolean isPageLink(PdfObject pdfobject) {
		return isInstance(pdfobject);
	}

	public PdfPageLink() {
		setType(PdfKeys.PAGES);
		put(PdfKeys.KIDS, new PdfArray());
		put(PdfKeys.COUNT, new PdfNumber2(0));
	}

	protected PdfPageLink(PdfPageLink source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfPageLink(this);
	}

	public int getTypeCode() {
		return 265;
	}

	public int getCount() throws PdfException, IOException {
		PdfObject count = get(PdfKeys.COUNT);
		return PdfNumber2.isNumber(count) ? ((PdfNumber2) count).intValue() : 0;
	}

	public void setCount(int count) {
		put(PdfKeys.COUNT, new PdfNumber2(count));
	}

	/**
	 * Changes the page count of this node and of its parents.
	 */
	public void adjustCount(int delta) throws PdfException, IOException {
		for (PdfPageLink node = this; node != null; node = node.getParentNode())
			node.setCount(node.getCount() + delta);
	}

	public PdfArray getKids() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.KIDS);
	}

	public void setKids(PdfArray kids) {
		put(PdfKeys.KIDS, kids);
	}

	public PdfPageLink getParentNode() throws PdfException, IOException {
		return (PdfPageLink) getTyped(PdfKeys.PARENT, Codes.PAGE_TREE_NODE);
	}

	/**
	 * Returns the next node up the chain of parents, or null at the root.
	 */
	public PdfPageLink getNext() throws PdfException, IOException {
		return getParentNode();
	}

	/**
	 * Returns the resources of this node, inherited from the parents when absent.
	 */
	public PdfDict getResources() throws PdfException, IOException {
		return PdfPage.toDict(this, PdfKeys.RESOURCES);
	}

	/**
	 * Returns the page of the given number (1 is the first) among the pages below this node, or null.
	 */
	public PdfPage getPageAt(int number) throws PdfException, IOException {
		return number < 1 ? null : pageAt(number - 1);
	}

	/**
	 * Appends the pages of the source document to the document of this page tree: at the end for a
	 * negative position (PdfMerger puts both trees under a new root), otherwise at the page index position.
	 */
	public void appendFrom(PdfDocument source, int position) throws IOException, PdfException {
		new PdfMerger().append(getDocument(), source, position < 0 ? -1 : position + 1);
	}

	private PdfPage pageAt(int index) throws PdfException, IOException {
		PdfArray kids = getKids();
		for (int i = 0; kids != null && i < kids.size(); i++) {
			PdfObject kid = kids.getElementAt(i);
			if (PdfPage.isPage(kid)) {
				if (index == 0)
					return (PdfPage) kid;
				index--;
			} else if (isInstance(kid)) {
				int count = ((PdfPageLink) kid).getCount();
				if (index < count)
					return ((PdfPageLink) kid).pageAt(index);
				index -= count;
			}
		}
		return null;
	}
}
