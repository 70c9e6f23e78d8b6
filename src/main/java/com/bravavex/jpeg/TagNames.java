package com.bravavex.jpeg;

/**
 * Names of datasets that have none in the list of known ones.
 */
final class TagNames {
    private TagNames() {
    }

    static String nameOf(int tag) {
        return Integer.toString(tag);
    }
}
