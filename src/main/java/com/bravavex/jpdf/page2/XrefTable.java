/*
 * Holds the object entries of one PDF document, indexed by object number, and turns pending
 * entries into output bytes. openStream is the write path: it refreshes page flags and document
 * info, serializes every pending in-use object with writeObjects, then writes the table and end
 * markers with writeXref. When signatures are pending and forUpdateOnly is set, it goes on to
 * compute byte ranges, digest the bytes inside them and patch each signature's contents into its
 * chunk. The read side either locates the start offset by scanning the file tail (rebuild, which
 * hands it to a subclass's readTable) or rebuilds the entries by lexing the whole file (flush).
 * Most getters and setters forward to the source object, while securityHandler, chosen by
 * updateCatalog, decides whether objects are encrypted before writing.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ChunkInputStream;
import com.bravavex.util.ChunkList;
import com.bravavex.util.TraceLog;
import com.bravavex.util.IoUtils;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.host.Host;
import com.bravavex.jpdf.host.Settings;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.digest.SignatureWrapperException;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.page.StreamParser;
import com.bravavex.jpdf.page.StreamParserFactory;
import com.bravavex.jpdf.parse.PageCache;
import com.bravavex.jpdf.parse.PdfLexer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Subclasses supply readTable, which rebuild calls to parse the table at a given offset, and may
 * override onLoad, which openStream runs just before collecting signatures. Entry states used
 * here: 1 marks an in-use object that is written and searched for signatures, 0 is set by flush
 * when an object fails to load, and referenceAt gives state-2 entries generation 0.
 */
abstract class XrefTable extends PdfCounter implements ObjectTable {

    /**
     * Entries indexed by object number, so entries.get(n) belongs to object n. Slot 0 is created
     * with offset 0, generation 0xFFFF and state 0 by the constructor and by flush. ObjectEntry's
     * three-argument constructor takes offset, generation and state, as its use in flush shows.
     * Lookups by a number at or past the size throw PdfException.
     */
    protected ArrayList<ObjectEntry> entries;

    /**
     * Target of the delegating getters and setters. rebuild sets it from readTable, and flush
     * replaces it with a new Trailer. The constructor leaves it unset, so those methods need one
     * of these paths, or setSource, to run first.
     */
    protected PageAccess source;
    /**
     * Offset returned by findStartXref during rebuild; the constructor and flush set it to 0.
     * writeIncremental adds entry 0 to its index only when this is 0, and otherwise passes the
     * value to setRotate on the table dictionary.
     */
    protected int xrefOffset;
    /**
     * Byte position of the written table, computed by writeXref as the base offset plus the bytes
     * already in the output, and written after the STARTXREF token.
     */
    protected int startXref;
    /**
     * When non-null, isEmpty returns true and encodeObject runs each object through encrypt before
     * serializing it. updateCatalog replaces it whenever the annotations value is read again.
     */
    private StreamParser securityHandler;
    private PdfDocument document;
    /**
     * Set from hasTable in the constructor and cleared by rebuild. When true, openStream writes
     * the document header's serialization; when false, it writes PdfTokens.HEADER and then calls
     * source.updateContents.
     */
    protected boolean updated;
    /**
     * True after flush rebuilt the entries by scanning the file, and false after rebuild read them
     * from the table at the found offset.
     */
    protected boolean rebuilt;
    /**
     * Starts true and is changed only by setModified. When false, updatePageFlags and refreshInfo
     * do nothing, isValid returns false and hasObjectStreams returns false.
     */
    private boolean usable;

    /**
     * With hasTable false, only the document and flags are set and entries stays null, so list
     * methods such as getObjectCount need entries to be filled before use.
     */
    protected XrefTable(PdfDocument doc, boolean hasTable) {
        setDocument(doc);
        updated = hasTable;
        usable = true;

        if(!hasTable)
            return;

        entries = new ArrayList(5);
        // Slot 0 is reserved, so new objects from addObject2 start at number 1.
        entries.add(new ObjectEntry(0, 0xFFFF, 0));
        xrefOffset = 0;
    }

    /**
     * Stamps one flag value on every page, following next() from page 1. This happens only when
     * usable is set and the host settings ask for forceUnstamp; otherwise it returns before
     * touching any page.
     */
    private void updatePageFlags() throws IOException, PdfException {
        if(!usable)
            return;

        Settings settings = Host.getInstance().getSettings();
        boolean mixedPdf = settings.isMixedPdf();
        boolean forceStamp = settings.isForceStamp();
        boolean forceUnstamp = settings.isForceUnstamp();

        if(!forceUnstamp)
            return;

        int flags = 0;

        // The value combines two settings: a mixed document gives 1 with forceStamp and 0 without,
        // and any other document gives 3 with forceStamp and 2 without. Example: mixedPdf false
        // and forceStamp true give 3.
        if(mixedPdf) {
            flags = forceStamp? 1 : 0;
        } else {
            flags = forceStamp? 3 : 2;
        }

        // A document reporting zero or fewer pages returns here without reading the page tree.
        if(document.getNumberOfPages() <= 0)
            return;

        com.bravavex.jpdf.objects.PdfPage page = document.getPageTree(true).getPage(1);

        while(page != null) {
            page.setFlags(flags);
            page = page.next();
        }

    }

