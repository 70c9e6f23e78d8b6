/*
 * Encodes the bytes written to it as ASCII base-85 text on the wrapped stream. Bytes gather into
 * groups of four, and each full group becomes five characters counted up from '!', or a single 'z'
 * when all four bytes are zero. finish, which close also reaches, flushes any partial group,
 * writes the "~>" end marker and then finishes the wrapped stream when it is Finishable. Output
 * lines are broken after 80 characters.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Ascii85OutputStream extends FilterOutputStream implements Encoder, Finishable {
    private int groupBytes[];
    private int encodedDigits[];
    private boolean closed;
    private int groupLength;
    /**
     * Characters still allowed on the current output line; it starts at 80, so the first line gets
     * a full 80 characters before writeChar inserts a newline.
     */
    private int column;

    public Ascii85OutputStream( OutputStream os ) {
        super( os );
        column = 80;
        groupBytes = new int[ 4 ];
        encodedDigits = new int[ 5 ];
        closed = false;
        groupLength = 0;
    }  // end-constructor

    public void close() throws  IOException  {
        finish();
        super.close();
    }  // end-close

    public void finish() throws  IOException  {
        // The closed flag makes finish run only once, so calling close after an explicit finish
        // writes no second end marker.
        if ( closed ) {
            return;
        }

        closed = true;
        // A partial group of one to three bytes is still emitted, as groupLength + 1 digits.
        if ( groupLength > 0 ) {
            encodeGroup();
        }

        writeChar( 126 );
        writeChar( 62 );
        flush();
        if ( out instanceof Finishable ) {
            ( ( Finishable )out ).finish();
        }
    }  // end-finish

    public void write( int data ) throws  IOException  {
        // Only the low eight bits are kept, as OutputStream.write(int) requires.
        groupBytes[ groupLength ] = data & 0xff;
        groupLength++;
        if ( groupLength < groupBytes.length ) {
            return;
        }

        encodeGroup();
        groupLength = 0;
    }  // end-write

    private void writeChar( int data ) throws  IOException  {
        if ( column == 0 ) {
            column = 80;
            // The newline goes before the next character and does not count against the 80.
            super.write( 10 );
        }

        column--;
        super.write( data );
    }  // end-writeChar

    private void encodeGroup() throws  IOException  {
        // Zero padding lets a partial group use the same arithmetic, and its extra digits are
        // never written.
        for ( int i = groupLength; i < groupBytes.length; i++ ) {
            groupBytes[ i ] = 0;
        }

        // The mask keeps the value unsigned, because shifting a first byte of 128 or more by 24
        // gives a negative int that sign-extends when cast to long.
        long tuple = ( ( long )( groupBytes[ 0 ] << 24 ) | ( long )( groupBytes[ 1 ] << 16 ) | ( ( long )( groupBytes[ 2 ] << 8 ) | ( long )( groupBytes[ 3 ] ) ) ) & 0xFFFFFFFFL;
        // Digits are base 85 from the most significant down, 52200625 being 85 to the fourth, and
        // each is offset by 33; bytes 0,0,0,1 give the value 1 and digits 33,33,33,33,34.
        encodedDigits[ 0 ] = ( int )( tuple / 52200625L + 33L );
        tuple %= 52200625L;
        encodedDigits[ 1 ] = ( int )( tuple / 614125L + 33L );
        tuple %= 614125L;
        encodedDigits[ 2 ] = ( int )( tuple / 7225L + 33L );
        tuple %= 7225L;
        encodedDigits[ 3 ] = ( int )( tuple / 85L + 33L );
        tuple %= 85L;
        encodedDigits[ 4 ] = ( int )( tuple + 33L );
        // a full group of zero bytes is abbreviated as 'z'
        if ( groupLength >= groupBytes.length ) {
            if ( encodedDigits[ 0 ] == 33 ) {
                if ( encodedDigits[ 1 ] == 33 ) {
                    if ( encodedDigits[ 2 ] == 33 ) {
                        if ( encodedDigits[ 3 ] == 33 ) {
                            if ( encodedDigits[ 4 ] == 33 ) {
                                writeChar( 122 );
                                return;
                            }
                        }
                    }
                }
            }
        }

        // a group of n bytes is written as n + 1 digits
        for ( int i = 0; i < groupLength + 1; i++ ) {
            writeChar( encodedDigits[ i ] );
        }

    }  // end-encodeGroup
}  // end-Ascii85OutputStream
