/*
 * Contract for one section of the page-setup dialog: loadSettings fills its controls from a
 * PrintSettings, and saveSettings writes them back.
 */
package com.bravavex.jpdf.pagesetup;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.shapes.PrintSettings;

import java.io.IOException;

public interface SettingsSection {
   void saveSettings(PrintSettings settings) throws PdfException, IOException;

   void loadSettings(PrintSettings settings) throws PdfException, IOException;
}