    /**
     * Adds objectNumber to an index array of (first number, count) pairs, lengthening the last
     * pair when the number directly follows it. Example: [0, 1] with 1 becomes [0, 2]; adding 5
     * then gives [0, 2, 5, 1]. Numbers are added in the order their entries are written, because
     * readEntries pairs the runs with entries in that order.
     */
    private void appendEntry(PdfArray array, int objectNumber)
        throws PdfException, IOException {
        int size = array.size();
        int start;
        int length;

        if(size != 0) {

            start = ((PdfNumber2)(array.get(size - 2))).intValue();
            length = ((PdfNumber2)(array.get(size - 1))).intValue();

            if(objectNumber == start + length) {
                array.set(size - 1, new PdfNumber2(length + 1));
                return;
            }
        }

        array.add(new PdfNumber2(objectNumber));
        array.add(new PdfNumber2(1));
    }

    /**
     * Always throws, so this table is never duplicated as an ordinary PDF object.
     */
    public final PdfObject copy() {
        throw new RuntimeException(strings[1]);
    }

    /**
     * Pads entries with (0, 0, 0) slots until the list holds size elements; a size at or below the
     * current count adds nothing. Example: 5 entries and size 8 give diff 3, and the pre-decrement
     * loop runs for 2, 1 and 0, adding three slots.
     */
    protected final void ensureSize(int size) {
        int diff = size - entries.size();

        while(--diff >= 0)
            entries.add(new ObjectEntry(0, 0, 0));
    }

    /**
     * Parses the table at startXref for doc and returns the object that becomes source; rebuild
     * calls it right after clearing entries.
     */
    protected abstract PageAccess readTable(PdfDocument doc, int startXref)
                                             throws IOException, PdfException;

    /** Searches array backwards for subarray; returns the index where the match starts, or -1. */
    private int lastIndexOf(byte[] array, byte[] subarray) {
        // Matching starts from the last byte of subarray and steps backwards through both arrays,
        // and a mismatch resets offsetIn and moves on. When offsetIn passes 0, position points at
        // the first byte of the match. Example: array "abcxyz" with subarray "xy" fails at 'z',
        // matches 'y' at 4 and 'x' at 3, and returns 3.
        int offsetIn = subarray.length - 1;
        int position = array.length;

        while(--position >= 0) {

            if(array[position] != subarray[offsetIn]) {
                offsetIn = subarray.length - 1;
                continue;
            }

            if(--offsetIn == -1)
                return position;
        }

        return -1;
    }

    /**
     * Builds the complete output as a list of chunks. Page flags, header, info dictionary,
     * annotation refresh and onLoad all change objects, so these steps must run before
     * writeObjects serializes those objects.
     */
    public final ChunkList openStream(boolean forUpdateOnly)
                                 throws PdfException, IOException {

        updatePageFlags();

        ChunkList output = new ChunkList();
        int startXref = 0;

        // A table created new writes the document header's own serialization, while a table read
        // from a file writes the fixed header token and lets source update its contents.
        if(updated)
            output.add(document.getHeader().serialize());
        else {
            output.add(PdfTokens.HEADER);
            source.updateContents();
        }

        updateInfo();
        refreshInfo();
        onLoad();

        // Signatures are looked for after onLoad and the info update, because getFilters sees only
        // the entries that are pending at this point.
        PdfSignature[] filters = getFilters();

        // Without forUpdateOnly, or with no signatures, one pass is enough. getRevision() supplies
        // the base offset added to every recorded position, so object offsets and startXref are
        // counted from it.
        if(!forUpdateOnly || (filters.length == 0)) {
            startXref = getDocument().getRevision();
            writeObjects(output, startXref);
            writeXref(output, startXref);
            return output;
        }

        // Signing needs the original bytes, which digestDocument reads from the document source
        // before reading the new output.
        if(getDocument().getSource() == null)
            throw new SignatureWrapperException(strings[0]);

        // Each signature gets a zero-filled range array with its final element count before the
        // first pass, so the later encoding in writeByteRanges can be checked against the same
        // chunk length.
        resetByteRanges(filters);
        startXref = getDocument().getRevision();
        writeObjects(output, startXref);
        writeXref(output, startXref);

        // The second half runs in a fixed order: ranges are taken from the written offsets,
        // signatures are re-encoded with those ranges, signers are reset, every in-range byte is
        // digested, and the signature bytes are then placed into each contents value.
        int[] offsets = computeOffsets(filters, output, startXref);
        writeByteRanges(output, filters, new PdfArray(offsets));

        // Signers are reset right before digestDocument feeds them bytes.
        for(int i = 0; i < filters.length; i++)
            filters[i].getSigner().reset();

        digestDocument(output, filters, offsets);
        writeSignatures(output, filters);

        return output;
    }

