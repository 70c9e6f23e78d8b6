/*
 * Represents a stream object whose dictionary fields go through the inherited getEntry and
 * putEntry, and whose body goes through the inherited stream helpers. load parses the object at a
 * byte offset of the document source and resolves it to a PdfPage. loadEntries decodes the body as
 * fixed-width big-endian records: the widths come from FIELD_WIDTHS and the record count is the
 * sum of the lengths in the INDEX range array. writeEntries does the reverse, choosing the widths
 * with computeFieldWidths. The static skipFlag is shared with RangeEncoder: while it is zero, most
 * methods here take their null fallbacks and type checks, and load raises it once PdfCounter.count
 * is nonzero.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.parse.ValueResolver;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.parse.PdfLexer;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;
import com.bravavex.util.TraceLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PdfPage extends PdfStream2
  implements PageAccess
{
  /**
   * Shared by every PdfPage and by RangeEncoder. Zero selects the branches with fallbacks and
   * checks. load sets it to its entry value plus one whenever PdfCounter.count is nonzero, which
   * moves later calls onto the other branches.
   */
  public static int skipFlag;
  
  /**
   * Six message texts used by the exceptions and the trace log below, unmasked once when the class
   * loads; for example, index 0 is thrown when getContents finds no ID array and index 4 when
   * readOffsets finds no FIELD_WIDTHS.
   */
  private static final String messages[] = {
        decode(""), 
        decode(""),
        decode(""), 
        decode(""), 
        decode(""), 
        decode("")
    };

  // unmasks a message string with a repeating five-value XOR key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 27;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 96;
          break;
        default:
          mask = 96;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    // Interning makes equal unmasked texts share one String instance.
    return new String(chars).intern();
  }

  // 1283 is the type code returned by getTypeCode()
  public static final boolean isPageObject(PdfObject object)
  {
    int code = object.getTypeCode();
    // With skipFlag zero only the exact code 1283 passes; otherwise any odd type code passes,
    // since only the low bit is tested.
    if (skipFlag == 0)
    {
      code = code == 1283 ? 1 : 0;
    }
    return (code & 1) != 0;
  }

  public static PdfPage load(PdfDocument doc, int offset)
    throws PdfException, IOException
  {
    int fastFlag = skipFlag;

    ByteSource source = doc.getSource();
    ByteInput input = new ByteInput(source.openStream());

    // offset counts bytes from the start of the stream returned by openStream.
    input.skip(offset);

    PdfObject result = null;
    OperandStack stack = new OperandStack();
    PdfLexer lexer = new PdfLexer(input);
    try
    {
      // Six tokens are parsed onto one operand stack with PAGE_CODE and the built object is popped
      // from the top afterwards; the finally block closes the lexer even when parsing throws.
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
      PdfParser.getInstance().parseToken(doc, lexer, stack, Codes.PAGE_CODE);
    }
    finally
    {
      lexer.close();
    }

    result = (PdfObject)stack.pop();

    // With skipFlag zero, a direct page is returned at once without setDocument, and any other
    // result must be an indirect reference that is then resolved. With a nonzero flag the
    // type-code bit test alone decides, and a passing result is still resolved.
    boolean isTarget = isPageObject(result);
    if (fastFlag == 0)
    {
      if (isTarget)
      {
        return (PdfPage)result;
      }
      isTarget = PdfStream2.isIndirect(result);
    }
    if (!isTarget)
    {
      throw new PdfException(messages[1]);
    }

    result = ValueResolver.getInstance().resolve(result, 
        Codes.ROOT_CODE);

    PdfPage page = (PdfPage)result;
    page.setDocument(doc);

    // Raises skipFlag to one more than the value read on entry, so later calls take the nonzero
    // branches.
    if (PdfCounter.count != 0)
    {
      fastFlag++;
      skipFlag = fastFlag;
    }
    return page;
  }

  public PdfPage()
  {
  }

  private PdfPage(PdfPage page)
  {
    super(page);
  }

  public PdfPage(PdfPage page, ByteBuffer2 data)
  {
    super(page, data);
  }

  /**
   * The private copy constructor keeps the PdfPage type, so the copy still reports type code 1283.
   */
  public PdfObject copy()
  {
    return new PdfPage(this);
  }

  public boolean equals(Object obj)
  {
    int fastFlag = skipFlag;
    // With skipFlag zero, two pages are equal only when their hashCode values match; with a
    // nonzero flag, any PdfPage equals any other. A non-PdfPage is never equal.
    boolean isDup = obj instanceof PdfPage;
    if (fastFlag == 0)
    {
      if (!isDup)
      {
        return false;
      }
      isDup = hashCode() == ((PdfPage)obj).hashCode();
    }
    return isDup;
  }

  public PdfPageTree getResources()
    throws IOException, PdfException
  {
    return (PdfPageTree)getEntry(PdfKeys.ROOT, Codes.PAGE_TREE_CODE);
  }

  public com.bravavex.jpdf.page.PdfPage getAnnotations()
    throws PdfException,IOException
  {
    return (com.bravavex.jpdf.page.PdfPage)getEntry(PdfKeys.ENCRYPT, Codes.ANNOT_CODE);
  }

  public PdfArray getContentStreams()
    throws PdfException,IOException
  {
    // Element 0 of this ID array is read by getContents, element 1 by getFileName, and element 1
    // is rewritten by updateContents.
    return (PdfArray)getEntry(PdfKeys.ID);
  }

  public PdfArray getMediaBox()
    throws PdfException,IOException
  {
    int fastFlag = skipFlag;
    PdfArray result = null;

    result = (PdfArray)getEntry(PdfKeys.INDEX);

    // With skipFlag zero, a missing INDEX entry yields one range [0 SIZE]: SIZE 5 gives [0 5], so
    // loadEntries reads 5 records.
    if (fastFlag == 0 && result == null)
    {
      result = new PdfArray(2);
      result.add(new PdfNumber2(0));
      result.add(new PdfNumber2(getStructParent()));
      return result;
    }

    return result;
  }

  public PdfResourcesDict getThumbnail()
    throws IOException, PdfException
  {
    return (PdfResourcesDict)getEntry(PdfKeys.INFO, Codes.THUMB_CODE);
  }

  public PdfString getFileName()
    throws PdfException,IOException
  {
    int fastFlag = skipFlag;
    PdfArray conts = null;

    conts = getContentStreams();
    // A missing ID array gives an empty string here, whereas getContents throws in the same case.
    if (fastFlag == 0 && conts == null)
    {
      return new PdfString("");
    }

    return (PdfString)conts.get(1);
  }

  // number of bytes needed to hold the given value
  private int bitsNeeded(int value)
  {
    int fastFlag = skipFlag;
    fastFlag = fastFlag != 0 ? 0 : 1;
    int count = 1;
    long threshold = 256;

    // With skipFlag zero the threshold grows by a factor of 256 per extra byte: 255 gives 1, 300
    // gives 2, 70000 gives 3, and zero or negative values give 1. threshold is a long, so the step
    // to 2^32 cannot overflow, which caps the result at 4. With a nonzero flag the condition is
    // false at once and the result is 1.
    while (fastFlag != 0 ? value >= threshold : 
        !(fastFlag == 0 && count != 0))
    {
      threshold = fastFlag != 0 ? threshold << 8 : 1;
      count++;
      fastFlag = fastFlag != 0 ? 1 : 0;
    }

    return count;
  }

  public PdfString getContents()
    throws PdfException,IOException
  {
    int fastFlag = skipFlag;
    PdfArray conts = null;

    conts = getContentStreams();
    if (fastFlag == 0 && conts == null)
    {
      throw new PdfException(messages[0]);
    }

    return (PdfString)conts.get(0);
  }

  public int getRotate()
    throws PdfException, IOException
  {
    PdfNumber2 x = null;
    int fastFlag = skipFlag;

    x = (PdfNumber2)getEntry(PdfKeys.PREV);
    // A missing PREV entry reads as 0 while skipFlag is zero.
    if (fastFlag == 0 && x == null)
    {
      return 0;
    }

    return x.intValue();
  }

  public PageAccess getRotatedPage()
    throws PdfException, IOException
  {
    // The PREV value serves as a byte offset into the same document's source; load may raise
    // skipFlag.
    int offset = getRotate();
    PdfDocument doc = getDocument();
    return load(doc, offset);
  }

  public int getStructParent()
    throws PdfException,IOException
  {
    // SIZE has no fallback: the cast and intValue need the entry to exist, and getMediaBox relies
    // on this for its default range.
    return ((PdfNumber2)getEntry(PdfKeys.SIZE)).intValue();
  }

  public final int getTypeCode()
  {
    return 1283;
  }

  private int[] readOffsets()
    throws PdfException, IOException
  {
    int fastBase;
    int fastFlag = skipFlag;
    int oFlag = 0;
    PdfArray widths = (PdfArray)getEntry(PdfKeys.FIELD_WIDTHS);

    oFlag = fastFlag != 0 ? 1 : 0;
    // With skipFlag zero, a missing FIELD_WIDTHS entry throws before the array size is read.
    if (oFlag == 0 && widths == null)
    {
      throw new PdfException(messages[4]);
    }

    int[] offsets = new int[widths.size()];

    oFlag = fastFlag != 0 ? 0 : 1;
    fastBase = widths.size();

    // With skipFlag zero, oFlag starts at 1, so the condition reduces to --fastBase >= 0 and the
    // widths are copied from the last index down to 0.
    while (oFlag == 0 || --fastBase >= 0)
    {
      PdfNumber2 length = (PdfNumber2)widths.get(fastBase);

      // Widths above 4 are logged but kept; readUnsigned accumulates into a 32-bit int, so only
      // the last four bytes it reads remain.
      if (length.intValue() > 4)
      {
        TraceLog.logMessage(messages[2], 
            messages[3]);
      }

      offsets[fastBase] = length.intValue();

      oFlag = 1;
    }

    return offsets;
  }

  public ObjectEntry[] loadEntries()
    throws PdfException, IOException
  {
    int fastBase;
    int count = 0;

    PdfArray ranges = getMediaBox();

    // every second element holds the length of a range
    long total = 0;
    // Starts at even indices are not used for the count: [10 3 20 2] gives 5 records.
    fastBase = 1;
    while (fastBase < ranges.size())
    {
      int length = ((PdfNumber2)ranges.get(fastBase)).intValue();
      if (length < 0)
      {
        throw new PdfException("Invalid entry range length: " + length);
      }
      total += length;
      // Summing in a long lets this check catch totals above Integer.MAX_VALUE before the cast to
      // int.
      if (total > Integer.MAX_VALUE)
      {
        throw new PdfException("Entry count out of range: " + total);
      }
      fastBase += 2;
    }
    count = (int)total;

    int[] offsets = readOffsets();
    // Each record uses the first three widths (type, first number, second number); any further
    // widths are ignored.
    if (offsets.length < 3)
    {
      throw new PdfException("Invalid field widths: expected 3 values, found "
          + offsets.length);
    }

    List<ObjectEntry> entries = new ArrayList<ObjectEntry>();

    // Records are read in order from the decoded stream, which the finally block closes even on
    // EOF.
    InputStream fin = getInputStream();

    try
    {
      fastBase = 0;
      while (fastBase < count)
      {
        int type = offsets[0];

        // A zero type width means no type bytes per record and type 1 for every entry. With widths
        // [1 2 1], the bytes 01 00 1A 00 give type 1, n1 26 and n2 0.
        if (type == 0)
        {
          type = 1;
        }
        else
          type = readUnsigned(fin, type);

        int offset1 = offsets[1];
        int offset2 = offsets[2];
        int n1 = readUnsigned(fin, offset1);
        int n2 = readUnsigned(fin, offset2);

        entries.add(new ObjectEntry(n1, n2, type));
        fastBase++;
      }
    }
    finally
    {
      fin.close();
    }

    return entries.toArray(new ObjectEntry[entries.size()]);
  }

  private int readUnsigned(InputStream in, int count)
    throws IOException
  {
    int fastFlag = skipFlag;
    int n = 0;

    fastFlag = fastFlag != 0 ? 0 : 1;

    // With skipFlag zero the loop runs while count > 0, so a width of 0 returns 0 without reading.
    while (fastFlag != 0 ?
        count > 0 : 
        fastFlag == 0 && count != 0)
    {
      int r = in.read();
      if (r < 0)
      {
        throw new EOFException();
      }

      // Big-endian: bytes 01 02 give 258. Running out of input before count bytes throws
      // EOFException instead of returning a partial value.
      n = (n << 8 | r);
      count--;
      fastFlag = fastFlag != 0 ? 1 : 0;
    }

    return n;
  }

  public void setResources(PdfPageTree resources)
    throws IOException, PdfException
  {
    // Only an empty page tree is accepted; a non-empty one throws and leaves ROOT unchanged.
    if (!resources.isEmpty())
    {
      throw new PdfException(messages[5]);
    }
    putEntry(PdfKeys.ROOT, resources);
  }

  public void setAnnotations(com.bravavex.jpdf.page.PdfPage annotations)
    throws PdfException,IOException
  {
    putEntry(PdfKeys.ENCRYPT, annotations);
  }

  public void setStructParent(int structParent)
    throws PdfException,IOException
  {
    putEntry(PdfKeys.SIZE, new PdfNumber2(structParent));
  }

  public void setMediaBox(PdfArray mediaBox)
    throws PdfException,IOException
  {
    putEntry(PdfKeys.INDEX, mediaBox);
  }

  public void setThumbnail(PdfResourcesDict thumbNail)
    throws IOException, PdfException
  {
    int fastFlag = skipFlag;
    PdfResourcesDict dict = null;

    dict = getThumbnail();

    // With skipFlag zero, the thumbnail is registered with the document only when INFO held
    // nothing, then stored; with a nonzero flag the call changes nothing.
    if (fastFlag == 0)
    {
      if (dict == null)
      {
        PdfDocument doc = getDocument();
        doc.registerObject(thumbNail);
      }

      putEntry(PdfKeys.INFO, thumbNail);
    }
  }

  public void setRotate(long rotation)
    throws PdfException,IOException
  {
    putEntry(PdfKeys.PREV, new PdfNumber2(rotation));
  }

  private void setOffsets(PdfArray array)
    throws PdfException, IOException
  {
    putEntry(PdfKeys.FIELD_WIDTHS, array);
  }

  private int[] computeFieldWidths(ObjectEntry[] entries)
    throws PdfException, IOException
  {
    int fastBase;
    int w1 = 0;
    int w2 = 0;

    fastBase = 0;

    // Finds the largest offset and generation; both maxima start at 0, so an empty array or
    // negative values give width 1.
    while (fastBase < entries.length)
    {
      int n1 = entries[fastBase].getOffset();
      if (n1 > w1)
        w1 = n1;

      int n2 = entries[fastBase].getGeneration();
      if (n2 > w2)
        w2 = n2;

      fastBase++;
    }

    PdfArray widths = new PdfArray(3);

    // The state column is always one byte; a maximum offset of 70000 and generation 0 give [1 3
    // 1].
    widths.add(new PdfNumber2(1));

    int nbits = bitsNeeded(w1);
    widths.add(new PdfNumber2(nbits));

    int genBits = bitsNeeded(w2);
    widths.add(new PdfNumber2(genBits));
    // Storing the widths here means readOffsets later sees the same widths the body is written
    // with.
    setOffsets(widths);

    int[] results = new int[3];
    results[0] = 1;
    results[1] = nbits;
    results[2] = genBits;
    return results;
  }

  public void writeEntries(ObjectEntry[] entries)
    throws PdfException, IOException
  {
    int fastBase;
    int fastFlag = skipFlag;
    int[] results = computeFieldWidths(entries);

    // The record width is the sum of the three widths, and the buffer gets 10 extra bytes: [1 3 1]
    // with 4 entries gives 5*4+10 = 30.
    int w1 = results[0] + results[1] + results[2];
    int w2 = 10;
    w2 += w1 * entries.length;

    setData(new ByteBuffer2(w2));
    if (fastFlag == 0)
    {
      // Under the PDF Flate parameters, Predictor 12 is the PNG Up predictor and Columns makes
      // each row one record wide.
      if (getDocument().getSettings().isCompressionEnabled())
      {
        PdfDictionary dict = new PdfDictionary();
        dict.put(PdfKeys.PREDICTOR, new PdfNumber2(12));
        dict.put(PdfKeys.COLUMNS, new PdfNumber2(w1));

        setDecodeParmsEntry(dict);
        setFilterEntry((PdfObject)PdfKeys.FLATE_DECODE);
      }
      else
      {
        // Without compression, both entries are removed so parameters from an earlier write don't
        // stay attached to the new body.
        removeEntry(PdfKeys.DECODE_PARMS);
        removeEntry(PdfKeys.FILTER);
      }

    }
    else
    {
      // With a nonzero skipFlag only FILTER is removed, and compression settings are not
      // consulted.
      removeEntry(PdfKeys.FILTER);
    }

    OutputStream out = getOutputStream();

    fastBase = 0;
    while (fastBase < entries.length)
    {
      ObjectEntry t = entries[fastBase];

      // Each column is written big-endian at its computed width; the stream is closed after the
      // last record.
      writeBytes(out, t.getState(), results[0]);
      writeBytes(out, t.getOffset(), results[1]);
      writeBytes(out, t.getGeneration(), results[2]);
      fastBase++;
    }

    out.close();
  }

  public void updateContents()
    throws PdfException, IOException
  {
    PdfString newLength;
    int fastFlag = skipFlag;
    PdfDocument doc = getDocument();
    ObjectTable objTable = doc.getParser();
    // A rebuild selects the signer-sized string form for element 1, and in that case getFilters()
    // must have at least one element, since index 0 is read.
    boolean needFilter = objTable.needsRebuild();
    PdfArray conts = getContentStreams();
    if (conts == null)
    {
      if (needFilter)
      {
        // When no ID array exists, both new elements hold the same string; a nonzero skipFlag
        // replaces the sized form with the unsized one.
        newLength = ByteFormat.toSizedPdfString((StringBuffer)null, objTable.getFilters()[0].getSigner().getSize());
        if (fastFlag != 0)
        {
          newLength = ByteFormat.toPdfString((StringBuffer)null);
        }
      }
      else
      {
        newLength = ByteFormat.toPdfString((StringBuffer)null);
      }

      conts = new PdfArray();
      conts.add(newLength);
      conts.add(newLength);

      // With skipFlag zero, the new array is stored and the method returns; with a nonzero flag,
      // execution continues and element 1 is recomputed from element 0.
      if (fastFlag == 0)
      {
        putEntry(PdfKeys.ID, conts);
        return;
      }
    }

    if (needFilter)
    {
      PdfSignature[] filters = objTable.getFilters();
      newLength = ByteFormat.toSizedPdfString(getContents().getBuffer(), filters[0].getSigner().getSize());
      if (fastFlag != 0)
      {
        newLength = ByteFormat.toPdfString(getContents().getBuffer());
      }
    }
    else
    {
      newLength = ByteFormat.toPdfString(getContents().getBuffer());
    }

    // Element 0 is kept and element 1 becomes a string derived from element 0's buffer; the array
    // is then stored back under ID.
    conts.set(1, newLength);
    putEntry(PdfKeys.ID, conts);
  }

  private void writeBytes(OutputStream out, int value, int count)
    throws IOException
  {
    // Subtraction binds tighter than the shift, so this is (count - 1) * 8: count 3 starts at bit
    // 16.
    int offset = count - 1 << 3;

    while (offset >= 0)
    {
      // Most significant byte first: value 0x012345 with count 3 writes 01 23 45. Bits above count
      // bytes are dropped, and count 0 writes nothing.
      int b = value >> offset & 0xFF;
      out.write(b);
      offset -= 8;
    }
  }
}
