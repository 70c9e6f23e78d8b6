/*
 * Packs many PDF objects into one stream and reads them back by index. Writing goes
 * updateAttributes, then writeEntry for each object, then write: each entry adds an index/offset
 * pair to tempBuffer and the object's data to streamBuffer, and write emits the header, records
 * its length under FIRST and the entry count under COUNT, then emits the data. Reading parses the
 * header pairs, jumps to the entry's offset plus FIRST and parses the object there, falling back
 * to the stream under EXTENDS for indices past COUNT. Most null and range checks run only when
 * BaseContent.mode is 0.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.ObjectParser;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteInput;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collection of PDF objects stored within a pdf stream.
 */

public final class ObjectStream extends PdfStream2 {

    /**
     * In mode 0 only the type code 1284, the one getTypeCode below returns, maps to 1 and counts
     * as a stream type; in any other mode the low bit of the raw code decides, so every odd code
     * passes.
     */
    public static final boolean isStreamType(PdfObject obj) {
        int type = obj.getTypeCode();
        if (BaseContent.mode == 0) {
            type = type == 1284 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    public ObjectStream() {
    }

    /**
     * Copy constructor.
     */

    public ObjectStream(final ObjectStream stream2) {
        super(stream2);
    }

    /**
     * Flushes pending entries into the stream data before copying, so the copy carries the written
     * header and objects; a failing write is only printed and the copy is still made.
     */
    public PdfObject copy() {
        try {
            this.write();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return new ObjectStream(this);
    }

    /**
     * Buffer receiving the data of the added objects.
     */

    private transient ByteBuffer2 streamBuffer = null;

    /**
     * Buffer holding the object number and offset pairs.
     */

    private transient ByteBuffer2 tempBuffer = null;

    /**
     * Number of items in the object stream.
     */

    private transient int count;

    /**
     * Writes the offset pairs followed by the object data to the stream.
     */

    public void write() throws PdfException, IOException {

        // In mode 0 a null streamBuffer means updateAttributes has not prepared buffers or write
        // already ran, so nothing is emitted; case 1 falls through with no check.
        switch (BaseContent.mode) {
            case 0:
                if (this.streamBuffer == null)
                    return;
            case 1:

        }

        final OutputStream os = this.getOutputStream();

        // The trailing space ends the last pair and counts toward FIRST: entries (5, 0) and (7,
        // 12) give a header of 9 characters plus this space, so FIRST becomes 10.
        this.tempBuffer.append(' ');

        this.setLength((this.tempBuffer.length()));

        this.setSize(this.count);

        os.write(this.tempBuffer.toByteArray());

        os.write(this.streamBuffer.toByteArray());

        os.close();

        // Dropping both buffers makes a later write in mode 0 return at once until
        // updateAttributes prepares new ones.
        this.streamBuffer = null;

        this.tempBuffer = null;

    }

    /**
     * In mode 0 two object streams are equal only when obj is an ObjectStream and the superclass
     * comparison agrees; in other modes only the instanceof test counts.
     */
    public boolean equals(final Object obj) {

        final int lvl = BaseContent.mode;

        boolean ok = obj instanceof ObjectStream;

        switch (lvl) {
            case 0:
                if (!ok)
                    return false;

                ok = super.equals(obj);
            case 1:

        }

        switch (lvl) {
            case 0:
                return ok;
            case 1:

        }
        return ok;
    }

    private ObjectStream getNext() throws PdfException, IOException {

        // The stream stored under EXTENDS, which getObject asks for indices this stream does not
        // hold.
        return (ObjectStream) this.get(PdfKeys.EXTENDS);
    }

    /**
     * Offset within the stream data at which the first object begins.
     */

    private int readLength() throws PdfException, IOException {
        // getObjectAt adds this value to each entry's recorded offset to find where the object's
        // data starts.
        return ((PdfNumber2) this.get(PdfKeys.FIRST)).intValue();
    }

    /**
     * Return the number of values in the object stream.
     */

    public int getSize() throws PdfException, IOException {
        // Reads COUNT as set by write from count; getObject and getObjectAt use it as the upper
        // bound on indices.
        return ((PdfNumber2) this.get(PdfKeys.COUNT)).intValue();
    }

    /**
     * Return number of objects which have been copied to the stream.
     */

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the object at the given index, asking the extended stream when
     * the index is out of range.
     */

    public PdfObject getObject(final int index) throws PdfException, IOException {

        // In mode 0 a negative index skips straight to the extended stream, since in stays 0 and
        // exceeds end; an index from 0 to size minus 1 is read here.
        final int lvl = BaseContent.mode;

        final int f = 0;

        int size = f + this.getSize();

        int in = f;

        int end = index;

        switch (lvl) {
            case 0:
                if (in > end) {
                    break;
                }

                in = index;
                end = size;
            case 1:

        }

        switch (lvl) {
            case 0:
                if (in < end) {
                    return this.getObjectAt(index - f);
                }
                break;
            default:
                return this.getObjectAt(in - end);
        }

        // The extended stream is asked for the same index, not a rebased one: with size 3, index 4
        // is passed on as 4; in mode 0 a missing extended stream throws messages[1].
        final ObjectStream st = this.getNext();

        switch (lvl) {
            case 0:
                if (st == null) {
                    throw new PdfException(messages[1]);
                }
            case 1:

        }

        return st.getObject(index);
    }

    /**
     * Type code identifying object streams.
     */

    public final int getTypeCode() {
        // Matched against 1284 by isStreamType in mode 0.
        return 1284;
    }

    /**
     * Resets the stream so that new entries can be written.
     */

    public void updateAttributes() throws PdfException, IOException {

        // Must run before writeEntry: it types the stream as an object stream, zeroes count and
        // allocates fresh buffers of 1024 initial capacity, discarding any entries not yet
        // written.
        super.updateAttributes();

        this.setType(PdfKeys.OBJECT_STREAM);

        this.count = 0;

        this.streamBuffer = new ByteBuffer2(1024);

        this.tempBuffer = new ByteBuffer2(1024);

    }

    /**
     * Get object corresponding to the specified index.
     */

    private PdfObject getObjectAt(int index) throws PdfException, IOException {

        final int lvl = BaseContent.mode;

        // Valid indices run from 0 to COUNT minus 1; this check runs in every mode.
        if (index >= this.getSize()) {
            throw new PdfException(messages[0]);
        }

        ByteInput ji = new ByteInput(this.getInputStream());

        ObjectParser op = new ObjectParser(ji);

        // In mode 0 ok starts true; each pass with index still positive clears ok, and the next
        // pass consumes one number/offset pair, so index 2 skips two pairs and reads the third.
        boolean ok = lvl == 0;

        while (true) {

            if (!ok) {
                // skip one number/offset pair
                op.parse();

                op.parse();

                ok = true;

                continue;
            }

            if (index-- > 0) {
                ok = false;
                continue;
            }

            // The pair holds the object number first and the offset of its data second.
            final PdfNumber2 opref = (PdfNumber2) op.parse();

            final PdfNumber2 opoff = (PdfNumber2) op.parse();

            final int pstart = opoff.intValue() + this.readLength();

            // reset stream;
            ji.close();

            // The input is opened afresh because the parser has already consumed the header;
            // skipping offset plus FIRST from the start lands on the object, e.g. offset 12 with
            // FIRST 10 skips 22.
            ji = new ByteInput(this.getInputStream());

            ji.skip(pstart);

            op = new ObjectParser(ji);

            final PdfObject ret = op.parse();

            if (lvl == 0) {
                PdfObject result = ret;

                // A parsed name is replaced by a new PdfName built from it, and the reference is
                // set on that new object.
                if (PdfName.isNameType(result))
                    result = new PdfName((PdfName) ret);

                // Each object read from the stream gets the cached indirect reference with its
                // object number and generation 0.
                result.setAttributes(IndirectRef.getCached(opref.intValue(), 0));

                return result;
            }
        }
    }

    private void setLength(final int len) throws PdfException, IOException {

        this.put(PdfKeys.FIRST, new PdfNumber2(len));
    }

    public void setSize(final int val) throws PdfException, IOException {

        this.put(PdfKeys.COUNT, new PdfNumber2(val));
    }

    /**
     * In mode 0 a call before updateAttributes, or after write has dropped the buffers, throws
     * messages[2].
     */
    public void writeEntry(final int index,
                           final PdfObject obj) throws PdfException, IOException {

        final ByteBuffer2 buf = this.streamBuffer;

        switch (BaseContent.mode) {
            case 0:
                if (buf == null) {
                    throw new PdfException(messages[2]);
                }
            case 1:
        }
        // record the index and offset pair, then append the object's data

        switch (BaseContent.mode) {
            case 0:

                // The recorded offset is streamBuffer's length before this object is written, so
                // it is relative to the start of object data; the trailing space keeps it apart
                // from the next object.
                this.tempBuffer.append(' ').appendInt(index).append(' ').appendInt(this.streamBuffer.length());

                obj.writeTo(this.streamBuffer);

                this.streamBuffer.append(' ');
            case 1:
        }

        ++this.count; // increment count of contained elements

        this.setModified(true);
    }

    /**
     * Messages for the exceptions thrown above, filled by decode in the static block.
     */
    private static final String[] messages = new String[3];

    static {

        messages[(0)] = decode("");

        messages[(1)] = decode("");

        messages[(2)] = decode("");
    }

    /**
     * Unmasks each character by XOR with a key picked by its position modulo 5, then interns the
     * result.
     */
    private static String decode(final String s) {
        final char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 42;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
