/*
 * Parses a JPEG byte stream into an ordered list of marker segments, lets callers find, remove and
 * insert segments while keeping JPEG ordering, and writes the list back out as a stream.
 * readSegments fills the shared segments Vector from a stream that starts with the start-of-image
 * marker, storing each segment, including every byte after the SOS marker, as a plain BaseStore.
 * writeSegments emits the start-of-image marker, then each segment with its marker and a
 * recomputed length. insertSegment places new segments by marker family, so frame headers stay
 * ahead of a trailing scan and application segments stay sorted at the front. readOrientation
 * loads only leading segments and rewinds the stream, and copyFrom rebuilds the list from another
 * file's frame, table and scan segments.
 */
package com.bravavex.jpeg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds one JPEG stream as a mutable, ordered segment list that every find, insert, remove, read
 * and write method below shares.
 */
public class JpegFile {
    /**
     * Byte value that precedes every marker code; readSegments also skips runs of it as fill
     * bytes.
     */
    public static final int MARKER_PREFIX = 255;

    /**
     * Marker codes from the JPEG standard, each written after MARKER_PREFIX; parsing treats SOS as
     * the last segment because the scan data follows it.
     */
    public static final int SOI = 216;
    public static final int EOI = 217;
    public static final int SOS = 218;

    /**
     * Frame header markers; insertSegment treats all of these, JPG included, as one family and
     * replaces any existing member with the new one.
     */
    public static final int SOF0 = 192;
    public static final int SOF1 = 193;
    public static final int SOF2 = 194;
    public static final int SOF3 = 195;
    public static final int SOF5 = 197;
    public static final int SOF6 = 198;
    public static final int SOF7 = 199;
    public static final int JPG = 200;
    public static final int SOF9 = 201;
    public static final int SOF10 = 202;
    public static final int SOF11 = 203;
    public static final int SOF13 = 205;
    public static final int SOF14 = 206;
    public static final int SOF15 = 207;
    /**
     * Table and control markers; insertSegment's default branch places each next to others with
     * the same code.
     */
    public static final int DHT = 196;
    public static final int DAC = 204;
    public static final int RST0 = 208;
    public static final int RST1 = 209;
    public static final int RST2 = 210;
    public static final int RST3 = 211;
    public static final int RST4 = 212;
    public static final int RST5 = 213;
    public static final int RST6 = 214;
    public static final int RST7 = 215;
    public static final int DQT = 219;
    public static final int DNL = 220;
    public static final int DRI = 221;
    public static final int DHP = 222;
    public static final int EXP = 223;

    /**
     * Application markers; insertSegment keeps these sorted by code ahead of the first
     * non-application segment.
     */
    public static final int APP0 = 224;
    public static final int APP1 = 225;
    public static final int APP2 = 226;
    public static final int APP3 = 227;
    public static final int APP4 = 228;
    public static final int APP5 = 229;
    public static final int APP6 = 230;
    public static final int APP7 = 231;
    public static final int APP8 = 232;
    public static final int APP9 = 233;
    public static final int APP10 = 234;
    public static final int APP11 = 235;
    public static final int APP12 = 236;
    public static final int APP13 = 237;
    public static final int APP14 = 238;
    public static final int APP15 = 239;

    public static final int COM = 254;
    public static final int ZERO_BYTE = 0;


    public static final int TEM_MARKER = 1;
    public static final int RESERVED_MARKER = 2;
    public static final int THIRD_MARKER = 3;


    /**
     * Segments in list order, without the start-of-image marker, which writeSegments emits itself;
     * each element is a BaseStore or a subclass.
     */
    protected Vector segments = new Vector();
    /**
     * Stays null until reset is called; toString prints a fixed placeholder line while it is null.
     */
    protected TileSet metadata = null;

