/*
 * Applies view settings to a document's DocumentOptions. Each setter writes the value into the
 * options first, then passes the new value and the options to the document's change listener if
 * one is present. describe returns the options' description as a string. The hidden, locked and
 * read-only queries always throw a RuntimeException.
 */
package com.bravavex.jpdf.api;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ChangeListener;
import com.bravavex.jpdf.objects.Document;
import com.bravavex.jpdf.objects.DocumentOptions;

import java.io.IOException;

/**
 * Simple view settings of a PDF document (crop, grayscale, antialiased).
 */
public final class ViewOptions {

    /**
     * Only used to look up the change listener on every set call, so a listener that is registered
     * later is still notified.
     */
    private Document document;

    /**
     * Changed in place by the setters, so anyone else holding these options sees the change.
     */
    private DocumentOptions options;

    public ViewOptions(Document document, DocumentOptions options) {
        this.document = document;
        this.options = options;
    }

    public String describe() throws PdfException, IOException {
        return options.toDescription().toString();
    }

    /**
     * Each of these three queries throws instead of returning a value.
     */
    public boolean isHidden() {
        throw new RuntimeException(unsupportedMessage);
    }

    public boolean isLocked() {
        throw new RuntimeException(unsupportedMessage);
    }

    public boolean isReadOnly() {
        throw new RuntimeException(unsupportedMessage);
    }

    /**
     * The option is changed even when no listener is set; the listener runs after the update, so
     * the options it receives already hold the new value.
     */
    public void setAntialiased(boolean antialiased) throws PdfException, IOException {
        options.setAntialiased(antialiased);
        ChangeListener listener = document.getChangeListener();
        if (listener == null) {
            return;
        }
        listener.onAntialiasedChanged(antialiased, options);
    }

    public void setGrayscale(boolean grayscale) throws PdfException, IOException {
        options.setGrayscale(grayscale);
        ChangeListener listener = document.getChangeListener();
        if (listener == null) {
            return;
        }
        listener.onGrayscaleChanged(grayscale, options);
    }

    public void setCropped(boolean cropped) throws PdfException, IOException {
        options.setCropped(cropped);
        ChangeListener listener = document.getChangeListener();
        if (listener == null) {
            return;
        }
        listener.onCroppedChanged(cropped, options);
    }

    /**
     * Built once at class load by decode and shared by all three throwing queries.
     */
    private static final String unsupportedMessage = decode("");

    // strings are stored XOR-masked with a five character key
    private static String decode(String s) {
        // The key cycles with the index mod 5, and the decoded string is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
