package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.ActionEntry;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.CatalogEntry;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.FileByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.forms.FormEditor;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.forms.ObjectCache;
import com.bravavex.jpdf.catalog.ObjectResolver;
import com.bravavex.jpdf.objects.outline.PdfOutlineRoot;
import com.bravavex.jpdf.catalog.RegistryLoader;
import com.bravavex.jpdf.catalog.ResourceCatalog;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.log.DefaultLogger;
import com.bravavex.jpdf.log.EventLogger;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.page.AesSecurityHandler;
import com.bravavex.jpdf.page.StyleFactory;
import com.bravavex.jpdf.page.PageStyle;
import com.bravavex.jpdf.page.StreamParser;
import com.bravavex.jpdf.page.StandardEncryption;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.page2.ObjectTable;
import com.bravavex.jpdf.page2.Trailer;
import com.bravavex.jpdf.page2.ObjectEntry;
import com.bravavex.jpdf.page2.XrefStreamTable;
import com.bravavex.jpdf.page2.XrefTable2;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.parse.PageCache;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.parse.ValueResolver;
import com.bravavex.jpdf.security.CertificateSecurity;
import com.bravavex.jpdf.parser.ParseListener;
import com.bravavex.jpdf.security.PasswordSecurity;
import com.bravavex.jpdf.security.SecuritySettings;
import com.bravavex.jpdf.keystore.ui.ListPanel;
import com.bravavex.jpdf.keystore.ui.OptionDialog;
import com.bravavex.jpdf.view.PrintablePanel;
import com.bravavex.jpdf.viewer.Settings;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ChunkList;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/** A pdf document that can be opened, created, modified, saved and printed.**/
public final class PdfDocument implements Pageable {

    // List with temporary font files:
    private ArrayList tasks = new ArrayList<>();

    // Original byte source:
    private ByteSource file;

    // Cross reference table giving access to the document objects:
    private ObjectTable parser = null;

    // Cached output stream of the document:
    private SoftReference<ChunkList> softStream = null;

    // Reusable flag of the cached stream:
    private boolean cacheFlag = false;

    // Cached document id:
    private String documentId = null;

    // Length of the original source:
    protected int revision;

    // Internal reference to the document header:
    private PdfHeader catalog;

    // True if the document has no source data:
    private boolean newlyCreated = false;

    // Internal resolver for the main document dictionaries:
    private ObjectResolver objectResolver;

    // Our internal logger facility:
    private EventLogger logger;

    // Cache of resolved objects:
    private PageCache cache = new PageCache();

    // Document settings:
    private DocumentSettings settings = new DocumentSettings();

    // Registry entries loaded when the document is opened:
    public CatalogEntry documentInfo = null;
    public ActionEntry openAction = null;
    private PdfDocument2 wrapper;
    public CatalogEntry pageLayout = null;
    public CatalogEntry pagesDict = null;
    public CatalogEntry dest = null;
    private boolean linearized = false;
    public CatalogEntry metadata = null;
    public CatalogEntry viewerPrefs = null;
    public CatalogEntry outlines = null;

    // Constants:
    private static final String[] stringTable;
    static {
        String[] _s = new String[32];

        char[] _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[0] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[1] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[2] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[3] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[4] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[5] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[6] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[7] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[8] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[9] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[10] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[11] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[12] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[13] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[14] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[15] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[16] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[17] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[18] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[19] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[20] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[21] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[22] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[23] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[24] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[25] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[26] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[27] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[28] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[29] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[30] = new String(_c).intern();

        _c = "".toCharArray();
        for(int i = 0, l = _c.length; i < l; i++) {
            switch(i % 5) {
                case 0: _c[i] ^= 48; break;
                case 1: _c[i] ^= 3; break;
                case 2: _c[i] ^= 66; break;
                case 3: _c[i] ^= 93; break;
                default: _c[i] ^= 109; break;
            }
        }
        _s[31] = new String(_c).intern();

        stringTable = _s;
    }