    /**
     * Returns 10 when an APP0 segment is present, 0 when there is no APP14 segment, otherwise byte
     * 11 of the APP14 data, sign-extended so it ranges from -128 to 127. The stream must support
     * mark and reset; it is rewound in every case, including when parsing throws, so the caller
     * can read it again from the start.
     */
    public static int readOrientation(InputStream in) throws FormatException, IOException {
        // A read limit of Integer.MAX_VALUE keeps the mark valid however far readSegments reads.
        in.mark(Integer.MAX_VALUE);
        try {
            JpegFile jpegFile = new JpegFile();
            // Stops after APP14, at the SOS marker, or once more than 2048 bytes are consumed, so
            // only leading segments are loaded.
            jpegFile.readSegments(in, APP14);

            // look for a APP0 marker in the JPEG
            if (jpegFile.findSegment(APP0) != null)
                return 10;

            // Reached only when no APP0 segment was found above.
            BaseStore segment = jpegFile.findSegment(APP14);
            if (segment == null)
                return 0;

            byte[] segmentData = segment.getData();
            // Index 11 must exist; a shorter or missing payload is a format error.
            if (segmentData == null || segmentData.length < 12)
                throw new FormatException(strings[0]);

            return segmentData[11];
        } finally {
            in.reset();
        }
    }

    /**
     * Builds a multi-line dump: for each segment an index header, a line from its map's entry
     * under one fixed key, then every map entry; then the TileSet description or a placeholder;
     * then one line from the first PropertyStore segment. HashMap key order is unspecified, so
     * entry lines may come out in any order.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        Vector segments = getSegments();
        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);

            HashMap nvPairs = segment.toMap();

            sb.append(strings[11] + i + strings[12]).append('\n');
            sb.append(strings[5] + nvPairs.get(strings[10])).append('\n');


            for (Iterator itr = nvPairs.keySet().iterator(); itr.hasNext();) {
                Object name = itr.next();
                sb.append(strings[9] + name + strings[3] + nvPairs.get(name) + "").append('\n');
            }
        }

        TileSet tileSet = getMetadata();
        if (tileSet == null) {
            sb.append(strings[13]).append('\n');
        } else {
            HashMap map = tileSet.describe();

            sb.append(strings[6]).append('\n');

            for (Iterator itr = map.keySet().iterator(); itr.hasNext();) {
                Object key = itr.next();

                sb.append(strings[9] + key + strings[3] + map.get(key) + "").append('\n');
            }
        }


        // Only the first PropertyStore in list order is used; without one the dump ends after the
        // metadata section.
        PropertyStore textSegment = findTextSegment();
        if (textSegment == null)
            return sb.toString();


        textSegment.putString(strings[4], strings[8]);
        textSegment.addValue(strings[7], strings[2]);
        sb.append(strings[1] + textSegment.getString(strings[4])).append('\n');


        return sb.toString();
    }

    /**
    * replaces the metadata with a new TileSet...
    */
    public void reset() {
        metadata = new TileSet();
    }

    /**
     * Returns the field itself, null until reset has been called.
     */
    public TileSet getMetadata() {
        return metadata;
    }


    /**
     * Returns the live Vector, so callers that edit it directly bypass insertSegment's ordering
     * rules.
     */
    public Vector getSegments() { 
        return segments;
    }

    /**
     * Linear scan returning the first segment with this marker, or null; later duplicates are
     * never reached.
     */
    public BaseStore findSegment(int marker) {
        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);

