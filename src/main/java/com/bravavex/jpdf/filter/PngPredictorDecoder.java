/*
 * Applies or removes the predictors of a PDF filter's decode parameters one byte at a time, in a
 * direction fixed by the constructor: decoding bytes pulled from a CipherStream, or encoding bytes
 * pushed to a ByteSink. Predictor, Columns, Colors and BitsPerComponent are read into predictor,
 * width, height and bitsPerComponent. The first decodeByte call checks them and sizes the buffers,
 * falling back to pass-through when they are unsupported. Predictor 2 keeps the previous sample of
 * each colour component, while predictors 10 to 15 keep the current and previous rows and handle a
 * filter-type byte at the start of each row.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.TraceLog;

import java.io.IOException;

/**
 * Implements PNG prediction (filters 0-4) and TIFF Predictor 2.
 * Works both for decoding from a source stream and for encoding into a sink.
 */
final class PngPredictorDecoder {
    private static final int UNSET = -1;
    /**
     * Used by predictor 2 only: the last sample of each component in the current row, with one
     * entry per Colors value.
     */
    private int[] columnSums;
    private boolean encoding;
    private int predictor;
    private int width;
    private int height;
    private int bitsPerComponent;
    /**
     * For predictors 10 to 15, rows[0] is the row being built and rows[1] the previous one, each
     * with bytesPerPixel leading zero bytes so that the left neighbour of the first pixel reads as
     * zero.
     */
    private byte[][] rows;
    private CipherStream source;
    private ByteSink sink;
    private int bytesPerPixel;
    private int bytesPerRow;
    private int pixelCount;
    private boolean started;
    private boolean endOfData;
    /**
     * Byte index within the current row for the row predictors, or component index within the
     * current pixel for predictor 2.
     */
    private int position;
    /**
     * Used by predictor 2 only: pixels completed in the current row, compared against width.
     */
    private int rowIndex;
    /**
     * PNG filter type of the current row, or -1 when the next byte starts a new row.
     */
    private int rowType;
    private int rowBufferCount;

    private PngPredictorDecoder( boolean encoding ) {
        super();
        this.encoding = encoding;

        // These defaults match the PDF defaults of no prediction, one column, one colour and eight
        // bits per component.
        started = false;
        predictor = 1;
        width = 1;
        height = 1;
        bitsPerComponent = 8;
    }  // end-constructor

    public PngPredictorDecoder( CipherStream stream ) throws  PdfException , IOException  {
        this( stream , null , null );
    }  // end-constructor

    public PngPredictorDecoder( CipherStream stream , PdfStream2 streamInfo , PdfDictionary params ) throws  PdfException , IOException  {
        this( false );
        source = stream;
        readDecodeParams( streamInfo , params );
    }  // end-constructor

    public PngPredictorDecoder( ByteSink sink ) throws  PdfException , IOException  {
        this( sink , null , null );
    }  // end-constructor

    public PngPredictorDecoder( ByteSink sink , PdfStream2 streamInfo , PdfDictionary params ) throws  PdfException , IOException  {
        this( true );
        this.sink = sink;
        readDecodeParams( streamInfo , params );
    }  // end-constructor

    private void readDecodeParams( PdfStream2 streamInfo , PdfDictionary params ) throws  PdfException , IOException  {
        PdfNumber2 test = null;
        // Without a params dictionary nothing is read, so streamInfo alone is never consulted and
        // the defaults stay.
        if ( params == null ) {
            return;
        }

        // Each value found must be a PdfNumber2, or the cast throws ClassCastException.
        test = ( ( PdfNumber2 )( findParam( streamInfo , params , PdfKeys.PREDICTOR ) ) );
        if ( test != null ) {
            predictor = ( ( PdfNumber2 )( test ) ).intValue();
        }

        test = ( ( PdfNumber2 )( findParam( streamInfo , params , PdfKeys.COLUMNS ) ) );
        if ( test != null ) {
            width = ( ( PdfNumber2 )( test ) ).intValue();
        }

        test = ( ( PdfNumber2 )( findParam( streamInfo , params , PdfKeys.COLORS ) ) );
        if ( test != null ) {
            // The Colors entry is stored in height, which the rest of the class uses as the number
            // of components per pixel.
            height = ( ( PdfNumber2 )( test ) ).intValue();
        }

        test = ( ( PdfNumber2 )( findParam( streamInfo , params , PdfKeys.BITS_PER_COMPONENT ) ) );
        if ( test == null ) {
            return;
        }

        bitsPerComponent = ( ( PdfNumber2 )( test ) ).intValue();
    }  // end-readDecodeParams

    private PdfObject findParam( PdfStream2 streamInfo , PdfDictionary params , PdfName key2 ) throws  PdfException , IOException  {
        PdfObject value = null;
        if ( params != null ) {
            value = params.get( key2 );
        }

        // A key in params wins, and streamInfo serves only as the fallback.
        if ( value == null ) {
            if ( streamInfo != null ) {
                value = streamInfo.get( key2 );
            }
        }

        return value;
    }  // end-findParam