    // Class constructors:
    /** creates a new empty document.
      * @throws PdfException if the document can't be created
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument() throws IOException, PdfException {
        this((ByteSource)null);
    }

    /** opens the indicated source as a pdf document.
      * @param file source of the encoded document
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(ByteSource file) throws IOException, PdfException {
        this(file, new DocumentSettings());
    }

    /** opens the indicated source as a pdf document.
      * @param file source of the encoded document
      * @param settings document settings
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(ByteSource file, DocumentSettings settings) throws IOException, PdfException {
        this(file, settings, new DefaultLogger());
    }

    /** opens a pdf document.
      * @param file source of the encoded document
      * @param settings document settings
      * @param l logger
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(ByteSource file, DocumentSettings settings, EventLogger l) throws IOException, PdfException {
        open(file, settings, l);
    }

    /** opens a file as a pdf document.
      * @param file file
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(File file) throws IOException, PdfException {
        this(new FileByteSource(file), new DocumentSettings());
    }

    /** opens a file as a pdf document.
      * @param file local file representing a pdf file
      * @param settings document settings
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(File file, DocumentSettings settings) throws IOException, PdfException {
        this(new FileByteSource(file), settings);
    }

    /** opens a file as a pdf document.
      * @param file local file representing a pdf file
      * @param settings document settings
      * @param l logger
      * @throws PdfException if document is corrupted
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(File file, DocumentSettings settings, EventLogger l) throws IOException, PdfException {
        this(new FileByteSource(file), settings, l);
    }

    /** creates a new empty document.
      * @param options document settings
      * @throws PdfException if the document can't be created
      * @exception IOException if an i/o error blocks the access to the file**/
    public PdfDocument(DocumentSettings options) throws IOException, PdfException {
        this((ByteSource)null, options);
    }


    // Class methods:

    /** releases all the resources held by the document.**/
    public void close() throws IOException {
        // Release all the current pages:
        try {
            final ObjectCache pages = this.getPageTree(true);
            int pn = this.getNumberOfPages();
            while(pn > 0) {
                final PdfPage p = pages.getPageAt(pn);
                p.release();
                pn--;
            }
        } catch(PdfException ex) {
        }

        // Delete all temporary font files associated to the document:
        final ArrayList tasks = this.getTasks();
        int size = tasks.size();
        while(--size >= 0) {
            final AbstractJpdfFont tt = (AbstractJpdfFont)tasks.get(size);
            tt.deleteTempFile();
        }
        tasks.clear();

        // Release the xref table:
        if(this.parser != null) {
            parser.reset();
            parser = null;
        }

        // Release the log if needed:
        if(this.logger != null) {
            logger = null;
        }

        // Remove all the internal caches:
        this.clearStreamCache();
        this.clearCache();
        this.catalog = null;

        // Finally close the original source:
        if(this.file != null) {
            file.release();
            file = null;
        }

        // Dispose all the registry entries:
        this.dest = null;
        this.outlines = null;
        this.documentInfo = null;
        this.pagesDict = null;
        this.viewerPrefs = null;
        this.openAction = null;
        this.pageLayout = null;
        this.metadata = null;
    }

    /** closes the instance.**/
    protected void finalize() throws Throwable {
        super.finalize();
        this.close();
    }

