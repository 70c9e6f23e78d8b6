/*
 * Adds nothing of its own and only exposes the inherited constants and styled-component behaviour
 * under this type.
 */
package com.bravavex.filechooser;

public class FileChooserDefaults extends FileChooserConstants
{
}
