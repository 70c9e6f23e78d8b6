package com.bravavex.jpdf.filter;

/**
 * Marks an output stream that encodes the written data with a stream filter.
 */
public interface Encoder {
}
