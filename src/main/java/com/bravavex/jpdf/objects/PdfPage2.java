/*
 * Models a stream typed as an XObject that can be drawn into like a page. It supplies a bounding
 * box, a page format, an identity transform and a graphics content stream, while page-tree
 * operations are inert: getParent and getAnnotations return null, setParent does nothing and
 * putValue throws. resolve searches this object's own resource dictionary by category and name,
 * then falls back to an optional ShadingSource set through setResolver. Because resolveObject
 * delegates to resolve, one instance can serve as another's resolver, which chains the searches.
 * getContentStream gives drawing a resource dictionary to record into, creating and registering
 * one when none exists.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.api.PdfGraphics2D;
import com.bravavex.jpdf.api.StandardPageFormat;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.render2.ContentStream;
import com.bravavex.jpdf.render2.Drawable;
import com.bravavex.jpdf.render2.ShadingSource;
import com.bravavex.util.ByteBuffer2;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

public final class PdfPage2 extends PdfStreamRef implements Drawable, ShadingSource {

  /**
   * Fallback that resolve consults when a name is missing from this object's resources; it stays
   * null until setResolver is called, and while it is null a miss in mode 0 yields null.
   */
  private ShadingSource resolver;

  //~ Static initializers ......................................................

  private static final String errorMessage;

  // XOR-decodes the message text
  static {
    char[] chars = "".toCharArray();
    // Each char is XOR-ed with a key that cycles by index modulo 5 through 100, 123, 81, 16 and
    // 102.
    for (int index = 0, length = chars.length; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 100;
          break;
        case 1:
          key = 123;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 102;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    errorMessage = new String(chars).intern();
  }


  //~ Static methods ...........................................................

  public static final boolean isPageObject(PdfObject pdfObject) {
    // In mode 0 only the exact code 0x8503 returned by getTypeCode counts; otherwise the low bit
    // decides, and 0x8503 is odd, so instances of this class pass in both modes.
    int typeCode = pdfObject.getTypeCode();
    if (BaseContent.mode == 0) {
      typeCode = (typeCode == 0x8503) ? 1 : 0;
    }
    return ((typeCode & 0x1) != 0);
  }


  //~ Constructors .............................................................

  public PdfPage2() {
    super();
  }


  public PdfPage2(PdfDictionary dictionary, ByteBuffer2 byteBuffer2) {
    super(dictionary, byteBuffer2);
  }


  private PdfPage2(PdfPage2 page2) {
    // Used only by copy(); the superclass copy constructor does all the duplication.
    super(page2);
  }


  //~ Methods ..................................................................

  public void putValue(PdfAnnotationBase value) throws PdfException {
    // Annotations cannot be attached to this object: every call throws with errorMessage.
    throw new PdfException(errorMessage);
  }

  public final PdfObject copy() {
    return new PdfPage2(this);
  }

  public final PdfArray getParent() {
    return null;
  }

  public final PdfRectangle getBox(PdfName type) throws IOException, PdfException {
    // The box type is ignored, so every kind of box request gets the same inherited bounding box.
    return getBoundingBox();
  }


  public ObjectReader createReader() throws IOException, PdfException {
    return new ObjectReader(this);
  }


  // a form or appearance stream has no annotations of its own
  public PdfArray getAnnotations() {
    return null;
  }


  public ContentStreamWriter createWriter() throws IOException, PdfException {
    return new ContentStreamWriter(this);
  }


  public final PdfGraphics2D getContentStream() throws IOException, PdfException {
    // In mode 0 existing resources are reused. Only when there are none is a new PdfDict created,
    // given defaults, registered through getOwner() and attached, so a later call finds and reuses
    // it.
    PdfDict newContent = null;
    PdfDict content = this.getResources();
    if (BaseContent.mode == 0) {
      if (content == null) {
        newContent = new PdfDict();
        content = newContent;
        content.initDefaults();

        this.getOwner().registerObject(newContent);
        this.setResources(newContent);
      }
    } else {
      content.initDefaults();

      this.getOwner().registerObject(content);
      this.setResources(content);
    }

    // The returned graphics draws into this object and records the resources it uses in content.
    return new ContentStream(this, content, true);
  }


  public final PageFormat getPageFormat() throws PdfException, IOException {
    // The format takes the absolute width and height of the box, so a box from (50,20) to
    // (250,120) gives 200 by 100; the four trailing arguments are all zero.
    PdfRectangle rectangle = getBoundingBox();
    return new StandardPageFormat(rectangle.getWidth(), rectangle.getHeight(), 0.0F, 0.0F, 0.0F, 0.0F);
  }


  public AffineTransform getTransform() {
    // A new identity transform is returned on each call, so callers can change it without
    // affecting later calls.
    return new AffineTransform();
  }


  // looks the name up in the own resources first, then asks the resolver
  public PdfObject resolve(PdfName type, PdfName typeNamed) throws IOException, PdfException {
    PdfDictionary resDict = getResources();
    // In mode 0 the lookup has two levels: resources[type] gives a category dictionary, then
    // category[typeNamed] gives the object. A missing level at any step breaks out of the labelled
    // block to the resolver fallback below.
    PdfDictionary xResDict = resDict;

    lookup:
    {
      if (BaseContent.mode == 0) {
        if (xResDict == null) {
          break lookup;
        }
        // The cast expects the category entry to be a PdfDictionary; an entry of any other type
        // throws ClassCastException.
        xResDict = (PdfDictionary) resDict.get(type);
      }
      PdfObject result = xResDict;

      if (BaseContent.mode == 0) {
        if (result == null) {
          break lookup;
        }
        result = xResDict.get(typeNamed);
      }

      if ((result != null) || BaseContent.mode != 0) {
        return result;
      }
    }

    // A miss with no resolver gives null in mode 0. Otherwise the resolver is asked, and if it is
    // another PdfPage2 it repeats this search in its own resources.
    if (this.resolver == null && BaseContent.mode == 0) {
      return null;
    }

    return this.resolver.resolveObject(type, typeNamed);
  }


  public PdfObject resolveObject(PdfName type, PdfName name) throws IOException, PdfException {
    return resolve(type, name);
  }

  public PdfDocument getRoot() {
    return getDocument();
  }

  /**
   * readStream and writeStream work on the resources dictionary, not on the stream data.
   */
  public PdfDict readStream() throws IOException, PdfException {
    return getResources();
  }

  public void writeStream(PdfDict dict) throws IOException, PdfException {
    setResources(dict);
  }


  public int getGeneration() throws IOException, PdfException {
    return 0;
  }

  public final int getTypeCode() {
    return 0x8503;
  }

  //~ Inits ....................................................................

  public void initialize() throws PdfException, IOException {
    super.initialize();
    setType(PdfKeys.XOBJECT_TYPE);
    put(PdfKeys.REMOVED_KEY, (PdfObject) null);
  }

  public boolean isEmpty() {
    // In mode 0, empty means the stream data length is zero or less, so 0 bytes counts as empty
    // and 1 byte does not.
    int mask = getStreamData().length();
    if (BaseContent.mode == 0) {
      mask = (mask <= 0) ? 1 : 0;
    }
    return ((mask & 0x1) != 0);
  }

  /**
   * The argument is discarded, so getParent keeps returning null.
   */
  public void setParent(PdfArray parent) {
  }

  public void setNumber(int number) throws PdfException, IOException {
    // The number is kept in the dictionary under FORM_TYPE, not in a field.
    put(PdfKeys.FORM_TYPE, new PdfNumber2(number));
  }

  public void setResolver(ShadingSource shadingResolver) {
    this.resolver = shadingResolver;
  }

  /**
   * Does nothing; in particular the resolver reference is kept.
   */
  public void release() {
  }

}
