package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.IoUtils;

import java.io.IOException;

/**Trailer dictionary.
 */
public final class Trailer extends PdfDictionary implements PageAccess {
  public static final boolean isTrailer(PdfObject _object) {
    int typeCode = _object.getTypeCode();
    if (PdfPage.skipFlag == 0)
      typeCode = (typeCode == 0x10F) ? 1 : 0;
    return ((typeCode & 1) != 0);
  } // end isTrailer

  /**
   * Creates an empty Trailer.
   */
  public Trailer() {
  } // end constructor

  /**
   *  Creates a shallow copy of this Trailer.
   */
  @Override
  public PdfObject copy() {
    return new Trailer(this);
  } // end copy

  /**
   * Creates a shallow copy of this Trailer.
   */
  private Trailer(Trailer trailer) {
    super(trailer);
  } // end constructor

  /**
   * Returns the resources entry of this trailer.
   *
   * @return A resources object, if any.
   */
  public PdfPageTree getResources() throws IOException, PdfException {
    return ((PdfPageTree) (getResolved(PdfKeys.ROOT, Codes.PAGE_TREE)));
  } // end getResources

  /**
   *  Returns all annotations of this {@link Trailer}.
   *
   * @return Annotations. May be <code>null</code>.
   */
  public com.bravavex.jpdf.page.PdfPage getAnnotations() throws PdfException, IOException {
    return ((com.bravavex.jpdf.page.PdfPage) (getResolved(PdfKeys.ENCRYPT, Codes.PAGE_ENTRY)));
  } // end getAnnotations

  /**
   *  Returns all content streams of this {@link Trailer}.
   *
   * @return Content stream(s). May be <code>null</code>.
   */
  public PdfArray getContentStreams() throws PdfException, IOException {
    return ((PdfArray) (get(PdfKeys.ID)));
  } // end getContentStreams

  /**
   *  Returns the thumbnail of this trailer. If this trailer does not have one,
   *  the trailer returned by {@link #getRotatedPage()} is asked. If there is none, return null.
   *
   * @return A stream of type thumbnail. May be <code>null</code>.
   */
  public PdfResourcesDict getThumbnail() throws IOException, PdfException {
    PdfResourcesDict page;

    page = (PdfResourcesDict) (getResolved(PdfKeys.INFO, Codes.RESOURCES_DICT));
    if ((PdfPage.skipFlag == 0) && (page != null)) {  // get thumbnail in this trailer?
      return page;
    } // end if
    else { // no thumbnail in this trailer, ask the next one
      PageAccess parent;

      parent = getRotatedPage();
      if ((PdfPage.skipFlag == 0) && (parent == null))
        return (null);
      page = parent.getThumbnail();
    } // end else

    return (page);
  } // end getThumbnail

  /**
   *  Returns the second entry of the contents array.
   *
   * @return The second entry, or an empty string if there is no contents array.
   */
  public PdfString getFileName() throws PdfException, IOException {
    PdfArray contents = getContentStreams();
    PdfObject value = contents;

    if (PdfPage.skipFlag == 0) {
      if (contents == null)
        return (new PdfString(""));
      value = contents.get(1);
    } // end if
    return ((PdfString) value);
  } // end getFileName

  /**
   *  Returns the first entry of the contents array.
   *
   * @return Content object.
   */
  public PdfString getContents() throws PdfException, IOException {
    PdfArray contents;
    PdfObject value;

    contents = getContentStreams();
    value = contents;
    if (PdfPage.skipFlag == 0) {
      if (contents == null)
        throw new PdfException(strings[0]);
      value = contents.get(0);
    } // end if
    return ((PdfString) value);
  } // end getContents

  /**
   * Returns the value of the rotate entry.
   *
   * @return The value, 0 if not set.
   */
  public int getRotate() throws PdfException, IOException {
    PdfNumber2 number2;

    number2 = (PdfNumber2) (get(PdfKeys.PREV));
    if ((PdfPage.skipFlag == 0) && (number2 == null))
      return (0);
    return (number2.intValue());
  } // end getRotate

  /**
   * Parses the trailer found near the file offset given by {@link #getRotate()}.
   *
   * @return The parsed trailer, <code>null</code> if the offset is not positive.
   */
  public PageAccess getRotatedPage() throws PdfException, IOException {
    int rotate;

    if ((rotate = getRotate()) <= 0)
      return (null);

    ByteSource buf = getDocument().getSource();
    rotate -= 15;      // start a little before the given offset
    if (PdfPage.skipFlag == 0) {
      if (rotate < 0)
        rotate = 0;
      buf.seek(rotate);
      IoUtils.skipPast(buf, PdfTokens.TRAILER);
    } // end if
    ByteBuffer2 data = IoUtils.readUntil(buf, PdfTokens.TRAILER_END);

    data.setLength(data.length() - PdfTokens.TRAILER_END.length);

    return ((Trailer) (PdfParser.getInstance().parseFromStream(getDocument(), data,
    Codes.TRAILER)));
  } // end getRotatedPage
  
