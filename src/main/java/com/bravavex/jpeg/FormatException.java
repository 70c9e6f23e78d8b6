package com.bravavex.jpeg;

/**
 * Thrown when JPEG data or the metadata of a segment is malformed.
 */
public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