    /**
     * Writes the table as one indirect object: dict receives the index array through setMediaBox
     * and the chosen entries through writeEntries. The dictionary's own entry is recorded at
     * offset startXref and listed first, followed by every pending entry in ascending order. The
     * index and the entry list are built in that same order, so their runs line up.
     */
    protected final ByteBuffer2 writeIncremental(PdfPage dict, int startXref)
                                          throws PdfException, IOException {
        PdfArray index = new PdfArray(8);
        List vector = new ArrayList(8);

        // A nonzero xrefOffset is handed to setRotate on dict; when it is 0, entry 0 opens both
        // the index and the entry list.
        if(xrefOffset != 0)
            dict.setRotate((long)xrefOffset);
        else {
            appendEntry(index, 0);
            vector.add(entries.get(0));
        }

        IndirectRef root = dict.getReference();
        // The dictionary's own entry is placed before the loop and its pending flag is cleared, so
        // the loop below does not list it a second time.
        ObjectEntry entry = (ObjectEntry) entries.get(root.getObjectNumber());
        entry.setOffset(startXref);
        vector.add(entry);
        appendEntry(index, root.getObjectNumber());
        entry.setPending(false);

        for(int i = 0; i < this.entries.size(); i++) {
            entry = (ObjectEntry) entries.get(i);

            if(entry.isPending()) {
                vector.add(entry);
                appendEntry(index, i);
            }
        }

        dict.setMediaBox(index);

        ObjectEntry[] vectEntries = new ObjectEntry[vector.size()];
        vector.toArray(vectEntries);
        dict.writeEntries(vectEntries);
        ByteBuffer2 outStream = new ByteBuffer2();
        dict.writeTo(outStream);

        // Capacity is the body length plus 30 bytes of room for the object-number line and the
        // closing token.
        ByteBuffer2 output = new ByteBuffer2(outStream.length() + 30);
        // The header mirrors serializeObject: number, space, generation, strings[19] and a
        // newline, then the body, a newline, ENDOBJ and a newline.
        output.appendInt(root.getObjectNumber()).append(' ').appendInt(root.getGeneration()).append(strings[19]).append('\n');
        output.append(outStream).append('\n').append(PdfTokens.ENDOBJ).append('\n');

        return output;
    }

    private ByteBuffer2 serializeObject(PdfObject obj)
        throws PdfException, IOException {

        // Formats obj as an indirect object using its own reference, so the object must already
        // have one, as set by addObject2 or replaceEntry.
        ByteBuffer2 output = new ByteBuffer2(256);
        IndirectRef ref = obj.getReference();

        output.appendInt(ref.getObjectNumber())
              .append(' ')
              .appendInt(ref.getGeneration())
              .append(strings[19])
              .append('\n');

        obj.writeTo(output);
        output.append('\n').append(PdfTokens.ENDOBJ)
              .append('\n');

        return output;
    }

    private ByteBuffer2 encodeObject(PdfObject obj)
        throws PdfException, IOException {

        // Objects pass through the security handler's encrypt first whenever a handler is set
        // (isEmpty true). The returned object, not the argument, is what gets serialized.
        if(this.isEmpty())
            obj = this.getSecurityHandler().encrypt(obj);

        return serializeObject(obj);
    }

    public PdfPageTree getResources()
                                    throws IOException, PdfException {
        // This and the following getters forward to source, which stays unset until rebuild, flush
        // or setSource assigns it.
        return source.getResources();
    }

    public com.bravavex.jpdf.page.PdfPage getAnnotations()
                                    throws PdfException, IOException {
        return source.getAnnotations();
    }

    public boolean hasObjectStreams() {
        // Returns the usable flag set by setModified.
        return this.usable;
    }

    public PdfArray getContentStreams()
                                      throws PdfException, IOException {
        return source.getContentStreams();
    }

    public PdfResourcesDict getThumbnail()
                                                      throws IOException, PdfException {
        return source.getThumbnail();
    }

    public PdfString getFileName()
                                   throws PdfException, IOException {
        return source.getFileName();
    }

    public PdfString getContents()
                                   throws PdfException, IOException {
        return source.getContents();
    }

    public final PdfDocument getDocument() {
        return this.document;
    }

    public PdfSignature[] getFilters()
                                    throws IOException, PdfException {
        // Collects the signatures among pending state-1 entries, in object-number order. A
        // signature widget counts only when isSigned is true, and then its appearance object is
        // taken as the signature. Other objects count when PdfSignature.isSignature accepts them.
        // The contains check stops a signature reached both through a widget and through its own
        // entry from appearing twice. The result is an array, empty when nothing matches.
        ArrayList out = new ArrayList(4);
        ObjectEntry entry = null;
        PdfObject object = null;
        boolean bVal = false;

        PdfSignature[] result = null;

        for(int i = 0; i < this.entries.size(); i++) {

            entry = (ObjectEntry) entries.get(i);

            if(!entry.isPending())
                continue;

            // Entries with any state other than 1 are skipped.
            if(entry.getState() != 1)
                continue;

            object = entry.getObject();

            if(SignatureWidget.isInstance(object)) {
                if(!((SignatureWidget) object).isSigned())
                    continue;

                object = ((SignatureWidget) object).getAppearance();

                bVal = out.contains((PdfSignature)object);

                if(!bVal)
                    out.add((PdfSignature) object);

                continue;
            }

            if(PdfSignature.isSignature(object)) {
                bVal = out.contains((PdfSignature)object);

                if(!bVal)
                    out.add((PdfSignature) object);
            }
        }

        result = new PdfSignature[out.size()];
        out.toArray(result);
        return result;
    }

    public int getObjectCount() {
        // Counts every slot, including reserved slot 0 and free entries.
        return entries.size();
    }

    public PdfObject getObject(IndirectRef ref)
                                               throws PdfException {
        // A free entry logs a security event and yields a PdfNull instead of an error. A
        // non-pending entry yields null; after addListener, every entry that was pending falls in
        // this case.
        ObjectEntry entry = getEntry(ref);

        if (entry.isFree()) {
            document.logEvent(new PdfSecurityException(strings[5],
                strings[6]));
            return new PdfNull();
        }

        if (!entry.isPending()) {
            return null;
        }

        if (entry.isFree()) {
            return null;
        }

        return entry.getObject();
    }


    public final PdfObject getNullValue() {
        return null;
    }

