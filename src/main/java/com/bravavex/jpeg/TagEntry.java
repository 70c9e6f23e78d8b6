package com.bravavex.jpeg;

/**
 * A tag of an image file directory: number, name and field type.
 */
class TagEntry {
    final int id;
    final String name;
    final int type;

    TagEntry(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * @return the bytes of one value of the field type (1 BYTE, 2 ASCII, 3 SHORT, 4 LONG, 5 RATIONAL,
     *         6 SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT, 12 DOUBLE)
     */
    static int typeSize(int type) {
        switch (type) {
        case 3:
        case 8:
            return 2;
        case 4:
        case 9:
        case 11:
            return 4;
        case 5:
        case 10:
        case 12:
            return 8;
        default:
            return 1;
        }
    }
}