    private int predictPixel() {
        switch ( rowType ) {
            case 0 : 
                return 0;

            case 1 : 
                // Sub: rows[0][position] is the byte bytesPerPixel to the left, because the row
                // stores byte i at index i + bytesPerPixel.
                return rows[ 0 ][ position ] & 0xff;

            case 2 : 
                // Up: the byte in the same column of the previous row.
                return rows[ 1 ][ position + bytesPerPixel ] & 0xff;

            case 3 : 
                // Average: the sum is taken before the shift, so a left byte of 200 and an up byte
                // of 101 predict 150.
                return ( ( rows[ 0 ][ position ] & 0xff ) + ( rows[ 1 ][ position + bytesPerPixel ] & 0xff ) >> 1 );

            case 4 : 
                // Paeth predictor
                int a = rows[ 0 ][ position ] & 0xff;
                int b = rows[ 1 ][ position + bytesPerPixel ] & 0xff;
                int c = rows[ 1 ][ position ] & 0xff;
                // The choice goes to whichever of left, up and upper-left is closest to left + up
                // - upper-left, with left and then up preferred on ties; for a=10, b=20, c=15, p
                // is 15 and c is returned.
                int p = a + b - c;
                int pa = Math.abs( p - a );
                int pb = Math.abs( p - b );
                int pc = Math.abs( p - c );
                return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;

            default : 
                // Any other row type logs the two strings built in the static block and predicts
                // zero.
                TraceLog.logMessage( strings[ 0 ] , strings[ 1 ] );
        }  // end-switch
        return 0;
    }  // end-predictPixel

    private void allocateBuffers() {

        // Non-positive dimensions disable prediction.
        if ( ( width < 1 ) || ( height < 1 ) || ( bitsPerComponent < 1 ) ) {
            predictor = 1;
        }

        rowBufferCount = 0;
        switch ( predictor ) {
            case 2 : 
                // TIFF prediction is handled only for 1, 2, 4 or 8 bits per component.
                if ( bitsPerComponent != 1 ) 
                    if ( bitsPerComponent != 2 ) 
                        if ( bitsPerComponent != 4 ) 
                            if ( bitsPerComponent != 8 ) {
                                predictor = 1;
                            }  // end-if
                break;

            case 10 : 
            case 11 : 
            case 12 : 
            case 13 : 
            case 14 : 
            case 15 : 
                // The PNG predictors are handled only for 8-bit components, and they alone need
                // the two row buffers.
                if ( bitsPerComponent != 8 ) {
                    predictor = 1;
                } else {
                    rowBufferCount = 2;
                }
                break;

            default : 
                predictor = 1;
        }  // end-switch

        if ( predictor != 1 ) {
            long pixels = ( long )width * height;
            // Prediction is dropped if the pixel count or the buffer size in bytes would not fit
            // in an int.
            if ( ( pixels > Integer.MAX_VALUE ) || ( ( bitsPerComponent * pixels + 7 ) / 8 + ( bitsPerComponent * ( long )height + 7 ) / 8 > Integer.MAX_VALUE ) ) {
                predictor = 1;
                rowBufferCount = 0;
            }
        }

        // With Columns 3, Colors 3 and 8 bits, bytesPerPixel is 3, bytesPerRow and pixelCount are
        // 9, and each row buffer holds 12 bytes.
        bytesPerPixel = ( bitsPerComponent * height + 7 ) / 8;
        bytesPerRow = ( bitsPerComponent * width * height + 7 ) / 8;
        // For the row predictors pixelCount equals the bytes per row, since they require 8-bit
        // components, and decodeRowByte uses it to detect the end of a row.
        pixelCount = width * height;
        rowType = -1;
        columnSums = new int[ predictor == 2 ? height : 0 ];
        for ( int i = 0; i < columnSums.length; i++ ) {
            columnSums[ i ] = 0;
        }

        rows = new byte[ rowBufferCount ][];
        for ( int i = 0; i < rowBufferCount; i++ ) {
            rows[ i ] = new byte[ bytesPerRow + bytesPerPixel ];
            for ( int j = 0; j < bytesPerRow + bytesPerPixel; j++ ) {
                rows[ i ][ j ] = 0;

            }  // end-for

        }  // end-for

        rowIndex = 0;
        position = 0;
        endOfData = false;
        started = true;
    }  // end-allocateBuffers

