package com.bravavex.jpdf.q.i.cmap;

/**
 * A predefined CMap whose data is not available: its two-byte codes are taken as CIDs.
 */
final class PredefinedCMap extends IdentityCMap {
}
