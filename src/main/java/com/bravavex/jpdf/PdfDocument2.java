package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.action.Component;
import com.bravavex.jpdf.action.FieldLoader;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.parse.ParseListener;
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
        document.setHandler(this);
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
    public PdfDocument2(byte[] fileData, ParserOptions operations) throws IOException, PdfException {
        initialize(new ChunkedBytes(fileData), operations);
        document.setHandler(this);
    }

    /**
     * Interpret the underlying binary stream as a PDF file.
     *
     * @param dataSource The binary data
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ByteSource dataSource) throws IOException, PdfException {
        this(dataSource, new ParserOptions());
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
        ParserOptions operations = new ParserOptions();
        operations.parseListener = listener;
        initialize(dataSource, operations);
        document.setHandler(this);
    }

    /**
     * Interpret the underlying binary stream as a PDF file.
     *
     * @param dataSource The binary data
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ByteSource dataSource, ParserOptions operations) throws IOException, PdfException {
        initialize(dataSource, operations);
        document.setHandler(this);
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
    public PdfDocument2(File file, ParserOptions operations) throws IOException, PdfException {
        initialize(new FileByteSource(file), operations);
        document.setHandler(this);
    }

    // Wraps an already opened document
    PdfDocument2(PdfDocument document) {
        this.document = document;
        this.document.setHandler(this);
    }

    /**
     * Open an empty document given parsing options.
     *
     * @param operations The parsing options
     * @throws IOException
     * @throws PdfException
     */
    public PdfDocument2(ParserOptions operations) throws IOException, PdfException {
        document = new PdfDocument(operations);
        document.setHandler(this);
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
    public PdfDocument2(String path, ParserOptions operations) throws IOException, PdfException {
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
        FormField field = (FormField) FieldLoader.getInstance().convert(object);
        document.getParser().getCatalog().add(field);
    }

    /**
     * Refresh the document catalog.
     *
     * @throws IOException
     * @throws PdfException
     */
    public void refresh() throws IOException, PdfException {
        document.getParser().getCatalog().refresh();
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
        Component component = document.getParser().getCatalog().getRoot();
        if (component == null) {
            return null;
        }
        return (ObjectWrapper) FieldLoader.getInstance().convert(component.getFile());
    }

    /**
     * @return The catalog
     */
    public XrefTable getCatalog() {
        return (XrefTable) document.documentInfo;
    }

    /**
     * Return the page tree.
     *
     * @return The tree
     */
    public PageTree getPageTree() {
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
    public ColorSpaceCache getColorSpaces() {
        return (ColorSpaceCache) document.outlines;
    }

    /**
     * Get the dictionary as an object.
     *
     * @return The dictionary, or null if there is none or it is not a form field
     * @throws IOException
     * @throws PdfException
     */
    public ObjectWrapper getDictionary() throws IOException, PdfException {
        PdfObject dictionary = document.getParser().getCatalog().getDictionary();
        if (PdfException.flag == 0) {
            if (dictionary == null) {
                return null;
            }
        }
        if (dictionary instanceof FormField) {
            return (ObjectWrapper) FieldLoader.getInstance().convert(dictionary);
        }
        return null;
    }

    public int getPageCount() {
        return getPageTree().getCount();
    }

    public ParserOptions getParserOptions() {
        return document.getSettings();
    }

    public FontResources getFontResources() {
        return (FontResources) document.metadata;
    }

    public ImageResources getImageResources() {
        return document.pageLayout;
    }

    public AnnotationSet getAnnotations() {
        return (AnnotationSet) document.viewerPrefs;
    }

    public PageTree2 getSecurity() {
        return (PageTree2) document.acroForm;
    }

    private void initialize(ByteSource dataSource, ParserOptions operations) throws IOException, PdfException {
        document = new PdfDocument(dataSource, operations);
    }

    public boolean isOpen() {
        return document.isModified();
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
