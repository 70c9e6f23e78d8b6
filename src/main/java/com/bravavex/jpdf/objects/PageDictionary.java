/*
 * A stream-backed object that the int constructor types as a pattern, exposing its dictionary
 * entries through page-style accessors, several of which read other keys than their names suggest:
 * getResources and setResources use BBOX, getNumber and setNumber TILING_TYPE, getScaleX and
 * getScaleY X_STEP and Y_STEP, setStructParent and getCropBoxX PATTERN_TYPE, getParentRef SHADING.
 * Named resources are found by lookup, which goes through the overridden getDecodeParams.
 * setAnnotation, getGraphics, getPageFormat and setMatrixValue always throw PdfException. Null
 * checks on absent entries, and the exceptions or defaults they lead to, run only when
 * BaseContent.mode is 0.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.api.PdfGraphics2D;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.pdfobject.colorspace.ColorResolver;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.render2.Drawable;
import com.bravavex.jpdf.render2.ShadingSource;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * A page object backed by a pdf stream.
 */

public final class PageDictionary extends PdfStream2 implements
        PageInterface, Drawable, ShadingSource {

    public static final int FIT_WIDTH = 1;

    public static int defaultMode;

    public static boolean initFlag;

    public static final int FIT_HEIGHT = 2;

    public static final int ALIGN_LEFT = 1;

    public static final int ALIGN_RIGHT = 2;

    public PageDictionary() {
    }

    /**
     * Stores index under PATTERN_TYPE and sets Type to PATTERN; both go through put and can throw.
     */
    public PageDictionary(final int index) throws PdfException, IOException {
        this.setStructParent(index);
        this.setType(PdfKeys.PATTERN);
    }

    private PageDictionary(final PageDictionary stream2) {
        super(stream2);
    }

    public void setAnnotation(final PdfAnnotationBase a) throws PdfException {
        throw new PdfException(messages[3]);
    }

    /**
     * Copies through the private copy constructor; unlike ObjectStream.copy, nothing is flushed
     * first.
     */
    public PdfObject copy() {
        return new PageDictionary(this);
    }

    // a pattern has no annotations of its own
    public PdfArray getAnnotations() {
        return null;
    }

    /**
     * Same two-level search as lookup.
     */
    public PdfObject resolveObject(final PdfName type, final PdfName name) throws IOException, PdfException {
        return lookup(type, name);
    }

    public PdfDocument getRoot() {
        return getDocument();
    }

    public PdfDict readStream() throws IOException, PdfException {
        // Reads the RESOURCES entry that writeStream and setDictionary store.
        return (PdfDict) this.get(PdfKeys.RESOURCES);
    }

    public void writeStream(final PdfDict dict) throws IOException, PdfException {
        setDictionary(dict);
    }

    public PdfObject lookup(final PdfName name, final PdfName value)
            throws IOException, PdfException {

        final int lvl = BaseContent.mode;

        // Two-level search: the entry under name in the decode parameters is taken as a
        // dictionary, then value is looked up inside it; in mode 0 a missing first or second level
        // gives null, but getDecodeParams throws first when there are no decode parameters at all.
        final PdfDictionary decode = (PdfDictionary) this.getDecodeParams()
                .get(name);

        PdfObject o = decode;

        switch (lvl) {
            case 0:
                if (o == null) {
                    return null;
                }

                o = decode.get(value);
            case 1:

        }

        switch (lvl) {
            case 0:
                if (o == null) {
                    return null;
                }
            case 1:

        }

        return o;
    }

    public PdfRectangle getResources() throws PdfException, IOException {
        // In mode 0 a missing BBOX throws messages[0] instead of returning null.
        final PdfRectangle fi = (PdfRectangle) this.get(PdfKeys.BBOX);

        switch (BaseContent.mode) {
            case 0:
                if (fi == null) {
                    throw new PdfException(messages[0]);
                }
            case 1:

        }
        return fi;
    }

    public PdfRectangle getLinkTarget(final PdfName value) throws IOException,
            PdfException {
        // Returns null for any name.
        return null;
    }

    public ColorResolver getFontInfo() throws PdfException, IOException {
        // Builds a colour handler from the document and the COLOR_SPACE entry through the factory
        // singleton.
        return HandlerFactory.getInstance().createHandler(
                this.getDocument(), this.get(PdfKeys.COLOR_SPACE));
    }

    /**
     * The reader and the writer below both work on this stream itself.
     */
    public ObjectReader createReader() throws IOException, PdfException {
        return new ObjectReader(this);
    }

    public ContentStreamWriter newPageWriter() throws PdfException, IOException {
        return new ContentStreamWriter(this);
    }

    public PdfGraphics2D getGraphics() throws PdfException {
        throw new PdfException(messages[4]);
    }

    /**
     * Returns the stored matrix as a transform, or the identity when none is
     * set.
     */

    public AffineTransform getTransform() throws PdfException, IOException {
        final PdfArray matrix = (PdfArray) this.get(PdfKeys.MATRIX);

        switch (BaseContent.mode) {
            case 0:
                if (matrix == null) {
                    return new AffineTransform();
                }
            case 1:

        }

        return matrix.toTransform();
    }

    public PageFormat getPageFormat() throws PdfException {
        // Always throws messages[6].
        throw new PdfException(messages[6]);
    }

    public int getPageRotation() throws PdfException, IOException {

        // In mode 0 an absent ROTATE entry throws messages[9] rather than defaulting to 0.
        final PdfNumber2 rotation = (PdfNumber2) this.get(PdfKeys.ROTATE);

        switch (BaseContent.mode) {
            case 0:
                if (rotation == null) {
                    throw new PdfException(messages[9]);
                }
            case 1:

        }

        return rotation.intValue();
    }

    public int getCropBoxX() throws PdfException, IOException {
        // Returns the PATTERN_TYPE number stored by setStructParent or the int constructor.
        return ((PdfNumber2) this.get(PdfKeys.PATTERN_TYPE)).intValue();
    }


    /**
     * Return unit transform matrix.
     */

    public AffineTransform getIdentity() {
        return new AffineTransform();
    }

    public int getIndex() throws IOException, PdfException {
        // Always 0 for this object.
        return 0;
    }

    public PdfRef getParentRef() throws PdfException, IOException {
        // The SHADING entry as written by setParentRef.
        return (PdfRef) this.get(PdfKeys.SHADING);
    }

    public int getNumber() throws PdfException, IOException {
        // TILING_TYPE as written by setNumber; mode 0 throws messages[2] when it is absent.
        final PdfNumber2 number = (PdfNumber2) this.get(PdfKeys.TILING_TYPE);

        switch (BaseContent.mode) {
            case 0:
                if (number == null) {
                    throw new PdfException(messages[2]);
                }
            case 1:

        }

        return number.intValue();
    }

    public float getScaleX() throws PdfException, IOException {
        // X_STEP as a float; mode 0 throws messages[8] when absent, and getScaleY below likewise
        // throws messages[1] for Y_STEP.
        final PdfNumber2 num = (PdfNumber2) this.get(PdfKeys.X_STEP);


        switch (BaseContent.mode) {
            case 0:
                if (num == null) {
                    throw new PdfException(messages[8]);
                }
            case 1:

        }

        return num.floatValue();
    }

    public float getScaleY() throws PdfException, IOException {
        final PdfNumber2 num = (PdfNumber2) this.get(PdfKeys.Y_STEP);
        switch (BaseContent.mode) {
            case 0:
                if (num == null)
                    throw new PdfException(messages[1]);
            case 1:

        }
        return num.floatValue();
    }

    public boolean isZeroSize() {
        // In mode 0 this is true exactly when the stream data length is 0 or less.
        int val = this.getData().length();
        switch (BaseContent.mode) {
            case 0:
                val = (val <= 0 ? 1 : 0);
            case 1:
        }
        return ((val) != 0);
    }

    public void setMatrixValue(final PdfArray matrix) throws PdfException {
        // Always throws; setTransform and setMatrixArray are the setters that write MATRIX.
        throw new PdfException(messages[7]);
    }

    public void setResources(final PdfRectangle fi) throws PdfException,
            IOException {
        this.put(PdfKeys.BBOX, fi);
    }

    public void setPageNumber(final int num) throws PdfException, IOException {
        this.put(PdfKeys.PAGE_NUMBER, new PdfNumber2(num));
    }

    public void setTransform(final AffineTransform xform) throws PdfException,
            IOException {

        final double matrix[] = new double[6];

        // getMatrix fills the six values in the order m00, m10, m01, m11, m02, m12, matching the a
        // b c d e f order of a PDF matrix; a translation by (10, 20) yields [1 0 0 1 10 20].
        xform.getMatrix(matrix);

        final PdfArray ret = new PdfArray();

        ret.add(new PdfNumber2(matrix[0]));

        ret.add(new PdfNumber2(matrix[1]));

        ret.add(new PdfNumber2(matrix[2]));

        ret.add(new PdfNumber2(matrix[3]));

        ret.add(new PdfNumber2(matrix[4]));

        ret.add(new PdfNumber2(matrix[5]));

        this.setMatrixArray(ret);

    }

    public void setMatrixArray(final PdfArray matrix) throws PdfException,
            IOException {
        this.put(PdfKeys.MATRIX, matrix);
    }

    public void setRotation(final int rotation) throws PdfException, IOException {

        this.put(PdfKeys.ROTATE, new PdfNumber2(rotation));
    }

    public void setStructParent(final int num) throws PdfException, IOException {
        this.put(PdfKeys.PATTERN_TYPE, new PdfNumber2(num));
    }

    public void setDictionary(final PdfDict resources) throws PdfException,
            IOException {
        this.put(PdfKeys.RESOURCES, resources);
    }

    public void setParentRef(final PdfRef parent) throws PdfException,
            IOException {
        this.put(PdfKeys.SHADING, parent);
    }

    public void setNumber(final int num) throws PdfException, IOException {
        this.put(PdfKeys.TILING_TYPE, new PdfNumber2(num));
    }

    public void setFlags(final int num) throws PdfException, IOException {
        // Written under PAINT_TYPE; no getter in this class reads it back.
        this.put(PdfKeys.PAINT_TYPE, new PdfNumber2(num));
    }


    public void setScaleX(final float scale) throws PdfException, IOException {
        this.put(PdfKeys.X_STEP, new PdfNumber2(scale));
    }

    public void setScaleY(final float scale) throws PdfException, IOException {
        this.put(PdfKeys.Y_STEP, new PdfNumber2(scale));
    }

    /**
     * Fails when no decode parameters are present.
     */

    public PdfDict getDecodeParams() throws IOException, PdfException {

        // In mode 0 missing decode parameters throw messages[5], so lookup and resolveObject fail
        // rather than return null in that case.
        final PdfDict ret = super.getDecodeParams();

        switch (BaseContent.mode) {
            case 0:
                if (ret == null) {
                    throw new PdfException(messages[5]);
                }
            case 1:

        }

        return ret;
    }

    public void onClose() {
    }

    /**
     * Messages for the exceptions thrown above, decoded in the static block; index 3 serves
     * setAnnotation, 4 getGraphics, 6 getPageFormat and 7 setMatrixValue.
     */
    private static final String[] messages = new String[10];

    static {

        messages[(0)] = decode("");

        messages[(1)] = decode("");

        messages[(2)] = decode("");

        messages[3] = decode("");

        messages[4] = decode("");

        messages[5] = decode("");

        messages[6] = decode("");

        messages[7] = decode("");

        messages[8] = decode("");

        messages[9] = decode("");

        defaultMode = 1;
    }

    /**
     * Same XOR unmasking as in ObjectStream, with its own five position keys.
     */
    private static String decode(final String s) {
        final char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 79;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