    /** finds out a referenced object, looking first in the xref table,
      * then in the cache and finally parsing it from the source.
      * @param ref reference of the object
      * @param space parse context**/
    private PdfObject findObject(final IndirectRef ref, final Codes space) throws IOException, PdfException {
        PdfObject holder = parser.getObject(ref);
        if(holder != null) {
            final PdfObject tmp = ValueResolver.getInstance().resolve(holder, space);
            if(tmp == holder) {
                return holder;
            }
            parser.addObject(tmp);
            return tmp;
        }

        holder = cache.getPage(ref);
        if(holder != null) {
            final PdfObject tmp = ValueResolver.getInstance().resolve(holder, space);
            if(tmp == holder) {
                return holder;
            }
            cache.addPage(tmp);
            return tmp;
        }

        // Parse the object from its xref entry:
        final ObjectEntry row = this.getParser().getEntry(ref);
        if(row.isInUse()) {
            final int offset = row.getOffset();
            if(offset == 0) {
                return null;
            }
            holder = PdfParser.getInstance().parseAt(this, offset, space);
        } else if(row.isCompressed()) {
            final ObjectStream stream = (ObjectStream)getObjectByNumber(row.getOffset());
            holder = stream.getObject(row.getGeneration());
        } else if(row.isFree()) {
            return null;
        } else {
            throw new PdfException(stringTable[28] + row.getState());
        }

        // Resolve and register the object:
        final PdfObject resolved = ValueResolver.getInstance().resolve(holder, space);
        resolved.setDocument(this);
        resolved.setParent(null);

        // Objects outside object streams are decrypted here:
        if(!row.isCompressed() && this.isEncrypted()) {
            this.getParser().getSecurityHandler().decrypt(resolved);
        }
        if(resolved.isModified()) {
            resolved.setModified(false);
            parser.addObject(resolved);
            return resolved;
        }
        cache.addPage(resolved);
        return resolved;
    }

    /** forwards the event to the logger, if any.**/
    public void logEvent(PdfSecurityException evt) {
        // Return immediately if no logger has been provided:
        if(logger == null) {
            return;
        }
        logger.report(evt);
    }

    /** @return the tasks list (temporary font files).**/
    public ArrayList getTasks() { return tasks; }

    /** access to the original byte source used to open the document.
      * @return byte source (null for new documents).**/
    public ByteSource getSource() { return file; }

    /** returns the document output stream, reusing the cached one when
      * it is still available.
      * @param reusable if true a reusable stream is required
      * @throws PdfException if document is corrupted
      * @throws IOException if I/O error prevents document access**/
    private ChunkList openStream(final boolean reusable) throws IOException, PdfException {
        if(this.softStream != null) {
            final ChunkList v = softStream.get();
            if(v != null) {
                if(!reusable || cacheFlag) {
                    return v;
                }
            }
        }
        final ChunkList v2 = parser.openStream(reusable);
        softStream = new SoftReference<>(v2);
        cacheFlag = reusable;
        return v2;
    }

    /** @return the current xref table.**/
    public ObjectTable getParser() { return parser; }

    /** @return the length of the original source.**/
    public int getRevision() { return this.revision; }

    /** retrieves the pdf header */
    public PdfHeader getHeader() {
        return catalog;
    }

    /** access to the document id for this instance.
      * @return the id value or null if it could not be computed.**/
    public String getDocumentId() {
        if(documentId == null) {
            try {
                PdfCounter recno = parser.getContentStreams();
                if(recno == null) {
                    parser.updateContents();
                    recno = parser.getContentStreams();
                }
                final String rv = recno.toString();
                documentId = String.valueOf(rv.hashCode());
            } catch(Exception ex) {
                TraceLog.logMessage(stringTable[7], stringTable[6] + ex.toString());
                return null;
            }
        }
        return documentId;
    }

    /** Resolves a document dictionary and optionally caches it.**/
    Object resolve(final String property, final boolean pick) throws PdfException {
        return objectResolver.resolve(property, pick);
    }

    /** Access to the page tree.
      * @see #getPageTree(boolean)**/
    public ObjectCache getPageTree() throws PdfException { return getPageTree(false); }

    /** access to the page tree.
      * @param cache if true the page tree is cached.**/
    public ObjectCache getPageTree(boolean cache) throws PdfException {
        return (ObjectCache)resolve(stringTable[12], cache);
    }

    /** @return the document catalog.**/
    public LoaderRegistry getRootDict() throws PdfException { return (LoaderRegistry)resolve(stringTable[0], false); }

    /** @return the outline instance for this document.**/
    public PdfOutlineRoot getOutlines() throws PdfException { return (PdfOutlineRoot)resolve(stringTable[8], false); }

