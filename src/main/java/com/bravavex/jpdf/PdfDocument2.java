package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.FieldLoader;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.parser.ParseListener;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A high-level API for opening, modifying and saving a PDF document.
 */
public class PdfDocument2 {

    public PdfDocument document = null;
    private static final String exceptionMessage;

    /**
     * Create an empty PdfDocument.
     *
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2() throws IOException, PdfException {
        document = new PdfDocument();
        document.setWrapper(this);
    }

    /**
     * Interpret a set of bytes as a PDF file.
     *
     * @param fileData The binary data
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(byte[] fileData) throws IOException, PdfException {
        this(new ChunkedBytes(fileData));
    }

    /**
     * Interpret a set of bytes as a PDF file.
     *
     * @param fileData The binary data
     * @param listener Object interested in parsing notifications
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(byte[] fileData, ParseListener listener) throws IOException, PdfException {
        this(new ChunkedBytes(fileData), listener);
    }

    /**
     * Interpret a set of bytes as a PDF file.
     *
     * @param fileData The binary data
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(byte[] fileData, DocumentSettings operations) throws IOException, PdfException {
        initialize(new ChunkedBytes(fileData), operations);
        document.setWrapper(this);
    }

    /**
     * Interpret the underlying binary stream as a PDF file.
     *
     * @param dataSource The binary data
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ByteSource dataSource) throws IOException, PdfException {
        this(dataSource, new DocumentSettings());
    }

    /**
     * Interpret the underlying binary stream as a PDF file.
     *
     * @param dataSource The binary data
     * @param listener Object interested in parsing notifications
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ByteSource dataSource, ParseListener listener) throws IOException, PdfException {
        if (listener == null) {
            throw new PdfException(exceptionMessage);
        }
        DocumentSettings operations = new DocumentSettings();
        operations.listener = listener;
        initialize(dataSource, operations);
        document.setWrapper(this);
    }

    /**
     * Interpret the underlying binary stream as a PDF file.
     *
     * @param dataSource The binary data
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ByteSource dataSource, DocumentSettings operations) throws IOException, PdfException {
        initialize(dataSource, operations);
        document.setWrapper(this);
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param file The PDF file
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(File file) throws IOException, PdfException {
        this(new FileByteSource(file));
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param file The PDF file
     * @param listener Object interested in parsing notifications
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(File file, ParseListener listener) throws IOException, PdfException {
        this(new FileByteSource(file), listener);
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param file The PDF file
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(File file, DocumentSettings operations) throws IOException, PdfException {
        initialize(new FileByteSource(file), operations);
        document.setWrapper(this);
    }

    // Wraps an already opened document
    PdfDocument2(PdfDocument document) {
        this.document = document;
        this.document.setWrapper(this);
    }

    /**
     * Open an empty document given parsing options.
     *
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(DocumentSettings operations) throws IOException, PdfException {
        document = new PdfDocument(operations);
        document.setWrapper(this);
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param path The PDF file location
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(String path) throws IOException, PdfException {
        this(new File(path));
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param path The PDF file location
     * @param listener Object interested in parsing notifications
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(String path, ParseListener listener) throws IOException, PdfException {
        this(new File(path), listener);
    }

    /**
     * Open a PDF file for parsing.
     *
     * @param path The PDF file location
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(String path, DocumentSettings operations) throws IOException, PdfException {
        this(new File(path), operations);
    }

    /**
     * Append an object to the PDF.
     *
     * @param object The object
     * @throws IOException
     * @throws PdfException
     */
    public void addObject(ObjectWrapper object) throws IOException, PdfException {
        FormField field = (FormField) FieldLoader.getInstance().toObject(object);
        document.getParser().getResources().addAcroFormEntry(field);
    }

    /**
     * Refresh the document catalog.
     *
     * @throws IOException
     * @throws PdfException
     */
    public void refresh() throws IOException, PdfException {
        document.getParser().getResources().getAnnotationList().refresh();
    }

    /**
     * Close the underlying document and release it. Does nothing if it is
     * already closed.
     *
     * @throws IOException
     */
    public void close() throws IOException {
        if (PdfException.flag == 0) {
            if (this.document == null) {
                return;
            }
        }
        this.document.close();
        this.document = null;
    }

