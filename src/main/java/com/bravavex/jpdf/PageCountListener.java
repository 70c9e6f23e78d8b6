/*
 * When an action fires, reads the owner's document page count. If it differs from the owner's
 * stored pageCount, it fires a property change on the owner with a null old value and the new
 * count as an Integer. The property name is decoded once in the static initializer. Exceptions
 * from the document are printed and swallowed.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageCountListener implements ActionListener {

    private final OptionsPanel owner;
    private static final String propertyKey;

    PageCountListener(OptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        PdfDocument parser = null;
        int nCount = 0;
        // The early return for a null document runs only when PdfException.flag is 0. Otherwise a
        // null document reaches the try block, and the exception that results is caught and
        // printed.
        if (PdfException.flag == 0) {
            if (owner.document == null) {
                return;
            }
        }
        try {
            parser = owner.document;
            nCount = parser.getNumberOfPages();
            if (nCount != owner.pageCount) {
                owner.firePropertyChange(propertyKey, null, new Integer(nCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string constant
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            switch (index % 5) {
                case 0:
                    c ^= 77;
                    break;

                case 1:
                    c ^= 73;
                    break;

                case 2:
                    c ^= 109;
                    break;

                case 3:
                    c ^= 83;
                    break;

                default:
                    c ^= 100;
            }
            chars[index] = c;
        }
        return new String(chars).intern();
    }

    static {
        propertyKey = decode("");
    }
}
