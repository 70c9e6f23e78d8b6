/*
 * Holds parsed TrueType tables and answers names, metrics and character-to-glyph lookups by
 * delegating to them. The character map is read once, in the constructor. Outlines come from a
 * glyph's raw data. Simple glyphs become closed contours of lines and quadratic curves. Composite
 * glyphs decode each component recursively and place it with its own affine transform. Coordinates
 * are multiplied by the reader's unit scale.
 */
package com.bravavex.jpdf.font.truetype;

import com.bravavex.jpdf.n.truetype.CmapTable;
import com.bravavex.jpdf.n.truetype.GlyphLoader;
import com.bravavex.jpdf.n.truetype.HheaTable;
import com.bravavex.jpdf.n.truetype.HmtxTable;
import com.bravavex.jpdf.n.truetype.MaxpTable;
import com.bravavex.jpdf.n.truetype.NameTable;
import com.bravavex.jpdf.n.truetype.Os2Table;
import com.bravavex.jpdf.n.truetype.PostTable;
import com.bravavex.jpdf.n.truetype.TableReader;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;

/**
 * A TrueType font file read into its tables; makes the outlines of its glyphs in ems (y up).
 */
public final class TrueTypeFont {
    private GlyphLoader glyphs;
    private MaxpTable maxp;
    private HheaTable head;
    private Os2Table os2;
    private HmtxTable hmtx;
    private NameTable names;
    private PostTable post;
    private CmapTable cmap;

    public TrueTypeFont(GlyphLoader glyphs, MaxpTable maxp, HheaTable head, Os2Table os2, HmtxTable hmtx,
            NameTable names, PostTable post) throws IOException {
        this.glyphs = glyphs;
        this.maxp = maxp;
        this.head = head;
        this.os2 = os2;
        this.hmtx = hmtx;
        this.names = names;
        this.post = post;
        // Reading the map here makes a broken map fail construction instead of a later lookup.
        this.cmap = glyphs.readCharMap();
    }

    public String getFamily() {
        return names.getFamily();
    }

    public String getFullName() {
        return names.getFullName();
    }

    public String getPostScriptName() {
        return names.getPostScriptName();
    }

    public int getGlyphCount() {
        return maxp.getGlyphCount();
    }

    public boolean isBold() {
        return os2.isBold();
    }

    public boolean isItalic() {
        // Either the style flag or a nonzero italic angle counts as italic.
        return os2.isItalic() || post.getItalicAngle() != 0;
    }

    public double getAscent() {
        return head.getMaxY();
    }

    public double getDescent() {
        return head.getMinY();
    }

    public double getAdvance(int glyph) {
        return hmtx.getAdvance(glyph);
    }

    public int getGlyphForChar(int ch) {
        return cmap.getGlyph(ch);
    }

    /**
     * @return the outline of the glyph, null if the glyph does not exist; empty for a glyph without contours
     */
    public synchronized GeneralPath getOutline(int glyph) throws IOException {
        // Out-of-range indices give null, unlike an existing glyph with no data, which gives an
        // empty path.
        if (glyph < 0 || glyph >= glyphs.glyphCount()) {
            return null;
        }
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        byte[] data = glyphs.readGlyph(glyph);
        if (data != null) {
            appendGlyph(path, data, 0);
        }
        return path;
    }

    private void appendGlyph(GeneralPath path, byte[] data, int depth) throws IOException {
        TableReader in = new TableReader(data, head);
        int contours = in.readSignedShort();
        in.readBounds();
        if (contours >= 0) {
            appendSimple(path, in, contours);
        } else if (depth < 8) {
            appendComposite(path, in, depth);
        }
    }

