package com.bravavex.jpdf.objects;

/**
 * Marks a content stream that is drawn like a page.
 */
public interface PageInterface {
}
