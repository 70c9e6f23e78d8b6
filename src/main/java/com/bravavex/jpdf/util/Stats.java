package com.bravavex.jpdf.util;

/**
 * Counters kept in debug mode.
 */
public final class Stats {

    /** The number of docking panels made. */
    public static int counter = 0;

    private Stats() {
    }
}