    public IndirectRef referenceAt(int objectIndex) {
        // Gives a reference only for numbers from 1 to size - 1; 0, negatives and larger numbers
        // log a message and return null. State-2 entries get generation 0, and all others get
        // their stored generation. Example: object 3 of 10 in state 2 gives (3, 0).
        boolean assertCondition = false;

        if(objectIndex > 0)
            assertCondition = objectIndex < entries.size();

        if(assertCondition) {

            ObjectEntry entry = (ObjectEntry)entries.get(objectIndex);
            assertCondition = entry.getState() == 2;

            if(assertCondition)
                return IndirectRef.create(objectIndex, 0);

            return IndirectRef.create(objectIndex, entry.getGeneration());
        }

        TraceLog.logMessage(strings[13], new StringBuffer()
            .append(strings[12])
            .append(objectIndex)
            .append(strings[11])
            .toString());

        return null;
}

    public int getRotate()
                              throws PdfException, IOException {
        return this.source.getRotate();
    }

    public PageAccess getRotatedPage()
                                throws PdfException, IOException {
        return this.source.getRotatedPage();
    }

    public StreamParser getSecurityHandler() {
        return securityHandler;
    }

    public int getStructParent()
                             throws PdfException, IOException {
        return this.source.getStructParent();
    }

    protected final int findStartXref(PdfDocument document)
                                    throws IOException, PdfException {

        // Finds the start offset by reading 40-byte windows backwards from the end of the source.
        // A window without the token moves back by 40 minus the token's length, so a token cut by
        // a window edge lies wholly inside the next window. Example: a 1000-byte file is read at
        // 960, then at 920 plus the token length.
        ByteSource stream = document.getSource();

        byte[] buffer = new byte[40];

        int position = stream.length() - buffer.length;

        // The loop stops once position is no longer positive, so a source of 40 bytes or less is
        // never read and goes straight to the exception.
        while((position) > 0) {
            stream.seek(position);
            stream.readBytes(buffer, buffer.length);
            int index = lastIndexOf(buffer, PdfTokens.STARTXREF);

            if(index == -1) {
                position -= buffer.length;
                position += PdfTokens.STARTXREF.length;
                continue;
            }

            // Reads from just after the token up to and including EOF, drops the EOF bytes and
            // parses the trimmed remainder. Text that is not a plain integer makes parseInt throw
            // NumberFormatException.
            stream.seek(position + index + PdfTokens.STARTXREF.length);
            ByteBuffer2 line = IoUtils.readUntil(stream, PdfTokens.EOF);
            line.setLength(line.length() - PdfTokens.EOF.length);

            String offset = ByteFormat.toText(line.toByteArray()).trim();
            return Integer.parseInt(offset);
        }

        throw new PdfException(strings[25]);
    }

    public PageAccess getRoot() {
        return source;
    }

    public final int getTypeCode() {
        return 0;
    }

    public ObjectEntry getEntry(IndirectRef ref)
                                                throws PdfException {
        // Numbers at or past the size throw PdfException with the number appended. No check is
        // made below zero, so ArrayList.get throws for negative numbers.
        int index = ref.getObjectNumber();

        if (index >= entries.size()) {
            throw new PdfException(new StringBuffer().append(strings[9]).
                                               append(index).toString());
        }

        return (ObjectEntry) entries.get(index);
    }

    public final int hashCode() {
        throw new RuntimeException(strings[4]);
    }

    public boolean needsRebuild()
                               throws IOException, PdfException {
        // True when getFilters finds at least one pending signature; updateInfo uses this to take
        // the signing time from the first signature.
        PdfSignature[] filters = getFilters();

        if(filters == null)
            return false;

        if(filters.length >= 1)
            return true;

        return false;
    }

    protected IndirectRef addObject2(PdfObject object) {

        // Appends a new pending in-use entry and gives the object the next number with generation
        // 0. Example: with 7 entries, the object gets (7, 0) and the list grows to 8. The
        // reference is set on the object before the entry stores it, so serializeObject can read
        // it later.
        ObjectEntry entry = new ObjectEntry();
        entry.setState(1);
        entry.setPending(true);

        IndirectRef ref = IndirectRef.create(entries.size(), 0);

        entries.add(entry);
        object.setReference(ref);
        entry.setObject(object);

        return ref;
    }

    public boolean isValid() throws PdfException {
        // Returns false unless usable is set and the host reports authorization.
        boolean bAuthorized = false;

        if(usable)
            bAuthorized = Host.getInstance().isAuthorized();
        else
            return false;

        if(!bAuthorized)
            return false;

        return true;
    }

    public boolean isEmpty() {
        // True exactly when a security handler is present; encodeObject reads this to decide
        // whether to encrypt.
        return this.securityHandler != null;
    }

    public final boolean isActive() {
        return true;
    }

    public boolean containsObject(int objectIndex)
                                   throws PdfException {
        // Returns the slot's free flag; a number at or past the size throws PdfException.
        if (objectIndex >= entries.size()) {
            throw new PdfException(new StringBuffer().append(strings[15])
                                   .append(objectIndex).toString());
        }

        return ((ObjectEntry) entries.get(objectIndex)).isFree();
    }

    private boolean inRange(int index, int[] item) {

        // item holds (start, length) pairs, as built by computeOffsets, and index is inside a pair
        // when start <= index < start + length. Example: [0, 100, 150, 50] contains 99 and 160 but
        // not 120. The array length must be even, or item[i + 1] goes out of bounds.
        for(int i = 0, value = 0; i < item.length; i+= 2) {
            value = item[i];
            if(value <= index && (value + item[i+ 1]) > index)
                return true;
        }

        return false;
    }