    private void appendSimple(GeneralPath path, TableReader in, int contours) throws IOException {
        int[] ends = new int[contours];
        for (int i = 0; i < contours; i++) {
            ends[i] = in.readUShort();
        }
        // Points are numbered across all contours, so the last contour's end index plus one is the
        // point count; zero contours give zero points.
        int count = contours == 0 ? 0 : ends[contours - 1] + 1;
        // The hinting instructions are skipped by their length.
        in.skip(in.readUShort());
        int[] flags = new int[count];
        for (int i = 0; i < count; i++) {
            int flag = in.readUByte();
            flags[i] = flag;
            // Flag bit 8 means the next byte repeats this flag that many more times; the copies
            // never go past the point count.
            if ((flag & 8) != 0) {
                int repeat = in.readUByte();
                while (repeat-- > 0 && i + 1 < count) {
                    flags[++i] = flag;
                }
            }
        }
        double scale = in.getUnitScale();
        double[] xs = new double[count];
        double[] ys = new double[count];
        int value = 0;
        for (int i = 0; i < count; i++) {
            int flag = flags[i];
            // Coordinates are deltas. With bit 2 set, one byte follows and bit 16 gives its sign:
            // flag 0x12 with byte 5 adds 5, flag 0x02 adds -5. With bit 2 clear, bit 16 means the
            // same value as before; otherwise a signed short follows.
            if ((flag & 2) != 0) {
                int d = in.readUByte();
                value += ((flag & 16) != 0) ? d : -d;
            } else if ((flag & 16) == 0) {
                value += in.readSignedShort();
            }
            xs[i] = value * scale;
        }
        // Y deltas start again from zero and use bits 4 and 32 in the same way.
        value = 0;
        for (int i = 0; i < count; i++) {
            int flag = flags[i];
            if ((flag & 4) != 0) {
                int d = in.readUByte();
                value += ((flag & 32) != 0) ? d : -d;
            } else if ((flag & 32) == 0) {
                value += in.readSignedShort();
            }
            ys[i] = value * scale;
        }
        int start = 0;
        // Each contour runs from the point after the previous end to its own end index.
        for (int c = 0; c < contours; c++) {
            appendContour(path, flags, xs, ys, start, ends[c]);
            start = ends[c] + 1;
        }
    }

    // quadratic contour: consecutive off-curve points have an implied on-curve point between them
    private void appendContour(GeneralPath path, int[] flags, double[] xs, double[] ys, int first, int last) {
        int n = last - first + 1;
        if (n <= 0) {
            return;
        }
        // The contour starts at its first on-curve point, so each segment can end on a point of
        // the curve.
        int s = 0;
        while (s < n && (flags[first + s] & 1) == 0) {
            s++;
        }
        double sx, sy;
        if (s < n) {
            sx = xs[first + s];
            sy = ys[first + s];
        } else {
            // no point on the curve: start between the first two
            s = 0;
            sx = (xs[first] + xs[first + 1 % n]) / 2;
            sy = (ys[first] + ys[first + 1 % n]) / 2;
        }
        path.moveTo((float) sx, (float) sy);
        boolean pendingControl = false;
        double cx = 0, cy = 0;
        // Stepping k up to n wraps around and ends back at the start point, which closes the last
        // segment.
        for (int k = 1; k <= n; k++) {
            int i = first + (s + k) % n;
            double x = xs[i];
            double y = ys[i];
            if ((flags[i] & 1) != 0) {
                if (pendingControl) {
                    path.quadTo((float) cx, (float) cy, (float) x, (float) y);
                } else {
                    path.lineTo((float) x, (float) y);
                }
                pendingControl = false;
            } else {
                if (pendingControl) {
                    // Two off-curve points in a row imply an on-curve midpoint: controls (0,0)
                    // then (10,20) draw a curve to (5,10), and (10,20) becomes the next control.
                    path.quadTo((float) cx, (float) cy, (float) ((cx + x) / 2), (float) ((cy + y) / 2));
                }
                cx = x;
                cy = y;
                pendingControl = true;
            }
        }
        // A control left over at the end curves back to the start point.
        if (pendingControl) {
            path.quadTo((float) cx, (float) cy, (float) sx, (float) sy);
        }
        path.closePath();
    }

    private void appendComposite(GeneralPath path, TableReader in, int depth) throws IOException {
        int flags;
        do {
            flags = in.readUShort();
            int glyph = in.readUShort();
            double dx, dy;
            // Flag bit 1 gives word offsets, read scaled; otherwise each offset is one signed
            // byte: 200 read unsigned becomes -56 before scaling.
            if ((flags & 1) != 0) {
                dx = in.readScaled();
                dy = in.readScaled();
            } else {
                dx = (byte) in.readUByte() * in.getUnitScale();
                dy = (byte) in.readUByte() * in.getUnitScale();
            }
            double a = 1, b = 0, c = 0, d = 1;
            // Bit 8 gives one scale for both axes, 0x40 separate x and y scales, 0x80 a full 2x2
            // matrix; with none of these the component is not scaled.
            if ((flags & 8) != 0) {
                a = d = in.readF2Dot14();
            } else if ((flags & 0x40) != 0) {
                a = in.readF2Dot14();
                d = in.readF2Dot14();
            } else if ((flags & 0x80) != 0) {
                a = in.readF2Dot14();
                b = in.readF2Dot14();
                c = in.readF2Dot14();
                d = in.readF2Dot14();
            }
            byte[] data = glyphs.readGlyph(glyph);
            if (data != null) {
                GeneralPath part = new GeneralPath();
                appendGlyph(part, data, depth + 1);
                // The component is built alone, then scaled and offset, so its transform does not
                // touch parts already in the path.
                part.transform(new AffineTransform(a, b, c, d, dx, dy));
                path.append(part, false);
            }
        } while ((flags & 0x20) != 0);
    }
}