    /**
     * Get the root container of the object tree.
     *
     * @return The object, or null if there is none
     * @throws IOException
     * @throws PdfException
     */
    public ObjectWrapper getRootObject() throws IOException, PdfException {
        PdfObject component = document.getParser().getResources();
        if (component == null) {
            return null;
        }
        return (ObjectWrapper) FieldLoader.getInstance().fromObject(component);
    }

    /**
     * @return The catalog
     */
    public CatalogEntry getCatalog() {
        return document.documentInfo;
    }

    /**
     * Return the page tree.
     *
     * @return The tree
     */
    public ActionEntry getPageTree() {
        return document.openAction;
    }

    /**
     * Get the font cache.
     *
     * @return The font cache
     */
    public FontCache getFontCache() {
        return (FontCache) document.pagesDict;
    }

    /**
     * Get the color space cache.
     *
     * @return The color spaces cache
     */
    public FontCache getColorSpaces() {
        return (FontCache) document.outlines;
    }

    /**
     * Get the dictionary as an object.
     *
     * @return The dictionary, or null if there is none or it is not a form field
     * @throws IOException
     * @throws PdfException
     */
    public ObjectWrapper getDictionary() throws IOException, PdfException {
        PdfObject dictionary = document.getParser().getResources().getAnnotationList();
        if (PdfException.flag == 0) {
            if (dictionary == null) {
                return null;
            }
        }
        if (dictionary instanceof FormField) {
            return (ObjectWrapper) FieldLoader.getInstance().fromObject(dictionary);
        }
        return null;
    }

    public int getPageCount() {
        return getPageTree().getCount();
    }

    public DocumentSettings getParserOptions() {
        return document.getSettings();
    }

    public CatalogEntry getFontResources() {
        return document.metadata;
    }

    public ImageResources getImageResources() {
        return (ImageResources) document.pageLayout;
    }

    public CatalogEntry getAnnotations() {
        return document.viewerPrefs;
    }

    public FontCache getSecurity() {
        return (FontCache) document.dest;
    }

    private void initialize(ByteSource dataSource, DocumentSettings operations) throws IOException, PdfException {
        document = new PdfDocument(dataSource, operations);
    }

    public boolean isOpen() {
        return document != null;
    }

    /**
     * Clear the document's cache.
     */
    public void release() {
        document.clearCache();
    }

    /**
     * Rebuild the PDF.
     *
     * @throws IOException
     * @throws PdfException
     */
    public void rebuild() throws IOException, PdfException {
        document.rebuild();
    }

    /**
     * Save the PDF to an output file.
     *
     * @param file The output file.
     * @throws IOException
     * @throws PdfException
     */
    public void save(File file) throws IOException, PdfException {
        document.load(file);
    }

    /**
     * Save the PDF to an output file.
     *
     * @param path The output file.
     * @throws IOException
     * @throws PdfException
     */
    public void save(String path) throws IOException, PdfException {
        save(new File(path));
    }

    /**
     * Save the PDF incrementally to the given file.
     *
     * @param file The target location
     * @throws IOException
     * @throws PdfException
     */
    public void saveAs(File file) throws IOException, PdfException {
        document.incrementalSave(file);
    }

    /**
     * @param path The target location
     * @throws IOException
     * @throws PdfException
     */
    public void saveAs(String path) throws IOException, PdfException {
        saveAs(new File(path));
    }

    /**
     * Export the PDF to the given file.
     *
     * @param file The target file
     * @throws IOException
     * @throws PdfException
     */
    public void export(File file) throws IOException, PdfException {
        document.save(file);
    }

    /**
     *
     * @param output The stream for the result
     * @throws IOException
     * @throws PdfException
     */
    public void writeTo(OutputStream output) throws IOException, PdfException {
        document.write(output);
    }

    /**
     *
     * @param out The file target
     * @throws IOException
     * @throws PdfException
     */
    public void exportToPath(String out) throws IOException, PdfException {
        OutputStream output = new FileOutputStream(out);
        writeTo(output);
        output.close();
    }

    // Decodes an obfuscated string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            switch (index % 5) {
                case 0:
                    c ^= 11;
                    break;

                case 1:
                    c ^= 42;
                    break;

                case 2:
                    c ^= 24;
                    break;

                case 3:
                    c ^= 97;
                    break;

                default:
                    c ^= 62;
            }
            chars[index] = c;
        }
        return new String(chars).intern();
    }

    static {
        exceptionMessage = decode("");
    }
}
