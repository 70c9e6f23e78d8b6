/*
 * Holds a fixed table of IPTC application-record datasets, each a number and name, and looks them
 * up by position or by dataset number.
 */
package com.bravavex.jpeg;

/**
 * The datasets of the IPTC application record (record 2).
 */
class EntryList {
    private static final EntryInfo[] ENTRIES = {
        new EntryInfo(5, "ObjectName"), new EntryInfo(10, "Urgency"), new EntryInfo(15, "Category"),
        new EntryInfo(20, "SupplementalCategories"), new EntryInfo(25, "Keywords"),
        new EntryInfo(40, "SpecialInstructions"), new EntryInfo(55, "DateCreated"),
        new EntryInfo(80, "By-line"), new EntryInfo(85, "By-lineTitle"), new EntryInfo(90, "City"),
        new EntryInfo(95, "Province-State"), new EntryInfo(101, "Country-PrimaryLocationName"),
        new EntryInfo(103, "OriginalTransmissionReference"), new EntryInfo(105, "Headline"),
        new EntryInfo(110, "Credit"), new EntryInfo(115, "Source"), new EntryInfo(116, "CopyrightNotice"),
        new EntryInfo(120, "Caption-Abstract"), new EntryInfo(122, "Writer-Editor")
    };

    int size() {
        return ENTRIES.length;
    }

    /**
     * The index must lie in 0 to size() - 1, or the array access throws.
     */
    EntryInfo get(int index) {
        return ENTRIES[index];
    }

    /**
     * Scans the table in order and returns the first entry whose code equals the tag, or null when
     * none does; for example 25 gives Keywords and 30 gives null.
     */
    EntryInfo findByTag(int tag) {
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i].code == tag) {
                return ENTRIES[i];
            }
        }
        return null;
    }
}