    /** @return the name dictionary.**/
    public PdfDictionary getNames() throws PdfException
            { return (PdfDictionary)resolve(stringTable[13], false); }

    /** @return the document resources.
      * @see #getResources(boolean)**/
    public ResourceCatalog getResources() throws PdfException { return getResources(false); }

    /** access to the document resources.
      * @param memo true if the resource catalog should be cached.**/
    public ResourceCatalog getResources(boolean memo) throws PdfException
            { return (ResourceCatalog)resolve(stringTable[11], memo); }

    /** access to the document information object.**/
    public PdfResourcesDict getDocumentInfo() throws PdfException
            { return (PdfResourcesDict)resolve(stringTable[16], false); }

    /** document forms access.**/
    public AnnotationList getAcroForm() throws PdfException
            { return (AnnotationList)resolve(stringTable[3], false); }

    /** document viewer preferences access.**/
    public PdfDictionary getViewerPrefs() throws PdfException
            { return (PdfDictionary)resolve(stringTable[5], false); }

    /** document metadata access.**/
    public FormEditor getMetadata() throws PdfException
            { return (FormEditor)resolve(stringTable[9], false); }

    /** document metadata access.
      * @param memo true if the metadata should be cached.**/
    public FormEditor getMetadata(boolean memo) throws PdfException
            { return (FormEditor)resolve(stringTable[9], memo); }

    /** access to the current document page layout.**/
    public PdfName getPageLayout() throws PdfException
            { return (PdfName)resolve(stringTable[29], false); }


    // ==================================================================================
    // Page management related methods:
    // ==================================================================================

    /** @see java.awt.print.Pageable#getNumberOfPages**/
    public int getNumberOfPages() {
        try {
            return this.getParser().getResources().getPageTreeRoot().getCount();
        } catch(Exception ex) {
            return 0;
        }
    }

    /** @see java.awt.print.Pageable#getPageFormat**/
    public PageFormat getPageFormat(final int page) throws IndexOutOfBoundsException {
        try {
            final ObjectCache pages = getPageTree(true);
            final PdfPage p = pages.getPage(page+1);
            return p.toPageFormat();
        } catch(IOException ex) {
            throw new IndexOutOfBoundsException(ex.toString());
        } catch(PdfException ex) {
            throw new IndexOutOfBoundsException(ex.toString());
        }
    }

    /** retrieves the object with the given number.
      * @param index object number
      * @return the object, or the null object if the number is unknown.**/
    public PdfObject getObjectByNumber(int index) throws IOException, PdfException {
        final IndirectRef ref = this.parser.referenceAt(index);
        if(ref == null) {
            return PdfNull.INSTANCE;
        }

        // Dereference the object:
        return getObject(ref);
    }

    /** fetches an object using the default parse context.
      * @param ref object reference.
      * @return the found object or null if no one was found.**/
    public PdfObject getObject(IndirectRef ref) throws IOException, PdfException {
        return resolveObject(ref, Codes.DEFAULT);
    }

    /** fetches an object. Use this method to resolve indirect references.
      * @param ref object reference.
      * @param space parse context.
      * @return the found object or null if no one was found.
      * @throws PdfException if problems with the object were found
      * @throws IOException on document IO access.**/
    public PdfObject resolveObject(final IndirectRef ref, Codes space) throws IOException, PdfException {
        final PdfObject refx = findObject(ref, space);
        if((refx == null) || (refx.getReference() == null)) {
            // The object was not found or carries no reference.
        } else if(refx.getReference().getObjectNumber() == ref.getObjectNumber()) {
            return refx;
        }
        logEvent(new PdfSecurityException(
            stringTable[23],
            stringTable[21] + ref + stringTable[22]));
        return refx;
    }

    /** access to the encryption capabilities of the document, taken from
      * the security handler or, without one, from the header version.
      * @throws PdfException if the capabilities could not be found.
      * @throws IOException on document IO access.**/
    public PageStyle getCryptoCapabilities() throws IOException, PdfException {
        if(this.parser == null)
            return StyleFactory.getInstance().forScale(getHeader().getVersion());
        final StreamParser s = parser.getSecurityHandler();
        if(s == null)
            return StyleFactory.getInstance().forScale(getHeader().getVersion());
        return s.getPermissions();
    }

