package com.bravavex.filechooser;

/**
 * Marks the constructors the FileChooserUI calls on the classes of its
 * package.
 */
final class ChooserAccessor {
}
