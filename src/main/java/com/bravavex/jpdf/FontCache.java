package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * The document operations the tools run on a whole document.
 */
public class FontCache extends CatalogEntry {

	public FontCache(PdfDocument document) {
		super(document);
	}

	/**
	 * Writes the document into a new file with the given settings (version, compression, encryption).
	 */
	public void write(java.io.File file, DocumentSettings settings) throws PdfException, java.io.IOException {
		PdfDocument target = new PdfDocument(settings);
		try {
			target.load(file);
			target.getResources(true).appendFrom(document, -1);
		} finally {
			target.close();
		}
	}

	/**
	 * Appends the pages of a file to the document; the merger writes the change to its file.
	 */
	public void add(java.io.File file) throws PdfException, java.io.IOException {
		PdfDocument source = new PdfDocument(file, document.getSettings());
		try {
			document.getResources(true).appendFrom(source, -1);
		} finally {
			source.close();
		}
	}

	/**
	 * @return the annotations (form field widgets) of the pages, as PdfAnnotation wrappers
	 */
	public java.util.List getAnnotations() throws PdfException, java.io.IOException {
		return com.bravavex.jpdf.field.appearance.WidgetFactory.getInstance().listAnnotations(document);
	}

	/**
	 * Removes the annotations of the named field.
	 */
	public void removeAnnotation(String name) throws PdfException, java.io.IOException {
		com.bravavex.jpdf.field.appearance.WidgetFactory.getInstance().removeAnnotation(document, name);
	}

	/** Renders a page (index from 0) into an image at the scale of the options. */
	public java.awt.image.BufferedImage render(int pageIndex, com.bravavex.jpdf.render.RenderOptions options)
			throws PdfException, java.io.IOException {
		return document.getRenderer().renderPage(pageIndex, options.getScale());
	}
}