    /** @return the document settings.**/
    public DocumentSettings getSettings() { return this.settings; }

    /** @return a renderer drawing the pages of this document into images.**/
    public com.bravavex.jpdf.render.DirectRenderer getRenderer() { return new com.bravavex.jpdf.render.DirectRenderer(this); }

    /** @return whether the permissions of the document allow printing.
      * @throws PdfException if the security handler could not be found.
      * @throws IOException on document IO access.**/
    public com.bravavex.jpdf.objects.print.PrintInfo getPrintInfo() throws IOException, PdfException {
        return new com.bravavex.jpdf.objects.print.PrintInfo(getCryptoCapabilities().toBits().canPrint());
    }

    /** @return the printer of page ranges of this document.**/
    public com.bravavex.jpdf.objects.print.PagePrinter getPrinter() {
        return new com.bravavex.jpdf.objects.print.PagePrinter(this);
    }

    /** @see java.awt.print.Pageable#getPrintable**/
    public Printable getPrintable(final int page) throws IndexOutOfBoundsException {
        try {
            // Load the document information first:
            this.getDocumentInfo();

            // Create a new printable
            final PdfPage wt = getPageTree(true).getPage(page+1);
            return new PrintablePanel(wt);
        } catch(IOException ex) {
            throw new IndexOutOfBoundsException(ex.toString());
        } catch(PdfException ex) {
            throw new IndexOutOfBoundsException(ex.toString());
        }
    }

    /** @return the document wrapper.**/
    public PdfDocument2 getWrapper() { return wrapper; }

    /** @return the length of the original source plus, when the document
      *         has been modified, the size of the current output stream.
      * @throws IOException on document IO access.
      * @throws PdfException if document is corrupted*/
    public int getTotalPages() throws IOException, PdfException {
        int rv = this.getRevision();
        if(this.isModified()) {
            rv += this.openStream(false).getSize();
        }
        return rv;
    }


    // ==================================================================================
    // Initialization:
    // ==================================================================================

    /** opens the indicated document using the given settings.
      * @param src source of the document, null for a new document
      * @param settings Document settings.
      * @param vt logger.
      * @throws PdfException if document is corrupted
      * @throws IOException on document IO access.**/
    private void open(ByteSource src, DocumentSettings settings, EventLogger vt) throws PdfException, IOException {
        this.logger = vt;
        this.settings = settings;
        file = src;
        objectResolver = new ObjectResolver(this);

        // Without source data the document is created from scratch:
        newlyCreated = (src == null || src.length() == 0);

        // Create the handlers:
        HandlerFactory.getInstance().createHandler(this, PdfKeys.PRIMARY_HANDLER);
        HandlerFactory.getInstance().createHandler(this, PdfKeys.SECONDARY_HANDLER);

        if(newlyCreated) {
            this.initNewDocument(settings);
        } else {
            try {
                file.rewind();
                setRevision(file.length());
                catalog = new PdfHeader(file);
            } catch(IOException ex) {
                this.close();
                throw ex;
            } catch(PdfException ex) {
                this.close();
                throw ex;
            }
            try {
                if(parser == null) {
                    try {
                        // Try the document as an xref stream first:
                        parser = new XrefStreamTable(this, false);
                        parser.rebuild();
                    } catch(Exception ex1) {
                        try {
                            // Otherwise read it with a classic xref table:
                            parser = new XrefTable2(this, false);
                            parser.rebuild();
                        } catch(PdfException ex2) {
                            if(ex2.getMessage().indexOf(stringTable[26]) >= 0) {
                                throw ex2;
                            }
                            logEvent(new PdfSecurityException(
                                    stringTable[25],
                                    stringTable[24] + getSource().describe() + stringTable[27]));
                            parser.flush();
                        } catch(IOException ex3) {
                            logEvent(new PdfSecurityException(
                                    stringTable[25],
                                    stringTable[24] + getSource().describe() + stringTable[27]));
                            parser.flush();
                        }
                    }
                } else {
                    parser.rebuild();
                }
                // Authenticate against the security handler, if any:
                StreamParser handler = parser.getSecurityHandler();
                if(handler != null) {
                    com.bravavex.jpdf.page.PdfPage dict = parser.getAnnotations();
                    ParseListener credentials = this.settings.listener;
                    try {
                        handler.authenticate(credentials, dict);
                    } catch(PdfFormatException ex) {
                        if(!this.settings.isInteractive()) {
                            throw ex;
                        }
                        this.resolveSecurity(handler, dict, credentials, ex);
                    }
                }
            } catch(IOException ex) {
                this.close();
                throw ex;
            } catch(PdfException ex) {
                this.close();
                throw ex;
            }
        }

        if(!linearized) {
            RegistryLoader l = RegistryLoader.getInstance();
            dest = l.load(4, this);
            outlines = l.load(7, this);
            documentInfo = l.load(1, this);
            pagesDict = l.load(3, this);
            viewerPrefs = l.load(6, this);
            openAction = (ActionEntry)l.load(2, this);
            pageLayout = l.load(5, this);
            metadata = l.load(8, this);
        }

        if(!getParser().hasObjectStreams()) {
            return;
        }
        AnnotationList p2 = this.getParser().getResources().getAnnotationList();
        if((p2 == null) || (!p2.isDirty())) {
            return;
        }
        p2.refresh();
    }

