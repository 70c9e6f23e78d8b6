/*
 * Holds two package-visible int fields, first and second, with no behaviour of its own.
 */
package com.bravavex.jpdf.filter;

final class IndexPair {
   int first;
   int second;
}