            if(segment.marker == marker)
                return segment;
        }

        return null;
    }

    public Vector findSegments(int marker) {
        return findSegments(marker, null);
    }

    /**
     * Collects segments with the given marker in list order; a non-null signature further requires
     * that the text getString returns for the first signature.length positions equals the
     * signature.
     */
    public Vector findSegments(int marker, String signature) {
        Vector results = new Vector();

        for (int i = 0; i < segments.size(); i++) {
        	
            BaseStore segment = (BaseStore) segments.elementAt(i);

            if(segment.marker == marker ) {
            	if( signature == null ) {
            		results.add( segment );
            		continue;
            	}
            		

                String tag = segment.getString( 0, signature.length());
                if( !tag.equals( signature ))
                    continue;

            	results.add( segment );

            }
        }

        return results;
    }

    /**
     * Matches by runtime type, not marker; readSegments stores plain BaseStore objects, so after
     * reading alone this returns null until a FrameSegment is inserted or copied in.
     */
    public FrameSegment findFrameSegment() {
        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);
            if (!(segment instanceof FrameSegment))
                continue;

            return (FrameSegment) segment;
        }

        return null;
    }

    /**
     * Same type-based lookup; copyFrom always puts a HeaderSegment at index 0, so it is found
     * there after a copy.
     */
    public HeaderSegment findHeaderSegment() {
        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);
            if (!(segment instanceof HeaderSegment))
                continue;

            return (HeaderSegment) segment;
        }

        return null;
    }

    /**
     * First TiffDocument in list order, or null.
     */
    public TiffDocument findTableSegment() {
    	
        for (int i = 0; i < segments.size(); i++) {
        	
            BaseStore segment = (BaseStore) segments.elementAt( i );    
            if (!(segment instanceof TiffDocument))
                continue;

            return (TiffDocument) segment;
        }

        return null;
    }

    /**
     * First PropertyStore in list order, or null; toString depends on this lookup.
     */
    public PropertyStore findTextSegment() {
    	
        for (int i = 0; i < segments.size(); i++) {
        	
            BaseStore segment = (BaseStore) segments.elementAt( i );

            if (!(segment instanceof PropertyStore))
                continue;

            return (PropertyStore)  segment;
           
        }

        return null;
    }

    /**
     * Removes only the first element equal to the argument; the list is unchanged if it is absent.
     */
    public void removeSegment( BaseStore segment) {
        segments.remove( segment );
    }

    /**
     * Removes every segment with the marker, keeping the order of the rest.
     */
    public void removeSegments( int marker ) {
        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);
            if (!(segment.marker == marker ))
                continue;

            segments.remove( i );
            // Steps back because remove shifted the next element into index i; with [DQT, DQT]
            // both go, instead of the second being skipped.
            i--;
        }
    }


    /**
     * Adds a segment where its marker calls for rather than at the end; SOS, frame headers,
     * application segments and everything else each follow their own rule.
     */
    public void insertSegment(BaseStore insertSegment)
    {
        boolean inserted = false;
        int marker = insertSegment.marker;
        switch (marker) {
        // Only one scan segment is kept, and it is always last.
        case SOS:
            {
                // remove any existing SOS segment(s)...
                removeSegments(SOS);

                // add this segment to the end of the list...
                segments.add(insertSegment);
            }
            break;

        // Replaces any frame header regardless of its specific code.
        case SOF0:
        case SOF1:
        case SOF2:
        case SOF3:
        case SOF5:
        case SOF6:
        case SOF7:
        case JPG:
        case SOF9:
        case SOF10:
        case SOF11:
        case SOF13:
        case SOF14:
        case SOF15:
            {
                // remove any existing SOF segment(s)...
                removeSegments(SOF0);
                removeSegments(SOF1);
                removeSegments(SOF2);
                removeSegments(SOF3);
                removeSegments(SOF5);
                removeSegments(SOF6);
                removeSegments(SOF7);
                removeSegments(JPG);
                removeSegments(SOF9);
                removeSegments(SOF10);
                removeSegments(SOF11);
                removeSegments(SOF13);
                removeSegments(SOF14);
                removeSegments(SOF15);

                // put this segment _before_ any existing SOS segment(s)...
                if( segments.size() > 0 ) {
                    // Only the last element is checked for SOS, matching the SOS branch that puts
                    // it last; [APP0, DQT, SOS] becomes [APP0, DQT, SOF0, SOS].
                    BaseStore lastSegment = (BaseStore) segments.elementAt( segments.size() - 1 );
                    if( lastSegment.marker == SOS ) {
                        segments.insertElementAt(insertSegment, segments.size() - 1);
                        break;
                    }
                }

                segments.add(insertSegment);
            }
            break;

        // Walks past application segments whose code is not greater than the new one and inserts
        // at the first greater application code or the first non-application segment; inserting
        // APP1 into [APP0, APP2, DQT] lands at index 1, and equal codes go after existing ones.
        case APP0:
        case APP1:
        case APP2:
        case APP3:
        case APP4:
        case APP5:
        case APP6:
        case APP7:
        case APP8:
        case APP9:
        case APP10:
        case APP11:
        case APP12:
        case APP13:
        case APP14:
        case APP15:
        {
            // keep APP segments ordered by marker, before the first non-APP segment
            for (int i = 0; i < segments.size(); i++) {
                BaseStore segment = (BaseStore) segments.elementAt(i);

                switch (segment.marker) {
                case APP0:
                case APP1:
                case APP2:
                case APP3:
                case APP4:
                case APP5:
                case APP6:
                case APP7:
                case APP8:
                case APP9:
                case APP10:
                case APP11:
                case APP12:
                case APP13:
                case APP14:
                case APP15:
                    if (insertSegment.marker >= segment.marker)
                        continue;
                    // This break leaves only the inner switch, so a greater application code, like
                    // any non-application segment, falls through to the insert below.
                    break;
                }

                segments.insertElementAt(insertSegment, i);
                inserted = true;
                break;
            }

            // if we reach the end...
            if (!inserted)
                segments.add(insertSegment);
        }
        break;


        // Inserting DQT into [APP0, DQT, DQT, SOF0, SOS] lands at index 3, right after the run;
        // inserting DHT with no DHT present lands before SOF0. Only the first run of equal markers
        // counts.
        default:
            {
                /*
                * put the segment after the existing segments with the same marker,
                * or else before the first SOF or SOS segment...
                */
                boolean found = false;

                for (int i = 0; i < segments.size(); i++) {
                    BaseStore segment = (BaseStore) segments.elementAt(i);
                    // After a match, the first segment with a different marker becomes the
                    // insertion point.
                    if (segment.marker == insertSegment.marker) {
                        found = true;
                        continue;
                    }

                    if (found) {
                        segments.insertElementAt(insertSegment, i);
                        inserted = true;
                        break;
                    }

                    // Before any match, a frame or scan segment is the fallback boundary.
                    switch (segment.marker) {
                    case SOF0:
                    case SOF1:
                    case SOF2:
                    case SOF3:
                    case SOF5:
                    case SOF6:
                    case SOF7:
                    case JPG:
                    case SOF9:
                    case SOF10:
                    case SOF11:
                    case SOF13:
                    case SOF14:
                    case SOF15:
                    case SOS:
                        {
                            segments.insertElementAt(insertSegment, i);
                            inserted = true;
                        }
                        break;
                    }

                    if (inserted)
                        break;
                }

                if (!inserted) {
                    /*
                    * if we reach the end...
                    */
                    segments.add(insertSegment);
                }
            }
            break;
        }
    }

    /**
     * Clears this file's list and rebuilds it from fromJpegFile: a HeaderSegment first, then
     * copies of the source's frame, table, restart-interval and scan segments in source order;
     * application, comment and other segments are not carried over. The source must hold at least
     * one segment, since elementAt(0) on an empty Vector throws ArrayIndexOutOfBoundsException.
     */
    public void copyFrom(JpegFile fromJpegFile) throws FormatException
    {
        Vector fromSegments = fromJpegFile.getSegments();

        segments.clear();

        BaseStore header = (BaseStore) fromSegments.elementAt( 0 );

        // Reuses the source header's data when index 0 is a HeaderSegment, otherwise builds a
        // default header; new segments are tied to this file, not the source.
        if( header instanceof HeaderSegment )
            segments.add(new HeaderSegment( header.getData(), this ));
        else
            segments.add(new HeaderSegment( this ));

        for (int i = 0; i < fromSegments.size(); i++) {
            BaseStore segment = (BaseStore)fromSegments.elementAt(i);
            switch (segment.getMarker()) {
            case SOF0:
            case SOF1:
            case SOF2:
            case SOF3:
            case SOF5:
            case SOF6:
            case SOF7:
            case JPG:
            case SOF9:
            case SOF10:
            case SOF11:
            case SOF13:
            case SOF14:
            case SOF15:
                // Frame headers become FrameSegment objects, so findFrameSegment can find them
                // after a copy.
                segments.add(new FrameSegment(segment.getMarker(), segment.getData(), this));
                break;

            case DHT:
            case DQT:
            case SOS:
            case DNL:
            case DRI:
            case DHP:
            case EXP:
            case DAC:
                segments.add(new  BaseStore(segment.getMarker(), segment.getData(), this));
                break;
            }
        }
    }

    /**
     * Reads the whole stream; -1 means there is no stopping marker.
     */
    public void readSegments(InputStream in) throws IOException, FormatException {
        readSegments(in, -1);
    }

    /**
     * Replaces the list with the segments parsed from in, which must start with FF D8. With
     * uptoMarker -1 it reads through SOS and keeps everything after the SOS marker as one segment;
     * otherwise it stops after the segment with that marker, just before SOS, or once more than
     * 2048 bytes are consumed.
     */
    public void readSegments(InputStream in, int uptoMarker) throws IOException, FormatException {
        segments.clear();
        // Bytes consumed so far, used only for the 2048-byte limit.
        int n = 0;

        int ch = in.read();
        int next = in.read();
        n += 2;
        if (ch != MARKER_PREFIX || next != SOI)
            throw new FormatException(strings[16]);

        /*
        * keep reading segments from the stream...
        */
        ch = in.read();
        n++;
        while (ch == MARKER_PREFIX) {

            // Skips fill bytes: for FF FF DB the loop ends with ch holding DB.
            while (ch == MARKER_PREFIX) { // one or more MARKER_PREFIX
                                            // preceding the marker...
                ch = in.read();
                n++;
            }

            // End of stream right after a prefix byte.
            if (ch == -1)
                throw new FormatException(strings[14]);

            byte[] data;

            if (ch == SOS)
            {
                // Partial reads stop here without reading scan data or adding an SOS segment.
                if (uptoMarker != -1)
                    return;

                Vector theData = new Vector();
                Vector blockNs = new Vector();

                // the scan data runs up to the end of the stream...
                while (true)
                {
                    // Reads 64 KiB chunks until end of stream, keeping each count because a read
                    // may fill only part of a block.
                    byte[] block = new byte[65536];

                    int count = in.read(block);
                    if (count == -1)
                        break;

                    n += count;
                    theData.add(block);
                    blockNs.add(new Integer(count));
                }

                // Sums the chunk counts, e.g. 65536 + 1200 gives 66736 bytes, then copies each
                // chunk's filled prefix in order.
                int count = 0;
                for(int j=0; j<blockNs.size(); j++) {
                    count += ((Integer) blockNs.elementAt( j )).intValue();
                }

                // read all the data into a single block...
                data = new byte[count];
                count = 0;

                for (int j = 0; j < theData.size(); j++) {
                    byte[] sectionData = (byte[]) theData.elementAt(j);
                    Integer sectionLength = (Integer) blockNs.elementAt( j );

                    System.arraycopy(sectionData, 0, data, count, sectionLength.intValue());
                    count += sectionLength.intValue();
                }
            }
            else
            {
                int byteCount;

                // Big-endian length that counts its own two bytes, so bytes 00 10 mean 16 and a
                // 14-byte payload; end of stream on the first read gives a value of at most -1,
                // caught below.
                int length = in.read() * 256 + in.read();
                n += 2;

                if (length < 2) {
                    throw new FormatException(strings[15]);
                }

                data = new byte[length - 2];
                // readNBytes blocks until the payload is read or the stream ends; a short count
                // means the segment was cut off.
                byteCount = in.readNBytes(data, 0, data.length);
                n += byteCount;
                if (byteCount != length - 2)
                    throw new FormatException(strings[14]);
            }

            // the signature checks below do not change the result
            switch (ch) {
            case SOS:
                break;

            case APP0:
                {
                    if (data.length < 5)
                        break;
                    if (data[0] != 0x4A)
                        break;
                    if (data[1] != 0x46)
                        break;
                    if (data[2] != 0x49)
                        break;
                    if (data[3] != 0x46)
                        break;
                    if (data[4] != 0x00)
                        break;
                }
                break;

            case APP1:
                {
                    if (data.length < 6)
                        break;
                    if (data[0] != 0x45)
                        break;
                    if (data[1] != 0x78)
                        break;
                    if (data[2] != 0x69)
                        break;
                    if (data[3] != 0x66)
                        break;
                    if (data[4] != 0x00)
                        break;
                    if (data[5] != 0x00)
                        break;
                }
                break;

            case APP13:
                {
                    if (data.length < 14)
                        break;
                    if (data[0] != 0x50)
                        break;
                    if (data[1] != 0x68)
                        break;
                    if (data[2] != 0x6F)
                        break;
                    if (data[3] != 0x74)
                        break;
                    if (data[4] != 0x6F)
                        break;
                    if (data[5] != 0x73)
                        break;
                    if (data[6] != 0x68)
                        break;
                    if (data[7] != 0x6F)
                        break;
                    if (data[8] != 0x70)
                        break;
                    if (data[9] != 0x20)
                        break;
                    if (data[10] != 0x33)
                        break;
                    if (data[11] != 0x2E)
                        break;
                    if (data[12] != 0x30)
                        break;
                    if (data[13] != 0x00)
                        break;
                }
                break;

            case SOF0:
            case SOF1:
            case SOF2:
            case SOF3:
            case SOF5:
            case SOF6:
            case SOF7:
            case JPG:
            case SOF9:
            case SOF10:
            case SOF11:
            case SOF13:
            case SOF14:
            case SOF15:
                break;

            case DHT:
                break;

            case DQT:
                break;

            default:
                break;
            }

            // Every parsed segment is stored as a plain BaseStore, whatever its marker.
            BaseStore segment = new BaseStore(ch, data, this);

            segments.add(segment);

            // Checked only after a whole segment is added, so the last segment read may take n
            // well past 2048.
            if (uptoMarker != -1) {
                if (ch == uptoMarker)
                    return;

                if (n > 2048)
                    return;
            }

            // the SOS segment is the last one...
            if (segment.marker == SOS)
                return;

            // read the next segment...
            ch = in.read();
            n++;
        }

        // Reached when the byte after a segment is not 0xFF, including end of stream (-1).
        throw new FormatException(strings[15]);
    }

    /**
     * Writes FF D8, then each segment as FF, its marker, a two-byte big-endian length equal to
     * data length plus two, and the data; 14 data bytes give 00 10. An end-of-image marker appears
     * only if some segment's data holds it, as with the SOS tail kept by readSegments.
     */
    public boolean writeSegments(OutputStream out) throws IOException, FormatException {
        out.write(MARKER_PREFIX);
        out.write(SOI);

        for (int i = 0; i < segments.size(); i++) {
            BaseStore segment = (BaseStore) segments.elementAt(i);

            out.write(MARKER_PREFIX);
            out.write(segment.marker);

            byte[] segmentData = segment.getData();

            // SOS data as kept by readSegments already holds its own length field and the rest of
            // the stream, so no length is added.
            if( !(segment.marker == SOS) ) {
	            out.write( ( ( ( segmentData.length + 2 ) & 0xFF00 ) >> 8) );
    	        out.write( ( ( ( segmentData.length + 2 ) & 0xFF ) >> 0) );
            }
            out.write(segmentData);
        }

        return false;
    }

    /**
     * Text for exception messages and toString labels, looked up by index and decoded once when
     * the class is initialized.
     */
    private static final String strings[] = decode( new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		} );

    // the strings are stored XOR-encoded
    private static String[] decode(String[] encoded) {
        // Reverses a positional XOR whose key cycles 17, 61, 55, 67, 55 by character index mod 5,
        // so index 7 uses 55 and index 8 uses 67; XOR with the same key restores each character,
        // and output order and length match the input.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 55;
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interned, so equal decoded texts share one instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

}