    /** builds the base objects of a new document.
     * @param holder document settings
     * @throws PdfException if the xref version is not supported
     * @throws IOException on document IO access
     */
    private void initNewDocument(DocumentSettings holder) throws PdfException, IOException {
        catalog = new PdfHeader();

        // Determine the xref kind:
        if(holder.getVersionDigit() == '1') {
            parser = new XrefStreamTable(this, true);

            com.bravavex.jpdf.page2.PdfPage trailer = new com.bravavex.jpdf.page2.PdfPage();
            trailer.setType(PdfKeys.XREF_TYPE);
            this.registerObject(trailer);
            parser.setSource(trailer);
            catalog.setVersion(1.5F);
        } else if(holder.getVersionDigit() == '0') {
            parser = new XrefTable2(this, true);

            Trailer trailer = new Trailer();
            trailer.setDocument(this);
            parser.setSource(trailer);
            catalog.setVersion(holder.getVersion());
        } else {
            throw new PdfException(stringTable[14]);
        }

        this.setRevision(0);
        this.documentId = null;

        PdfResourcesDict info = new PdfResourcesDict();
        info.initColorSpace();
        info.setProcSet(new PdfString(stringTable[15]));
        this.registerObject(info);
        parser.setThumbnail(info);
        parser.updateContents();

        // Empty page tree:
        PdfPageLink pages = new PdfPageLink();
        this.registerObject(pages);
        pages.setCount(0);
        pages.setKids(new PdfArray());

        PdfPageTree root = new PdfPageTree();
        this.registerObject(root);
        root.setVersion(catalog.getVersion());
        root.setPages(pages);
        parser.setResources(root);

        // Apply the security settings:
        final SecuritySettings p2 = getSettings().getSecuritySettings();
        if(p2 != null) {
            initEncryption(p2);
        }
    }

    /** sets up the encryption of a new document.**/
    private void initEncryption(SecuritySettings p2) throws IOException, PdfException {
        if(!this.getCryptoCapabilities().supportsEncryption()) {
            throw new PdfException(stringTable[1]);
        }
        if(this.parser.getSecurityHandler() != null) {
            throw new PdfException(stringTable[2]);
        }

        final com.bravavex.jpdf.page.PdfPage dict = new com.bravavex.jpdf.page.PdfPage();
        this.registerObject(dict);
        StandardEncryption e;
        if((settings.getVersionDigit() == '1') || (settings.getLevel() == 'B')) {
            e = new AesSecurityHandler(settings, dict);
        } else {
            e = new StandardEncryption(settings, dict);
        }

        parser.setResources(dict);
        parser.setSecurityHandler(e);
    }

