package com.bravavex.jpdf.font.index;

/**
 * Constants of the CFF format: the characters of the nibbles of a real operand and the names of the
 * DICT operators (escaped operators 12 x at 22 + x).
 */
final class IntConstants {
    static final String[] NIBBLES = {
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "E", "E", "", "-"
    };

    static final String[] OPERATORS = {
        "version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "BlueValues", "OtherBlues",
        "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", null, "UniqueID", "XUID", "charset",
        "Encoding", "CharStrings", "Private", "Subrs", "defaultWidthX", "nominalWidthX",
        "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType",
        "CharstringType", "FontMatrix", "StrokeWidth", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH",
        "StemSnapV", "ForceBold", null, null, "LanguageGroup", "ExpansionFactor", "initialRandomSeed",
        "SyntheticBase", "PostScript", "BaseFontName", "BaseFontBlend", null, null, null, null, null, null,
        "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray",
        "FDSelect", "FontName"
    };

    private IntConstants() {
    }
}
