package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.parse.PdfLexer;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.util.ByteArrayStream;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes a cross reference table together with its trailer.
 */
public final class XrefTable2
extends XrefTable {
  private PdfPage                 xrefTable = null;
  private final Set<Integer>      readOffsets = new HashSet<>();

  /**
   * Creates Xref object for table or stream.
   */

  public XrefTable2(PdfDocument _document, boolean _strict) {
    super(_document, _strict);
  } // end constructor

  /**
   * Reads the xref section near the given file offset, and the sections it refers to.
   *
   * @param _table File offset to begin.
   */

  protected PageAccess readTable(PdfDocument _document, int _table)
      throws IOException, PdfException {
    Trailer trailer;
    ByteSource buf;        // source
    PdfNumber2 xref;        // Xref stream of table
    int internal;

    buf = _document.getSource();
    readOffsets.add(_table);
    internal = _table - 15;     // start a little before the given offset
    try {
      if (PdfPage.skipFlag == 0) {
        if (internal < 0)
          internal = 0;
        buf.seek(internal);
        IoUtils.skipPast(buf, PdfTokens.XREF);
      } // end if
      ByteBuffer2 bb = IoUtils.readUntil(buf, PdfTokens.TRAILER);
      ByteBuffer2 data = IoUtils.readUntil(buf, PdfTokens.TRAILER_END);

      data.setLength(data.length() - PdfTokens.TRAILER_END.length);

      trailer = (Trailer) (PdfParser.getInstance().parseFromStream(_document, data,
          Codes.TRAILER));

      if (entries == null) { // first section read? reserve room
        internal = trailer.getStructParent();
        if (internal < 0)
          throw new PdfException(strings[8]);
        entries = new ArrayList<>(internal);
        ensureSize(internal);
      } // end if

      internal = trailer.getRotate();
      if (PdfPage.skipFlag == 0) {
        if (internal != 0 && readOffsets.add(internal)) {
          readTable(_document, internal);
        }

        parseEntries(bb);

        xrefTable = loadXrefTable(trailer);
      } // end if

      return (trailer);
    } // end try
    catch (EOFException eofex) {
        throw new PdfException(strings[0]);
    } // end try
  } // end readTable

  /**
   * Writes the xref table and the trailer to the given buffer.
   */
  public void writeTo(ByteBuffer2 b)
      throws PdfException, IOException {
    ByteBuffer2 buffer;

    /* create xref stream --------------------------------- */
    if (xrefTable != null) {
      int ref;
      ObjectEntry entry;
      IndirectRef attrs;

      attrs = xrefTable.getAttributes();
      ref = attrs.getObjectNumber();
      entry = (ObjectEntry) entries.get(ref);
      entry.setOffset(startXref);
      entry.setFree(false);

      buffer = writeIncremental(xrefTable, startXref);

      entry.setOffset(0);
      entry.setFree(true);
      entry.setPending(true);

      ((Trailer) (source)).setXRefStm(new PdfNumber2(startXref));
      startXref += buffer.length();
    } // end if
    else
      buffer = new ByteBuffer2();

    /* write subsections first because stream length is needed -- */
    if (PdfPage.skipFlag == 0) {
      if (!updated && !rebuilt)
        writeEntries(buffer);
      else
        writeSubsection(buffer);
    } // end if
    else {
      writeSubsection(buffer);
      writeEntries(buffer);
    } // end else

    /* write file trailer last */
    Trailer trailer = (Trailer) source;
    buffer.append(PdfTokens.TRAILER).append('\n');
    if (PdfPage.skipFlag == 0) {
      if (xrefOffset != 0)
        trailer.setRotate(xrefOffset);
      trailer.writeTo(buffer);
      b.append(buffer);
    } // end if
  } // end writeObject

  /**
   * Writes the pending entries, each in its own subsection.
   *
   * @param buffer Data source used as output, if in memory.
   */
  private void writeEntries(ByteBuffer2 buffer) {
    ObjectEntry entry;

    buffer
    .appendString(strings[3]).append('\n');
    buffer
    .appendString(strings[2]).append('\n');
    buffer
    .appendString(strings[1]).append('\r').append('\n');

    for (int cnt = 0; cnt < entries.size(); ++cnt) {
      entry = (ObjectEntry) entries.get(cnt);
      if (PdfPage.skipFlag == 0) {
        if (entry.isPending()) { // pending object?
          buffer
              .appendInt(cnt).append(PdfTokens.ONE_ENTRY_COUNT).append('\n');
          writeEntry(buffer, entry);
        } // end if
      } // end if
      else
        writeEntry(buffer, entry);
    } // end for
  } // end writeEntries

  /**
   * Writes an xref section holding all entries.
   *
   * @param buffer Data source used as output, if in memory.
   */

  private void writeSubsection(ByteBuffer2 buffer) {
    buffer.append(PdfTokens.XREF).append('\n');
    buffer
    .appendString(strings[4]).appendInt(entries.size()).append('\n');
    buffer
    .appendString(strings[1]).append('\r').append('\n');
      for (int cnt = 1; cnt < entries.size(); ++cnt) {
        writeEntry(buffer, (ObjectEntry) entries.get(cnt));
    } // end for
  } // end writeSubsection

  /**
   * Writes one entry row.
   *
   * @param buffer Data source used as output, if in memory.
   */
  private void writeEntry(ByteBuffer2 buffer, ObjectEntry entry) {
    int generation;

    buffer.append(ByteFormat.padNumber(entry.getOffset(), 10))  // 10 digits
    .append(' ');
    generation = 0;
    if (PdfPage.skipFlag == 0) {
      if (entry.getObject() != null)
        generation = entry.getObject().getAttributes().getGeneration();
    } // end if
    if (!entry.isFree()) {
      buffer.append(ByteFormat.padNumber(generation, 5)) // 5 digits
      .append(PdfTokens.IN_USE);
      if (PdfPage.skipFlag != 0)
        buffer.append(ByteFormat.padNumber(generation + 1, 5)) // 5 digits
        .append(PdfTokens.FREE);
    } // end if
    else
      buffer.append(ByteFormat.padNumber(generation + 1, 5)) // 5 digits
      .append(PdfTokens.FREE);
    buffer.append('\r').append('\n');
  } // end writeEntry

  /**
   * Returns the reference of object 0, generation 0.
   */
  public IndirectRef getZeroRef() {
    return (IndirectRef.getCached(0, 0));
  } // end getZeroRef

    public PdfPage getXrefTable() {
        return xrefTable;
    }

    /**
   * Parses the entry rows of the xref sections.
   */

  private void parseEntries(ByteBuffer2 _buffer)
      throws IOException, PdfException {
    String token;
    PdfLexer lexer;

    ByteInput is = new ByteInput
    (new ByteArrayStream
    (_buffer));

    lexer = new PdfLexer(is);

    int mode = 1,
        start = 0,
        count = 0;

    try {
      while (lexer.hasMoreTokens()) {
          token = lexer.readToken();
          switch (mode) {
              case 1:
                  if (token.equals(strings[7]))
                      return;

                  start = Integer.parseInt(token);
                  count = Integer.parseInt(lexer.readToken());
                  if (count > 0)
                      mode = 2;
                  break;

              case 2:
                  if (count > 0) {
                      if (start >= entries.size())
                          ensureSize(start + 1);

                      ObjectEntry entry;

                      (entry = (ObjectEntry) entries
                              .get(start))
                              .setOffset(Integer.parseInt(token));
                      entry.setGeneration(Integer
                              .parseInt(lexer.readToken()));
                      entry.setFree(
                              lexer.readToken().equals(""));
                      ++start;
                      --count;
                  } // end if
                  if (count <= 0)
                      mode = 1;
                  break;

              default:
                  TraceLog.logMessage(strings[5], strings[6]);
                  break;
          } // end switch
      } // end while
    } // end try
    catch (NumberFormatException nfe) {
      throw new PdfException(strings[8]);
    }
  } // end parseEntries

    private PdfPage loadXrefTable(Trailer trailer) throws PdfException, IOException
    {
        PdfNumber2 xrefStr = trailer.getXRefStm();

        if (xrefStr == null) {
            return null;
        }

        PdfPage xRefPage = PdfPage.load(getDocument(), xrefStr.intValue());
        readEntries(xRefPage);
      return xRefPage;
    }

  private static final String strings[];

  static {
    strings = new String[9];
    strings[0] = "".intern();
    strings[1] = "".intern();
    strings[2] = "".intern();
    strings[3] = "".intern();
    strings[4] = "".intern();
    strings[5] = "".intern();
    strings[6] = "".intern();
    strings[7] = "".intern();
    strings[8] = "".intern();
  } // end static
} // end class XrefTable2