    private int decodeRowByte( int data ) throws  IOException  {
        int predicted = 0;
        // At the start of a row the encoder picks and writes the filter type itself, mapping
        // predictors 10 to 14 to types 0 to 4 and predictor 15 to Sub.
        if ( rowType == -1 ) {
            if ( encoding ) {
                rowType = predictor >= 15 ? 1 : predictor - 10;
                sink.write( rowType );
            } else {
                // the first byte of each row is its PNG filter type
                if ( data > 4 ) {
                    // A filter type above 4 ends decoding.
                    endOfData = true;
                    return -1;
                }

                rowType = data;
                // The type byte produces no output, so the row's first data byte is read straight
                // from source.
                data = source.readByte();
                if ( data < 0 ) {
                    endOfData = true;
                    return -1;
                }
            }
        }

        predicted = predictPixel();

        int pixel;
        // The encoder stores the raw byte so later predictions use original values, and the
        // decoder stores the reconstructed byte, so both sides predict from the same data.
        if ( encoding ) {
            pixel = data - predicted & 255;
            rows[ 0 ][ position + bytesPerPixel ] = ( byte )data;
        } else {
            pixel = data + predicted & 255;
            rows[ 0 ][ position + bytesPerPixel ] = ( byte )pixel;
        }

        position++;
        // When the row is full the two buffers swap; only indices from bytesPerPixel onward are
        // ever written, so the leading zero bytes survive reuse.
        if ( position == pixelCount ) {
            // the current row becomes the previous one
            byte tbyte[] = rows[ rowBufferCount - 1 ];
            for ( int i = rowBufferCount - 1; i > 0; i-- ) {
                rows[ i ] = rows[ i - 1 ];
            }

            rows[ 0 ] = tbyte;
            position = 0;
            rowType = -1;
        }

        return pixel;
    }  // end-decodeRowByte

    public int decodeByte( int data ) throws  IOException  {
        int ret_val = 0;
        if ( !started ) {
            allocateBuffers();
        }

        // A negative input marks the end of data, and every later call returns -1.
        if ( data < 0 ) {
            endOfData = true;
        }

        if ( endOfData ) {
            return -1;
        }

        switch ( predictor ) {
            case 2 : 
                // For 8-bit samples each byte is one component: encoding subtracts, and decoding
                // adds, the previous sample of the same component modulo 256; with one colour, the
                // bytes 10, 12, 15 encode to 10, 2, 3.
                if ( bitsPerComponent == 8 ) {
                    if ( encoding ) {
                        ret_val = ( data & 0xff ) - columnSums[ position ] & 0xff;
                        columnSums[ position ] = data & 0xff;
                    } else {
                        ret_val = data + columnSums[ position ] & 0xff;
                        columnSums[ position ] = ret_val;
                    }  // end-else

                    position++;
                    if ( position != height ) {
                        return ret_val;
                    }

                    // After height components a pixel is done, and after width pixels the row ends
                    // and the sums reset, so the next row starts from zero.
                    position = 0;
                    rowIndex++;
                    if ( rowIndex != width ) {
                        return ret_val;
                    }

                    rowIndex = 0;
                    for ( int i = 0; i < height; i++ ) {
                        columnSums[ i ] = 0;
                    }

                    return ret_val;
                }

                // components smaller than a byte: handle them from the high bits down
                int mask = ( 1 << bitsPerComponent ) - 1;
                int shift = 8 - bitsPerComponent;
                int bitMask = mask << shift;
                while ( bitMask != 0 ) {
                    int value = ( data & bitMask ) >>> shift;
                    if ( encoding ) {
                        ret_val += ( value - columnSums[ position ] & mask ) << shift;
                        columnSums[ position ] = value;
                    } else {
                        int decoded = value + columnSums[ position ] & mask;
                        ret_val += decoded << shift;
                        columnSums[ position ] = decoded;
                    }  // end-else

                    position++;
                    if ( position == height ) {
                        position = 0;
                        rowIndex++;
                        if ( rowIndex == width ) {
                            rowIndex = 0;
                            for ( int i = 0; i < height; i++ ) {
                                columnSums[ i ] = 0;
                            }

                            // When a row ends inside a byte, the remaining bits are row padding
                            // and come out as zero.
                            return ret_val;
                        }
                    }

                    bitMask >>>= bitsPerComponent;
                    shift -= bitsPerComponent;
                }

                return ret_val;

            case 1 : 
                // Predictor 1 passes bytes through unchanged.
                return data & 0xff;

            default : 
                return decodeRowByte( data );

        }  // end-switch
    }  // end-decodeByte

    public void writeDecoded( int data ) throws  IOException  {
        // In encoding mode the PNG row-type byte reaches the sink inside decodeByte, before the
        // predicted data byte written here.
        sink.write( decodeByte( data ) );
    }  // end-writeDecoded

    static {
        // Each character is XORed with the mask at its index modulo five, and the results are
        // interned into strings.
        String encrypted_strings[] = {
		"",
		""
	};
        char decrypted_strings[][] = new char[ encrypted_strings.length ][];
        int encryptionMasks[] = new int[] {56, 38, 97, 31, 28};
        for ( int i = 0, k = encrypted_strings.length; k > i; i++ ) {
            decrypted_strings[ i ] = encrypted_strings[ i ].toCharArray();
            for ( int j = 0, n = decrypted_strings[ i ].length; n > j; j++ ) {
                decrypted_strings[ i ][ j ] = ( char )( decrypted_strings[ i ][ j ] ^ encryptionMasks[ j % 5 ] );
            }  // end-for
            encrypted_strings[ i ] = new String( decrypted_strings[ i ] ).intern();
        }  // end-for
        strings = encrypted_strings;
    }
    private static final String strings[];
}  // end-PngPredictorDecoder
