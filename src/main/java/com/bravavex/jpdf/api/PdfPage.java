package com.bravavex.jpdf.api;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.ObjectCache;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.List;

/**
 *
 * This class represents a page inside a PDF document. The class provides
 * various information about the definitions that apply to this page or allow
 * establishing page related options.
 *
 */
public class PdfPage extends PageWrapper {
    /**
     * The media box define the boundaries of the physical page.
     */
    public static final int BOX_MEDIA = 0;
    /**
     * The crop box defines the region of the page to display/print, default value
     * is typically equals to the Media Box.
     */
    public static final int BOX_CROP = 1;
    /**
     * The bleed box of the page.
     */
    public static final int BOX_BLEED = 2;
    /**
     * The trim box defines the intended dimensions of the finished page after
     * trimming, default value is typically equals to the Crop Box.
     */
    public static final int BOX_TRIM = 3;
    /**
     * The art box defines the extent of the page's meaningful content ( example
     * the text area of a multi-columnpage), default value is typically equals to
     * the Crop Box.
     */
    public static final int BOX_ART = 4;

    private static final String[] strings = {
        decode(""),
        decode(""),
    };

    static Class pageClass;

    /**
     * Convenient method for obtaining a page from a document.
     */
    public static PdfPage load(PdfDocument2 document) throws PdfException,
        IOException {
        ObjectCache cache = document.document.getPageTree();
        com.bravavex.jpdf.objects.PdfPage page = cache.getPage();
        if (pageClass == null) {
            pageClass = classForName(strings[1]);
        }
        return (PdfPage) cache.getPageFactory(pageClass).create(page);
    }

    /**
     * Obtains the page with the given index.
     */
    public static PdfPage loadPage(PdfDocument2 document, int index) throws PdfException, IOException {
        ObjectCache cache = document.document.getPageTree();
        com.bravavex.jpdf.objects.PdfPage page = cache.getPage(index);
        if (pageClass == null) {
            pageClass = classForName(strings[1]);
        }
        return (PdfPage) cache.getPageFactory(pageClass).create(page);
    }

    /**
     * Obtains page with a custom format.
     */
    public static PdfPage loadWithFormat(PdfDocument2 document, PageFormat outputFormat) throws PdfException,
        IOException {
        ObjectCache cache = document.document.getPageTree();
        com.bravavex.jpdf.objects.PdfPage page = cache.getPage(outputFormat);
        if (pageClass == null) {
            pageClass = classForName(strings[1]);
        }
        return (PdfPage) cache.getPageFactory(pageClass).create(page);
    }

    /**
     * Retrieves page with given index and the corresponding output format.
     */
    public static PdfPage loadWithFormatAt(PdfDocument2 document, PageFormat outputFormat,
        int pageIndex) throws PdfException, IOException {
        ObjectCache cache = document.document.getPageTree();
        com.bravavex.jpdf.objects.PdfPage page = cache.getPage(outputFormat, pageIndex);
        if (pageClass == null) {
            pageClass = classForName(strings[1]);
        }
        return (PdfPage) cache.getPageFactory(pageClass).create(page);
    }

    PdfPage(com.bravavex.jpdf.objects.PdfPage objectDetail) {
        super(objectDetail);
    }

    /**
     * Retrieves the dimensions of the specified box.
     */
    public Rectangle2D getBox(int boxType) throws IOException, PdfException {
        com.bravavex.jpdf.objects.PdfPage page = (com.bravavex.jpdf.objects.PdfPage) getObject();
        return page.getBoxEntry(boxTypeOf(boxType)).toRectangle();
    }

    private PdfName boxTypeOf(int boxType) throws PdfException {
        switch (boxType) {
            case BOX_MEDIA:
                return PdfKeys.MEDIA_BOX;
            case BOX_CROP:
                return PdfKeys.CROP_BOX;
            case BOX_BLEED:
                return PdfKeys.BLEED_BOX;
            case BOX_TRIM:
                return PdfKeys.TRIM_BOX;
            case BOX_ART:
                return PdfKeys.ART_BOX;
        }
        throw new PdfException(strings[0] + boxType);
    }

    /**
     * Obtains the resources of this page.
     */
    public com.bravavex.jpdf.objects.PdfDict getResources() throws IOException, PdfException {
        return ((com.bravavex.jpdf.objects.PdfPage) getEditableTarget()).getResources();
    }

    public PageFormat getPageFormat() throws PdfException, IOException {
        return new StandardPageFormat(((com.bravavex.jpdf.objects.PdfPage) getObject()).getPageFormat());
    }

    /**
     * Retrieve whether the page has the specified box.
     */
    public boolean hasBox(int boxType) throws IOException, PdfException {
        com.bravavex.jpdf.objects.PdfPage page = (com.bravavex.jpdf.objects.PdfPage) getObject();
        return page.containsKey(boxTypeOf(boxType));
    }

    /**
     * Collects the content objects of this page.
     */
    public boolean extractContent(RenderSettings settings, List objects, boolean root)
        throws IOException, PdfException {
        com.bravavex.jpdf.objects.PdfPage page = (com.bravavex.jpdf.objects.PdfPage) getObject();
        return page.extract(settings, objects, root);
    }

    /**
     * Sets the page format of this page.
     */
    public void setPageInfo(StandardPageFormat pageInfo) throws PdfException, IOException {
        com.bravavex.jpdf.objects.PdfPage page = (com.bravavex.jpdf.objects.PdfPage) getEditableTarget();
        page.setFormat(pageInfo);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // strings are stored XOR-masked with a five character key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
