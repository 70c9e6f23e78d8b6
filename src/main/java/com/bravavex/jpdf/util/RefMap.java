package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * Maps the indirect references of one document to those of another.
 */
public class RefMap extends HashMap {

    public RefMap(int capacity) {
        super(capacity);
    }
}