    public boolean isLoaded() {
        // True when any entry is still pending; addListener clears every pending flag, so right
        // after it this returns false.
        int i = entries.size();

        while(--i >= 0)
            if(((ObjectEntry) entries.get(i)).isPending())
                return true;

        return false;
    }

    public final void rebuild()
        throws PdfException, IOException {

        // Discards the current entries and reads the table again from the file. The order matters:
        // findStartXref gives the offset, readTable returns the new source, and only then can
        // updateCatalog read annotations from that source to pick the security handler.
        updated = false;
        rebuilt = false;

        entries = null;
        xrefOffset = findStartXref(getDocument());
        source = readTable(getDocument(), xrefOffset);

        updateCatalog();
    }

    public final void addListener(PageCache cache) throws PdfException {

        // Hands every pending in-use (state 1) object to cache.addPage, then drops each pending
        // entry's object and clears its pending flag, free entries included. It walks from the
        // highest number down, so the cache receives objects in descending number order.
        ObjectEntry entry = null;

        int i = getObjectCount();

        while(--i >= 0) {
            entry = (ObjectEntry) entries.get(i);

            if(!entry.isPending())
                continue;

            if(entry.isFree()) {
                entry.setObject(null);
            } else {
                if(entry.getState() == 1)
                    cache.addPage(entry.getObject());

                entry.setObject(null);
            }

            entry.setPending(false);
        }
    }

    protected final void readEntries(PdfPage output)
         throws PdfException, IOException {

        // Copies entries loaded from output into entries, following the (first number, count)
        // pairs of its index array. Example: index [0, 3, 10, 2] places objs[0..2] at 0..2 and
        // objs[3..4] at 10 and 11. A number past the current size is appended at the end with a
        // trace message rather than placed at that number.
        ObjectEntry[] objs = output.loadEntries();
        PdfArray index = output.getMediaBox();
        int indexInObjs = 0;
        int position = 0;
        int i = 0;
        int entryNum = 0;
        int length = 0;

        for(i = 0; i < index.size();) {
            position = ((PdfNumber2)index.get(i)).intValue();
            length = ((PdfNumber2)index.get(i + 1)).intValue();

            while(--length >= 0) {
                entryNum = position;

                if(entryNum < entries.size())
                    entries.set(entryNum, objs[indexInObjs]);
                else {
                    TraceLog.logMessage(strings[13], strings[24]);
                    entries.add(objs[indexInObjs]);
                }

                indexInObjs++;
                position++;
            }

            i += 2;
        }
    }

    public final void reset() {
        // Empties the list but keeps it; a null list is left null.
        if(entries == null)
            return;
        entries.clear();
    }

    public IndirectRef addObject(PdfObject object)
                              throws PdfException, IOException {

        // Registers an object with this document. An object tied to another document, or one that
        // is itself a reference, throws. A direct object gets a new entry and returns its new
        // reference. An indirect object must have a number within the table; its entry is
        // overwritten through replaceEntry, and null is returned.
        if ((object.getDocument() != null)
                && (object.getDocument() != getDocument())) {
            throw new PdfException(strings[28]);
        }

        boolean bVal = IndirectRef.isInstance(object);

        if (bVal) {
            throw new PdfException(new StringBuffer().append(strings[26])
                                   .append(object.toString()).toString());
        }

        object.setDocument(getDocument());
        // The object becomes top-level in this document, with no parent.
        object.setParent((PdfObject) null);

        bVal = object.isIndirect();

        if(!bVal) {
            return addObject2(object);
        }

        int index = object.getReference().getObjectNumber();

        if(index >= entries.size())
            throw new PdfException(new StringBuffer().append(strings[27]).append(index).toString());

        ObjectEntry entry = (ObjectEntry) entries.get(index);
        replaceEntry(object, entry);

        return null;
    }

