package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.util.PdfDictionary;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * The root of a document's page tree: pages by number (from 1), new pages, and the factories
 * that wrap its objects.
 */
public class ObjectCache extends PdfPageLink {

	public ObjectCache() {
	}

	protected ObjectCache(ObjectCache source) {
		super(source);
	}

	public PdfObject copy() {
		return new ObjectCache(this);
	}

	/**
	 * @return the page with the number (1 is the first page), or null
	 */
	public PdfPage getPage(int number) throws PdfException, IOException {
		return getPageAt(number);
	}

	/**
	 * @return a new page of the default format, added after the last page
	 */
	public PdfPage getPage() throws PdfException, IOException {
		return getPage(new PageFormat());
	}

	/**
	 * @return a new page of the format, added after the last page
	 */
	public PdfPage getPage(PageFormat format) throws PdfException, IOException {
		return getPage(format, getCount() + 1);
	}

	/**
	 * @return a new page of the format that gets the given number
	 */
	public PdfPage getPage(PageFormat format, int number) throws PdfException, IOException {
		PdfPage page = new PdfPage();
		page.setPageFormat(format);
		insertPage(page, number);
		return page;
	}

	/**
	 * Puts a page into the tree so that it gets the given number; numbers past the end append it.
	 */
	public void insertPage(PdfPage page, int number) throws PdfException, IOException {
		PdfDocument document = getDocument();
		if (document != null && !page.isIndirect())
			document.registerObject(page);
		if (document != null)
			page.setDocument(document);
		PdfPageLink node = this;
		PdfArray kids = getKids();
		int at = 0;
		int before = number - 1;
		while (at < kids.size() && before > 0) {
			PdfObject kid = kids.getElementAt(at);
			int pages = isInstance(kid) ? ((PdfPageLink) kid).getCount() : 1;
			if (pages > before) {
				if (!isInstance(kid))
					break;
				node = (PdfPageLink) kid;
				kids = node.getKids();
				at = 0;
				continue;
			}
			before -= pages;
			at++;
		}
		kids.insertAt(at, page.isIndirect() ? (PdfObject) page.getReference() : page);
		page.put(PdfKeys.PARENT, node.isIndirect() ? (PdfObject) node.getReference() : node);
		node.adjustCount(1);
		setModified(true);
	}

	/**
	 * Takes the page with the number out of the tree.
	 */
	public void removePage(int number) throws PdfException, IOException {
		PdfPage page = getPage(number);
		if (page == null)
			return;
		PdfPageLink parent = page.getParentNode();
		PdfArray kids = parent.getKids();
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.getItems().get(i);
			if (kid == page || (page.getReference() != null && page.getReference().equals(kid))) {
				kids.removeAt(i);
				break;
			}
		}
		parent.adjustCount(-1);
		page.remove(PdfKeys.PARENT);
		setModified(true);
	}

	/**
	 * Moves the page with the number so that it gets the other number.
	 */
	public void movePage(int from, int to) throws PdfException, IOException {
		PdfPage page = getPage(from);
		if (page == null || from == to)
			return;
		removePage(from);
		insertPage(page, to);
	}

	/**
	 * Adds the page after the last page.
	 */
	public void addPage(PdfPage page) throws PdfException, IOException {
		insertPage(page, getCount() + 1);
	}

	/**
	 * Puts pages into the tree from the given number on.
	 */
	public void insertPages(PdfPage[] pages, int number) throws PdfException, IOException {
		for (int i = 0; i < pages.length; i++)
			insertPage(pages[i], number + i);
	}

	/**
	 * @return a factory that wraps objects into the wrapper class
	 */
	public FieldFactory getFactory(Class wrapperClass) {
		return new ConstructorFactory(wrapperClass);
	}

	public FieldFactory getPageFactory(Class wrapperClass) {
		return getFactory(wrapperClass);
	}

	/**
	 * Wraps an object with the wrapper class's constructor that takes it.
	 */
	static final class ConstructorFactory implements FieldFactory {

		private final Class wrapperClass;

		ConstructorFactory(Class wrapperClass) {
			this.wrapperClass = wrapperClass;
		}

		public BasePage fromObject(PdfObject object) {
			if (object == null)
				return null;
			Constructor[] constructors = wrapperClass.getDeclaredConstructors();
			for (int i = 0; i < constructors.length; i++) {
				Class[] types = constructors[i].getParameterTypes();
				if (types.length == 1 && types[0].isInstance(object)) {
					try {
						constructors[i].setAccessible(true);
						return (BasePage) constructors[i].newInstance(new Object[] { object });
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
			return null;
		}

		public PdfObject toObject(BasePage page) {
			return BasePage.unwrap(page);
		}

		/**
		 * The object a new wrapper of this class stands for is not known here.
		 */
		public BasePage create(PdfDocument document, Class type, PdfDictionary description) throws PdfException {
			throw new PdfException(type.getName());
		}
	}
}