    /** reports if the document is encrypted.
      * @return true if the document is encrypted.**/
    public boolean isEncrypted() { return getParser().isEmpty(); }

    /** @return true if the document was created from scratch.**/
    public boolean isNewDocument() { return this.newlyCreated; }

    /** @return true if the document has been modified.**/
    public boolean isModified() {
        if(this.parser == null) {
            return false;
        }
        return this.parser.isLoaded();
    }


    // ==================================================================================
    // Object registration
    // ==================================================================================

    /** clears the object cache.**/
    public void clearCache() {
        this.cache.clear();
    }

    /** registers an object in the xref table. Trailers are not registered.
      * @param holder object to register.
      * @return the reference of the registered object, or null for trailers.**/
    public IndirectRef registerObject(PdfObject holder) throws PdfException, IOException {
        if(Trailer.isTrailer(holder)) {
            return null;
        }
        this.clearStreamCache();
        if(holder.isIndirect()) {
            cache.removePage(holder.getReference());
        }
        return this.parser.addObject(holder);
    }

    /** removes an indirect object from the document.
      * @param holder object to remove.
      * @throws PdfException if the object is not indirect.**/
    public void removeObject(PdfObject holder) throws PdfException {
        if(!holder.isIndirect()) {
            throw new PdfException(stringTable[10]);
        }
        this.clearStreamCache();
        final IndirectRef ref = holder.getReference();
        parser.removeObject(ref);
        cache.removePage(ref);
    }

    /** drops the cached output stream.**/
    private void clearStreamCache() {
        if(this.softStream != null) {
            softStream.clear();
        }
        this.softStream = null;
        this.cacheFlag = false;
    }


    // ==================================================================================
    // Storage and document rebuild:
    // ==================================================================================

    /** writes the changes into the source and reopens the document.
     * @throws PdfException if the document has no source
     * @throws IOException on document IO access.**/
    public void rebuild() throws IOException, PdfException {
        if(file == null) {
            throw new PdfException(stringTable[4]);
        }

        // Nothing to do on an unmodified document with source data:
        if(!this.isModified()) {
            if(this.getRevision() != 0) {
                return;
            }
        }

        ChunkList tmp = this.openStream(true);
        file.appendChunks(tmp.getChunks());
        file.release();
        parser.addListener(cache);
        this.clearStreamCache();
        this.setRevision(0);
        this.open(file, settings, logger);
    }

    /** copies the document to the indicated file, which must be missing or
     * empty, and continues working on that file.
     * @param f file to save to.
     * @throws java.io.IOException If the file is not empty or an IO error occurred
     * @throws PdfException if any document error prevents the file access**/
    public void load(final File f) throws IOException, PdfException {
        if(f.exists()) {
            final long l = f.length();
            if(l > 0) {
                throw new IOException(stringTable[17] + f + stringTable[18]);
            }
        }
        // Copy the original source:
        if(!newlyCreated) {
            final InputStream istream = file.openStream();
            final FileOutputStream ostream = new FileOutputStream(f);
            try {
                IoUtils.copyStream(istream, ostream);
            } finally {
                if(istream != null) {
                    istream.close();
                }
                if(ostream != null) {
                    ostream.close();
                }
            }
            file.release();
        }
        // Now use the file as the source:
        file = new FileByteSource(f, false);
        file.rewind();
        this.rebuild();
    }

    /** saves the document into the indicated file through a new document
     * and reopens it from that file.
     * @throws PdfException if an error occurred while updating.
     * @throws IOException If an IO error occurred while saving to file**/
    public void incrementalSave(final File f) throws NumberFormatException, IOException, PdfException {
        final DocumentSettings settings = getSettings();
        final PdfDocument cr = new PdfDocument(settings);
        cr.load(f);
        cr.getResources(true).appendFrom(this, -1);
        cr.close();

        // Discard all the internal values and reopen the file:
        final EventLogger vt = this.logger;
        this.close();
        this.open(new FileByteSource(f), settings, vt);
    }