    public void flush()
                      throws PdfException, IOException {

        // Rebuilds the table by reading the whole source instead of a stored table, in two passes.
        // The lexing pass records an entry for each number, number, strings[20] token sequence.
        // The second pass loads each found object to fill a new Trailer with page tree, resources,
        // annotations and XRefStm offset. A later definition of the same number replaces an
        // earlier one, because entries.set overwrites the slot.
        rebuilt = true;
        reset();
        entries = new ArrayList(5);
        entries.add(new ObjectEntry(0, 0XFFFF, 0));
        xrefOffset = 0;

        InputStream is = document.getSource().openStream();
        ByteInput reader = new ByteInput(is);
        // length is the total byte count; positions are later computed as length minus the bytes
        // still available.
        long length = reader.available();
        PdfLexer lexer = new PdfLexer(reader);
        int objectReadingStatus = 0;
        String inputToken = null;
        long objectIndex = 0;
        PdfNumber2 referenceNumber = null;
        PdfNumber2 versionNumber = null;
        boolean bVal = false;
        ObjectEntry entry = null;

        while (lexer.hasMoreTokens()) {
            // A PdfException on any token is ignored, and scanning continues with the next token.
            try {
                inputToken = lexer.readToken();

                // Three states: 0 waits for an object number, 1 for its generation and 2 for the
                // token in strings[20]. A non-digit token in state 1, and any token in state 2,
                // send the scan back to state 0.
                switch (objectReadingStatus) {
                case 0:

                    try {
                        // A token that starts with a digit but is not an integer, for example 1.5,
                        // makes parseInt throw, and the catch keeps the state at 0.
                        bVal = Character.isDigit(inputToken.charAt(0));

                        if (bVal) {
                            referenceNumber = new PdfNumber2(Integer.parseInt(inputToken));
                            // Start offset of the number token: bytes consumed so far minus the
                            // token length. Example: length 5000 with 4000 bytes available after
                            // reading "12" gives 998.
                            objectIndex = (length - reader.available())
                                                          - inputToken.length();
                            objectReadingStatus = 1;
                        }
                    } catch (NumberFormatException ne) {
                    }

                    // When the token equals strings[23], the lexer skips ahead to
                    // PdfKeys.SKIP_TERMINATOR, so nothing inside that span is taken as an object
                    // header.
                    if(strings[23].equals(inputToken))
                        lexer.readUntil(new ByteBuffer2(), PdfKeys.SKIP_TERMINATOR);

                    break;

                case 1:

                    bVal =  Character.isDigit(inputToken.charAt(0));

                    if (bVal) {
                        versionNumber = new PdfNumber2(inputToken);
                        objectReadingStatus = 2;
                    } else {
                        objectReadingStatus = 0;
                    }

                    break;

                case 2:

                    bVal = strings[20].equals(inputToken);

                    // The object number must be below the file length, which bounds how far
                    // ensureSize can grow entries. Slots between the old size and ref are padded
                    // with (0, 0, 0).
                    if (bVal && referenceNumber.intValue() < length) {
                        int ref = referenceNumber.intValue();
                        entry = new ObjectEntry((int) objectIndex,
                                                versionNumber.intValue(), 1);
                        ensureSize(ref + 1);
                        entries.set(ref, entry);
                    }

                    objectReadingStatus = 0;
                }
            } catch (PdfException pe) {
            }
        }

        // A fresh Trailer takes the place of source before objects are loaded, and it is filled as
        // matching objects turn up.
        Trailer trailer = new Trailer();
        trailer.setDocument(document);
        setSource(((PageAccess) (trailer)));
        int i = entries.size() - 1;
        PdfObject obj = null;
        IndirectRef ref = null;

        // Walks from the highest number down to 1, skipping reserved slot 0. Each setter call
        // replaces the earlier value, so for each kind the lowest-numbered match is the one kept.
        while (i > 0) {
            entry = (ObjectEntry) entries.get(i);
            ref = IndirectRef.create(i, entry.getGeneration());

            try {
                obj = document.getObject(ref);

                bVal = PdfPageTree.isInstance(obj);

                if (bVal) {
                    trailer.setResources((PdfPageTree) obj);
                } else {
                    bVal = PdfResourcesDict.matchesType(obj);

                    if (bVal) {
                        trailer.setThumbnail((PdfResourcesDict) obj);
                    } else {
                        bVal = com.bravavex.jpdf.page.PdfPage.hasTypeCode(obj);

                        if (bVal) {
                            trailer.setAnnotations((com.bravavex.jpdf.page.PdfPage) obj);
                        } else {
                            bVal = PdfPage.isPageObject(obj);

                            if(bVal)
                                trailer.setXRefStm(new PdfNumber2(entry.getOffset()));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while loading or classifying marks the slot as state 0, so
                // getFilters and writeObjects skip it later.
                entry.setState(0);
            }

            i--;
        }

        // A security event is logged after each completed rebuild.
        document.logEvent(new PdfSecurityException(strings[21],
                                                              strings[22]));
    }

    public void removeObject(IndirectRef ref)
        throws PdfException {

        // Frees the object: it stays pending so the change is written, its object is dropped, its
        // generation goes up by one (0 becomes 1) and its offset returns to 0. Numbers at or past
        // the size throw PdfException.
        int index = ref.getObjectNumber();

        if (index >= entries.size()) {
            throw new PdfException(new StringBuffer().append(strings[10])
            .append(ref)
            .toString());
        }

        ObjectEntry entry = (ObjectEntry) entries.get(index);
        entry.setPending(true);
        entry.setFree(true);
        entry.setObject(null);
        entry.setGeneration((entry.getGeneration() + 1));
        entry.setOffset(0);
    }

    public void setResources(PdfPageTree tree)
                                   throws IOException, PdfException {
        source.setResources(tree);
    }

    public void setResources(com.bravavex.jpdf.page.PdfPage lb)
                             throws PdfException, IOException {
        // Stores annotations on source and then runs updateCatalog, so the security handler is
        // chosen again from the new value.
        this.source.setAnnotations(lb);
        updateCatalog();
    }

    public void setStructParent(int structParent)
                           throws PdfException, IOException {
        source.setStructParent(structParent);
    }

    public void setModified(boolean use) {
        // Sets usable, which controls page flags, info refresh and isValid.
        usable = use;
    }

    public void setThumbnail(PdfResourcesDict stamp)
                         throws IOException, PdfException {
        source.setThumbnail(stamp);
    }

    public final void setDocument(PdfDocument document) {
        this.document = document;
    }

    /**
     * The body is empty, so this call changes nothing; annotations reach source through
     * setResources(PdfPage).
     */
    public final void setAnnotations(com.bravavex.jpdf.page.PdfPage annotations) {
    }

    public void setRotate(long rotation)
                            throws PdfException, IOException {
        source.setRotate(rotation);
    }

    protected void updateCatalog() throws PdfException, IOException {
        // Picks the security handler from the annotations value: no value gives no handler, and
        // otherwise the factory creates one for that value.
        com.bravavex.jpdf.page.PdfPage ls = getAnnotations();

        securityHandler = (ls == null)?
            null : StreamParserFactory.getInstance().createParser(ls);
    }

    public void setSecurityHandler(StreamParser handler) {
        this.securityHandler = handler;
    }

    public void setSource(PageAccess root) {
        this.source = root;
    }

    private void refreshInfo()
        throws PdfException, IOException {

        // Refreshes the annotation list only when usable is set and the list exists and reports
        // itself dirty.
        if(!usable)
            return;

        AnnotationList annots = getResources().getAnnotationList();

        if((annots == null) || !annots.isDirty())
            return;

        annots.refresh();
    }

    /**
     * Empty hook that subclasses may fill; openStream calls it after the info and annotation
     * updates and before collecting signatures.
     */
    protected void onLoad() throws PdfException, IOException {
    }

    private void resetByteRanges(PdfSignature[] filters)
        throws PdfException, IOException {

        // Gives every signature the same array of (n + 1) * 2 zeros, matching the length that
        // computeOffsets produces. Example: 2 signatures give 6 zeros. In writeByteRanges, each
        // signature later gets its own copy in place of this shared array.
        int size = (filters.length + 1) << 1;
        int i = size;

        PdfArray array = new PdfArray(size);

        while(--i >= 0)
            array.add(new PdfNumber2(0));

        int length = filters.length;

        while(--length >= 0)
            filters[length].setReferences(array);
    }

    private void writeObjects(ChunkList out, int offset)
                                                      throws PdfException, IOException {

        // Appends each pending state-1 entry's encoded object to out and records its offset as the
        // base plus the bytes already written. Signatures also remember the chunk index they land
        // in, so later passes can replace just that chunk.
        PdfObject obj = null;
        ObjectEntry entry = null;
        ByteBuffer2 outStream = null;


        for(int i = 0; i < entries.size(); i++) {

            entry = (ObjectEntry) entries.get(i);
            obj = entry.getObject();

            // xref streams are written separately
            if((obj != null) && PdfPage.isPageObject(obj))
                continue;

            if(!entry.isPending())
                continue;

            if(entry.getState() != 1)
                continue;

            if (PdfSignature.isSignature(obj)) {
                PdfSignature signature = (PdfSignature) obj;
                // count() before add is the index the next chunk will have.
                signature.chunkIndex = out.count();
            }

            outStream = encodeObject(obj);
            entry.setOffset(offset + out.length());
            out.add(outStream);
        }
    }

    private void writeXref(ChunkList out, int offset)
              throws PdfException, IOException {
        // Writes the table at the current end of the output, followed by the STARTXREF token, the
        // table's offset and the EOF token, each on its own line. The entry count goes to source
        // through setStructParent before writeTo runs.
        startXref = offset + out.length();
        source.setStructParent(entries.size());
        ByteBuffer2 outStream = new ByteBuffer2(256);
        writeTo(outStream);
        out.add(outStream);
        outStream = new ByteBuffer2(256);
        outStream.append('\n').append(PdfTokens.STARTXREF).append('\n').appendInt(startXref).append('\n').append(PdfTokens.EOF).append('\n');
        out.add(outStream);
    }

    private int[] computeOffsets(PdfSignature[] filters, ChunkList out, int start) throws IOException, PdfException {
        // Turns the written layout into byte ranges that cover every byte except each signature's
        // contents span. Pairs are (start, length), with absolute offsets as stored in the
        // entries. Example: one signature at offset 1000, contents from 50 to 250 inside it, and
        // 3000 bytes written from base 0 give [0, 1050, 1250, 1750].
        int structSize = 0;
        int[] array = new int[(filters.length + 1) << 1];
        int index = 0;

        for(int i = 0; i < filters.length; i++) {
            array[index] = structSize;
            index++;

            PdfSignature sig = filters[i];

            // When contentsStart or contentsEnd is not yet positive, the signature is serialized
            // once and the buffer is discarded; only what that writing sets on the signature is
            // used.
            if(sig.contentsStart <= 0)
                serializeObject(sig);
            else if(sig.contentsEnd <= 0)
                serializeObject(sig);

            IndirectRef ref = sig.getReference();

            if(ref == null)
                TraceLog.logMessage(strings[3], strings[2]);

            int feedback = ((ObjectEntry)entries.get(ref.getObjectNumber())).getOffset();

            array[index] = (feedback + sig.contentsStart) - structSize;
            index++;

            // The next range starts right after this signature's contents.
            structSize = feedback + sig.contentsEnd;
        }

        array[index] = structSize;
        index++;
        // The last range runs to the end of the output, base included.
        array[index] = (start +  out.length()) - structSize;

        return array;
    }

    private void writeByteRanges(ChunkList out, PdfSignature[] filters,
                          PdfArray content)
                                 throws IOException, PdfException {
        // Writes the final ranges into every signature, each receiving its own copy, and replaces
        // its chunk with the new encoding. The new chunk must be exactly as long as the old one,
        // because every offset and range was computed from the first pass; a different length
        // throws PdfException with both sizes.
        PdfSignature signature = null;
        ByteBuffer2 outStream = null;
        int lastSize = 0;
        int newSize = 0;

        for(int i = 0; i < filters.length; i++) {
            signature = filters[i];
            signature.setReferences(((PdfArray)content.copy()));
            lastSize = ((ByteBuffer2)out.getChunks().get(signature.chunkIndex)).length();
            outStream = encodeObject(signature);
            out.set(signature.chunkIndex, outStream);
            newSize = ((ByteBuffer2)out.getChunks().get(signature.chunkIndex)).length();

            if(newSize != lastSize)
                throw new PdfException(new StringBuffer().append(strings[18]).append(newSize).append(strings[17]).append(lastSize).append(strings[16]).toString());
        }

    }

    /** Feeds every byte inside the signed ranges to each signature digest: first the original file, then the appended output. */
    private void digestDocument(ChunkList out, PdfSignature[] filters, int[] offsets)
                      throws IOException, SignatureWrapperException {

        int position = 0;
        int value = 0;
        // outsided is true when the byte lies inside a signed range. Every signer gets the same
        // bytes, since all signatures share the ranges in offsets.
        boolean outsided = true;

        ByteSource feedin = getDocument().getSource();
        int end = feedin.length();

        if(end > 0) {
            feedin.seek(0);

            // Source bytes are read one at a time with positions starting at 0. position then
            // carries on into the output, so the ranges apply to source and output as one
            // sequence.
            while(position < end) {
                value = feedin.readByte();
                outsided = inRange(position, offsets);

                if(outsided)
                    for(int k = 0; k < filters.length; k++)
                        filters[k].getSigner().update((byte)value);

                position++;
            }
        }

        // The output chunks are read as one stream, with position continuing from the source
        // length.
        InputStream is = new ChunkInputStream(out);
        value = is.read();

        while(value != -1) {
            outsided = inRange(position, offsets);

            if(outsided)
                for(int k = 0; k < filters.length; k++)
                    filters[k].getSigner().update((byte)value);

            value = is.read();
            position++;
        }

        is.close();
    }

    private void writeSignatures(ChunkList output,
                   PdfSignature[] filters) throws IOException, PdfException, SignatureWrapperException {

        // Copies each signer's bytes into the start of the signature's contents array, leaving any
        // remaining bytes as they were, then re-encodes the signature into its chunk. A missing
        // contents array, or one shorter than the signature bytes, throws
        // SignatureWrapperException.
        PdfSignature signature = null;
        for(int i = 0; i < filters.length; i++) {
            signature = filters[i];
            byte[] data = signature.getSigner().getSignatureBytes();
            byte[] target = signature.getContents();

            if(target == null)
                throw new SignatureWrapperException(strings[14]);

            if(target.length < data.length)
                throw new SignatureWrapperException(strings[14]);

            System.arraycopy(data, 0, target, 0, data.length);
            ByteBuffer2 encoded = encodeObject(signature);
            output.set(signature.chunkIndex, encoded);
            signature.setModified(false);
        }
    }

    public String toString() {
        // Lists xrefOffset after strings[7], then one line per entry in number order.
        StringBuffer feedback = new StringBuffer();
        feedback.append(strings[7]).append(xrefOffset).append('\n');
        ObjectEntry entry = null;
        for(int i = 0; i < entries.size(); i++) {
            entry = (ObjectEntry) entries.get(i);
            feedback.append(entry.toString());
            feedback.append('\n');
        }

        return feedback.toString();
}

    public void updateContents()
             throws PdfException, IOException {
        source.updateContents();
}

    private void updateInfo()
             throws IOException, PdfException {
        // Makes sure a thumbnail dictionary exists, creating an empty one when source has none. It
        // then stamps strings[8] through setProcSet and a date through setPattern, and stores the
        // dictionary back through setThumbnail. When signatures are pending, the date is the first
        // signature's signing time; otherwise a PdfDate made with no arguments is used.
        PdfResourcesDict stamp = this.getThumbnail();
        if(stamp == null)
            stamp = new PdfResourcesDict();
        stamp.setProcSet(new PdfString(strings[8]));
        // The table checked is the document's parser, which is not necessarily this instance.
        ObjectTable table = this.getDocument().getParser();
        if(table.needsRebuild()) {
            Calendar date = table.getFilters()[0].getSigner().getSigningTime();
            stamp.setPattern(new PdfDate(date));
            setThumbnail(stamp);
        } else {
            stamp.setPattern(new PdfDate());
            setThumbnail(stamp);
        }
}

    protected void replaceEntry(PdfObject object, ObjectEntry entry) {
        // Turns an existing slot into a pending in-use entry holding object, with the generation
        // taken from the object's reference.
        entry.setState(1);
        entry.setPending(true);
        entry.setObject(object);
        entry.setGeneration(object.getReference().getGeneration());
}

    /**
     * Text values for messages and tokens used above, one for each index from 0 to 28, filled once
     * when the class loads.
     */
    private static final String[] strings;
    static {
         strings = new String[29];
          StringBuffer sbuf = new StringBuffer();

          // Every entry is built the same way: each character of the literal is combined by XOR
          // with one of five values chosen by its position, and the result is interned.
          char[] charArray = "".toCharArray();
          int i = 0, j = charArray.length;
          while (j > i) {
              // ind cycles from 0 to 4 with the character position, so the five values repeat
              // every five characters.
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[0] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[1] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[2] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[3] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[4] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[5] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[6] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[7] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[8] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[9] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[10] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[11] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[12] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[13] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[14] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[15] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[16] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[17] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[18] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[19] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[20] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[21] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[22] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[23] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[24] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[25] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[26] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[27] = sbuf.toString().intern();

          charArray = "".toCharArray();
          sbuf = new StringBuffer();
          i = 0;
          j = charArray.length;
          while (j > i) {
              int ind = i++ % 5;
              char h;
              if (ind == 0) {
                  h = 127;
              } else if (ind == 1) {
                  h = 93;
              } else if (ind == 2) {
                  h = 80;
              } else if (ind == 3) {
                  h = 100;
              } else {
                  h = 17;
              }
              charArray[i - 1] = (char) (h ^ charArray[i - 1]);
          }
          sbuf.append(charArray);
          strings[28] = sbuf.toString().intern();

}


}
