/*
 * Holds a table of TIFF and Exif directory tags, each a number, name and field type. Every
 * instance copies all of them into its own list in table order, and tags are looked up by position
 * or by number.
 */
package com.bravavex.jpeg;

import java.util.Vector;

/**
 * The tags of the image file directories of EXIF metadata: baseline TIFF tags and the tags of the Exif IFD.
 */
class TagTable {
    private static final TagEntry[] TAGS = {
        new TagEntry(0x010E, "ImageDescription", 2), new TagEntry(0x010F, "Make", 2),
        new TagEntry(0x0110, "Model", 2), new TagEntry(0x0112, "Orientation", 3),
        new TagEntry(0x011A, "XResolution", 5), new TagEntry(0x011B, "YResolution", 5),
        new TagEntry(0x0128, "ResolutionUnit", 3), new TagEntry(0x0131, "Software", 2),
        new TagEntry(0x0132, "DateTime", 2), new TagEntry(0x013B, "Artist", 2),
        new TagEntry(0x0213, "YCbCrPositioning", 3), new TagEntry(0x8298, "Copyright", 2),
        new TagEntry(0x829A, "ExposureTime", 5), new TagEntry(0x829D, "FNumber", 5),
        new TagEntry(0x8827, "ISOSpeedRatings", 3), new TagEntry(0x9000, "ExifVersion", 7),
        new TagEntry(0x9003, "DateTimeOriginal", 2), new TagEntry(0x9004, "DateTimeDigitized", 2),
        new TagEntry(0x920A, "FocalLength", 5), new TagEntry(0x9286, "UserComment", 7),
        new TagEntry(0xA001, "ColorSpace", 3), new TagEntry(0xA002, "PixelXDimension", 4),
        new TagEntry(0xA003, "PixelYDimension", 4)
    };

    /**
     * Each instance has its own list, filled once by the constructor and only read afterwards.
     */
    private Vector entries = new Vector();

    /**
     * @param kind the directory the tags are for
     */
    TagTable(String kind) {
        // The kind argument is not consulted, so every table holds the same tags in the same
        // order.
        for (int i = 0; i < TAGS.length; i++) {
            entries.add(TAGS[i]);
        }
    }

    int size() {
        return entries.size();
    }

    /**
     * An index outside 0 to size() - 1 makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    TagEntry get(int index) {
        return (TagEntry) entries.elementAt(index);
    }

    /**
     * Returns the first entry with a matching id, or null; for example 0x0112 yields Orientation
     * with type 3, a two-byte SHORT.
     */
    TagEntry find(int id) {
        for (int i = 0; i < entries.size(); i++) {
            if (get(i).id == id) {
                return get(i);
            }
        }
        return null;
    }
}
