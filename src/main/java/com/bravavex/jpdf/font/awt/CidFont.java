/*
 * A composite document font whose /CIDToGIDMap stream, when there is one, is read into a table of
 * glyph codes at construction. mapCid looks CIDs up in that table. Without a readable map, a CID
 * passes through as its low 16 bits.
 */
package com.bravavex.jpdf.font.awt;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.awt.Font;
import java.io.InputStream;
import java.util.Map;

/**
 * A CIDFont of a document: its /CIDToGIDMap stream maps CIDs to glyph codes.
 */
public final class CidFont extends AwtFont {
    private int[] cidToGid;

    CidFont(Map attributes, Font awtFont, FontProgram program) {
        super(attributes, awtFont, program);
        try {
            PdfObject map = program.get(FontFactory.CID_TO_GID_MAP);
            if (map instanceof PdfStream2) {
                InputStream in = ((PdfStream2) map).getInputStream();
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try {
                    // The decoded stream is read to its end byte by byte and is closed even if
                    // reading fails.
                    for (int b = in.read(); b >= 0; b = in.read()) {
                        bytes.write(b);
                    }
                } finally {
                    in.close();
                }
                byte[] data = bytes.toByteArray();
                // Each entry is two big-endian bytes indexed by CID, and an odd trailing byte is
                // dropped. For example, bytes 01 02 at the start give glyph 258 for CID 0.
                cidToGid = new int[data.length / 2];
                for (int i = 0; i < cidToGid.length; i++) {
                    cidToGid[i] = ((data[2 * i] & 0xff) << 8) | (data[2 * i + 1] & 0xff);
                }
            }
        } catch (Exception e) {
            // Any failure while reading leaves no table, so mapCid falls back to passing CIDs
            // through.
            cidToGid = null;
        }
    }

    public boolean hasCidMap() {
        return cidToGid != null;
    }

    /**
     * @return the glyph code of the CID, 0 if it has none
     */
    public int mapCid(int cid) {
        if (cidToGid == null) {
            // Passing a CID through keeps only its low 16 bits, e.g. 0x12345 gives 0x2345. With a
            // table, a CID outside it maps to 0.
            return cid & 0xffff;
        }
        return (cid >= 0 && cid < cidToGid.length) ? cidToGid[cid] : 0;
    }

    protected Font deriveFromAttributes(Map attributes) {
        return new CidFont(attributes, awtFont, program);
    }
}
