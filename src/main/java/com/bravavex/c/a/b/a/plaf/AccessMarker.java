package com.bravavex.c.a.b.a.plaf;

/**
 * Empty marker class.
 * <p>
 * Used as the extra parameter of a package private accessor constructor.
 * </p>
 */
class AccessMarker {
}