  /**
   * Returns the value of the struct parent entry.
   *
   * @return Integer value of the entry.
   */

  public int getStructParent() throws PdfException, IOException {
    return (((PdfNumber2) (get(PdfKeys.SIZE))).intValue());
  } // end getStructParent

  /**
   *  Returns the type code of a trailer.
   *
   * @return Typecode of Trailer.
   */
  @Override
  public final int getTypeCode() {
    return (0x10F);
  } // end getTypeCode

  /**
   *  Returns the XRef stream to this Trailer.
   *
   * @return Cross reference stream.
   */
  public PdfNumber2 getXRefStm() throws PdfException, IOException {
    return ((PdfNumber2) (get(PdfKeys.XREF_STM)));
  } // end getXRefStm

  /**
   * Sets the resources entry.
   *
   * @param resources Resources to set.
   */
  public void setResources(PdfPageTree resources) throws IOException, PdfException {
    if (!resources.isValid())
      throw new PdfException(strings[1]);
    put(PdfKeys.ROOT, resources);
  } // end setResources

  /**
   *  Sets the annotations for this trailer.
   *
   * @param value Annotations for this trailer.
   */
  public void setAnnotations(com.bravavex.jpdf.page.PdfPage value) throws PdfException, IOException {
    put(PdfKeys.ENCRYPT, value);
  } // end setAnnotations

  /**
   * Sets the struct parent entry.
   *
   * @param structParent New value of the entry.
   */
  public void setStructParent(int structParent) throws PdfException, IOException {
    put(PdfKeys.SIZE, new PdfNumber2(structParent));
  } // end setStructParent

  /**
   *  Sets the thumbnail of this trailer. If no thumbnail was found yet, it is added to the document.
   *
   * @param resource Thumbnail to set.
   */
  public void setThumbnail(PdfResourcesDict resource) throws IOException, PdfException {
    PdfResourcesDict thumb;

    thumb = getThumbnail();
    if (PdfPage.skipFlag == 0) {
      if (thumb == null)
        getDocument().registerObject(resource);
      put(PdfKeys.INFO, resource);
    } // end if
  } // end setThumbnail

  /**
   *  Sets the rotate entry.
   *
   * @param angle New value of the entry.
   */
  public void setRotate(long angle) throws PdfException, IOException {
    put(PdfKeys.PREV, new PdfNumber2(angle));
  } // end setRotate

  /**
   *  Sets the XRef stream to this Trailer.
   *
   * @param xref XRef stream to set.
   */
  public void setXRefStm(PdfNumber2 xref) throws PdfException, IOException {
    put(PdfKeys.XREF_STM, xref);
  } // end setXRefStm

  /**
   * Updates the contents array. If there is none, a new one with two equal entries is set.
   * Otherwise the second entry is rebuilt from the first one, sized for the first signature
   * if the object table needs a rebuild.
   */
  public void updateContents() throws PdfException, IOException {
    PdfArray array;
    PdfString output;
    ObjectTable table;
    boolean needsRebuild;
    PdfSignature signature[];

    table = getDocument().getParser();
    needsRebuild = table.needsRebuild();
    if ((array = getContentStreams()) == null) {
      if (needsRebuild) {             // signature needed?
        output = ByteFormat.toSizedPdfString((StringBuffer) (null), (table.getFilters()[0].getSigner()).getSize());
        if (PdfPage.skipFlag != 0)
          output = ByteFormat.toPdfString((StringBuffer) (null));
      } // end if
      else
        output = ByteFormat.toPdfString((StringBuffer) (null));
      array = new PdfArray();
      array.add(output);
      array.add(output);
      if (PdfPage.skipFlag == 0) {
        put(PdfKeys.ID, array);
        return;
      } // end if
    } // end if

    if (needsRebuild) {             // signature needed?
      signature = table.getFilters();
      output = ByteFormat.toSizedPdfString(getContents()
      .getBuffer(), (signature[0].getSigner())
      .getSize());
      if (PdfPage.skipFlag != 0)
        output = ByteFormat.toPdfString(getContents().getBuffer());
    } // end if
    else
      output = ByteFormat.toPdfString(getContents().getBuffer());
    array.set(1, output);
    put(PdfKeys.ID, array);
  } // end updateContents

  private static final String strings[];

  static {
    strings = new String[2];
    strings[0] = "".intern();
    strings[1] = "".intern();
  } // end static
} // end class Trailer
