/*
 * Reads one object per parse call from a byte input, reusing one lexer so each call continues
 * where the last one stopped.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.util.ByteInput;

import java.io.IOException;

/**
 * Parses a single object from a byte input.
 */
public final class ObjectParser {
    private PdfLexer tokenizer;

    private OperandStack buffer = new OperandStack();

    public ObjectParser(ByteInput byteInput) {
        tokenizer = new PdfLexer(byteInput);
    }

    public PdfObject parse() throws IOException, PdfException {
        // Emptied first so that the popped top is this call's result and not an entry left from an
        // earlier call.
        buffer.clear();
        PdfParser.getInstance().parseToken(null, tokenizer, buffer, Settings.parseMode);
        return (PdfObject)buffer.pop();
    }

}
