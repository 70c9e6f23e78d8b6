/*
 * Reads a small ImageIO-encoded JPEG into marker segments and checks they write back byte for
 * byte, even from a stream that yields one byte per read. Further tests cover orientation reading
 * and stream reset, copying, where a frame segment is inserted, rejection of non-JPEG data, and
 * the byte-order reads and writes of the store classes.
 */
package com.bravavex.jpeg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class JpegFileTest {

    /**
     * A 16 by 8 black RGB image; assertTrue guards against ImageIO.write returning false when no
     * JPEG writer is found.
     */
    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, "jpeg", out));
        return out.toByteArray();
    }

    @Test
    public void segmentsReadAndWrittenBackUnchanged() throws Exception {
        byte[] data = jpeg();
        JpegFile file = new JpegFile();
        file.readSegments(new ByteArrayInputStream(data));

        assertEquals(JpegFile.APP0, ((BaseStore) file.getSegments().elementAt(0)).getMarker());
        assertNotNull(file.findSegment(JpegFile.SOS));
        // The written bytes must equal the input exactly, so the segments keep every byte read,
        // the scan data after SOS included.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeSegments(out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void segmentsAreReadFromAStreamThatGivesOneByteAtATime() throws Exception {
        byte[] data = jpeg();
        // Each bulk read hands back at most one byte, so any bulk read in readSegments gets short
        // results and has to keep reading until a segment is complete.
        InputStream in = new FilterInputStream(new ByteArrayInputStream(data)) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        JpegFile file = new JpegFile();
        file.readSegments(in);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeSegments(out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void orientationOfAJfifFile() throws Exception {
        assertEquals(10, JpegFile.readOrientation(new ByteArrayInputStream(jpeg())));
    }

    @Test
    public void orientationResetsTheStreamAfterASegmentLargerThanItsBuffer() throws Exception {
        // Bytes 0 to 3 are SOI and an APP1 marker; bytes 4 and 5 give its length 10006 high byte
        // first, which counts the two length bytes and so runs to the last of the 10010 bytes.
        byte[] data = new byte[10010];
        data[0] = (byte) 0xFF;
        data[1] = (byte) JpegFile.SOI;
        data[2] = (byte) 0xFF;
        data[3] = (byte) JpegFile.APP1;
        data[4] = (byte) (10006 >> 8);
        data[5] = (byte) 10006;
        // BufferedInputStream's default 8192-byte buffer is smaller than the segment, yet after
        // readOrientation returns 0 the stream must still start at the SOI marker.
        InputStream in = new BufferedInputStream(new ByteArrayInputStream(data));

        assertEquals(0, JpegFile.readOrientation(in));
        assertEquals(0xFF, in.read());
        assertEquals(JpegFile.SOI, in.read());
    }

    @Test
    public void copyKeepsTheFrame() throws Exception {
        JpegFile file = new JpegFile();
        file.readSegments(new ByteArrayInputStream(jpeg()));
        JpegFile copy = new JpegFile();
        // The copy must keep the frame's 16 by 8 size and a header segment.
        copy.copyFrom(file);

        FrameSegment frame = copy.findFrameSegment();
        assertNotNull(frame);
        assertEquals(16, frame.getWidth());
        assertEquals(8, frame.getHeight());
        assertNotNull(copy.findHeaderSegment());
    }

    @Test
    public void frameIsInsertedJustBeforeTheScan() throws Exception {
        JpegFile file = new JpegFile();
        file.insertSegment(new BaseStore(JpegFile.SOS));
        // Inserted into [SOS], the frame goes before the scan, giving [SOF0, SOS].
        file.insertSegment(new BaseStore(JpegFile.SOF0));
        assertEquals(JpegFile.SOF0, ((BaseStore) file.getSegments().elementAt(0)).getMarker());
        file.getSegments().insertElementAt(new BaseStore(JpegFile.DQT), 0);
        // With DQT put at the front the list is [DQT, SOF0, SOS]; SOF2 then replaces SOF0 just
        // before SOS instead of being added, so the size stays 3.
        file.insertSegment(new BaseStore(JpegFile.SOF2));

        assertEquals(3, file.getSegments().size());
        assertEquals(JpegFile.SOF2, ((BaseStore) file.getSegments().elementAt(1)).getMarker());
        assertEquals(JpegFile.SOS, ((BaseStore) file.getSegments().elementAt(2)).getMarker());
    }

    @Test
    public void dataWithoutStartOfImageIsRejected() throws Exception {
        try {
            // Four bytes with no 0xFF SOI marker at the start give a FormatException.
            new JpegFile().readSegments(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }));
            fail();
        } catch (FormatException expected) {
        }
    }

    @Test
    public void valuesAreReadFromABlockAfterTheStartOfTheData() throws Exception {
        PropertyStore store = new PropertyStore();
        store.beginWrite();
        store.writeInt(0, 0);
        // one value record: marker, tag 5 (ObjectName), length, text
        store.writeShort(4, 7170);
        store.writeByte(6, 5);
        store.writeShort(7, 3);
        store.writeString(9, "abc");
        store.endWrite();

        // The record spans 2 + 1 + 2 + 3 = 8 bytes from offset 4, and readValues returns the
        // offset just past it, 4 + 8 = 12.
        assertEquals(12, store.readValues(4, 8));
        assertEquals("abc", store.getString("ObjectName"));
    }

    @Test
    public void numbersInBothByteOrders() throws Exception {
        BaseStore store = new BaseStore(JpegFile.APP1);
        store.beginWrite();
        // writeShort with true stores the high byte first (0x12, 0x34) and writeInt with false the
        // low byte first (4, 3, 2, 1); reading the short back with false gives 0x3412.
        store.writeShort(0, 0x1234, true);
        store.writeInt(2, 0x01020304, false);
        store.writeString(6, "ab");
        store.endWrite();

        assertArrayEquals(new byte[] { 0x12, 0x34, 4, 3, 2, 1, 'a', 'b' }, store.getData());
        assertEquals(0x3412, store.readShort(0, false));
        assertEquals(0x01020304, store.readInt(2, false));
        assertEquals("ab", store.readString(6, 2));
        try {
            // Only 2 of the 8 bytes remain from offset 6, so a 4-byte read fails with
            // FormatException.
            store.readInt(6);
            fail();
        } catch (FormatException expected) {
        }
    }
}