    /** saves to the target file.
      * @param f destination file for document.
      * @exception PdfException if a document error blocks the save operation.**/
    public void save(final File f) throws IOException, PdfException {
        if(file == null) {
            f.delete();
            if(f.exists()) {
                throw new IOException(stringTable[19] + f + stringTable[20]);
            }
            file = new FileByteSource(f, false);
            file.rewind();
            this.rebuild();
            return;
        }
        final FileOutputStream ostream = new FileOutputStream(f);
        this.write(ostream);
        ostream.close();
    }

    /** writes the document into the stream: the original source followed
     * by the current output stream.
     * @param out a non null output stream.
     * @throws IOException on document IO access.
     * @exception PdfException if the output stream can't be built**/
    public void write(OutputStream out) throws IOException, PdfException {
        if(this.file != null) {
            final InputStream istream = this.file.openStream();
            try {
                IoUtils.copyStream(istream, out);
            } finally {
                if(istream != null) {
                    istream.close();
                }
            }
        }
        // Nothing more to write on an unmodified document with source data:
        if(!this.isModified()) {
            if(this.getRevision() != 0) {
                return;
            }
        }
        final ArrayList c = this.openStream(true).getChunks();
        for(int i = 0; i < c.size(); i++) {
            final ByteBuffer2 v2 = (ByteBuffer2)c.get(i);
            out.write(v2.getBuffer(), 0, v2.getLength());
        }
    }


    // ==================================================================================
    // Settings related methods:
    // ==================================================================================

    /** sets the document logger.
     * @param vt new logger.**/
    public void setLogger(final EventLogger vt) { this.logger = vt; }

    private void setRevision(final int rev) { revision = rev; }

    /** sets the document settings.
      * @param pg new settings.**/
    public void setSettings(DocumentSettings pg) { this.settings = pg; }

    /** sets the document wrapper.**/
    public void setWrapper(final PdfDocument2 wrapper) {
        this.wrapper = wrapper;
    }

    /** asks the user for a password or a key store certificate after the
      * authentication failed, then authenticates again.**/
    private void resolveSecurity(StreamParser handler, com.bravavex.jpdf.page.PdfPage dict, ParseListener vt2, PdfFormatException ex) throws PdfFormatException, PdfException, IOException {
        if(handler.getType() == 33) {
            String password = JOptionPane.showInputDialog(stringTable[31]);
            if(password != null) {
                vt2 = new PasswordSecurity(password);
            } else {
                throw ex;
            }
        } else {
            Settings viewerSettings = Settings.load();
            try {
                KeyStore store = viewerSettings.loadKeyStore();
                if(store.size() == 0) {
                    throw new PdfFormatException(stringTable[30]);
                }
                // Let the user select the certificate:
                final OptionDialog pi = new ListPanel((Frame)null);
                pi.setKeyStore(store);
                if(pi.getResult() != 0) {
                    throw ex;
                }
                final String alias = pi.getSelectedAlias();
                final PrivateKey pk = (PrivateKey)store.getKey(alias, pi.getPassword());
                final Certificate cert = store.getCertificate(alias);
                vt2 = new CertificateSecurity(pk, cert);
            } catch(KeyStoreException e) {
                throw new PdfFormatException(e);
            } catch(NoSuchAlgorithmException e) {
                throw new PdfFormatException(e);
            } catch(CertificateException e) {
                throw new PdfFormatException(e);
            } catch(UnrecoverableKeyException e) {
                throw new PdfFormatException(e);
            }
        }
        // Update document settings.
        this.settings.listener = vt2;
        handler.authenticate(vt2, dict);
    }

    /** @return the document id. */
    public String toString() { return this.getDocumentId(); }

}
