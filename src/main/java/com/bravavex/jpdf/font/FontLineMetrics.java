/*
 * Holds the line metrics of a loaded font in package-visible fields that other code in the package
 * assigns directly. Each LineMetrics getter returns its field unchanged, so the object reports
 * whatever values were last assigned.
 */
package com.bravavex.jpdf.font;

import java.awt.font.LineMetrics;

/**
 * Line metrics of a loaded font.
 */
final class FontLineMetrics extends LineMetrics {
    /**
     * There are no setters or constructor arguments: a field that is never assigned reads as 0, or
     * as null for the offsets array.
     */
    int numChars;
    float ascent;
    float descent;
    float leading;
    float height;
    int baselineIndex;
    float[] baselineOffsets;
    float strikethroughOffset;
    float strikethroughThickness;
    float underlineOffset;
    float underlineThickness;

    public int getNumChars() {
        return numChars;
    }

    public float getAscent() {
        return ascent;
    }

    public float getDescent() {
        return descent;
    }

    public float getLeading() {
        return leading;
    }

    public float getHeight() {
        return height;
    }

    public int getBaselineIndex() {
        return baselineIndex;
    }

    /**
     * The stored array itself is returned, so a caller that changes its elements changes these
     * metrics.
     */
    public float[] getBaselineOffsets() {
        return baselineOffsets;
    }

    public float getStrikethroughOffset() {
        return strikethroughOffset;
    }

    public float getStrikethroughThickness() {
        return strikethroughThickness;
    }

    public float getUnderlineOffset() {
        return underlineOffset;
    }

    public float getUnderlineThickness() {
        return underlineThickness;
    }
}
