package com.bravavex.jpeg;

/**
 * A dataset of the IPTC application record: its number and name.
 */
class EntryInfo {
    final int code;
    final String name;

    EntryInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
