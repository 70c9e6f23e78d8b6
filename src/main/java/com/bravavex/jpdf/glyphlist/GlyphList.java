/*
 * Builds one shared two-way table between glyph names and character codes, read once at class load
 * from a resource whose lines each hold a name and a hexadecimal value. The static initializer
 * fills the decoded strings array before creating INSTANCE, because the constructor reads
 * strings[0] and strings[1]. getName looks up a name by code and falls back to defaultName.
 * getChar looks up a code by name, and if that fails it parses hex digits from the name's tail,
 * returning REPLACEMENT_CHAR when it cannot.
 */
package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.util.IntHashMap;
import com.bravavex.jpdf.util.StringIntHashtable;
import com.bravavex.util.TraceLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 *
 * GlyphList - provides a mapping between glyph names and Unicode values.
 * Singleton
 * 
 */
public final class GlyphList  {
	public static final char REPLACEMENT_CHAR = 0XFFFD;
	public static final String defaultName = decode("");
	
	/**
	 * Decoded constants: resource name, path prefix, log message parts, tokenizer delimiters and a
	 * name prefix.
	 */
	private static final String[] strings;
	private static final GlyphList INSTANCE;
    public static GlyphList getInstance() {return GlyphList.INSTANCE;}
	
    private IntHashMap glyphTable;
    /**
     * Name-to-code table; only the first value read for a name is kept.
     */
    private StringIntHashtable codeTable;
	
    private GlyphList()
    {
    	this.glyphTable = new IntHashMap(4300);
    	this.codeTable = new StringIntHashtable(4300);
    	
    	// Runs inside the static initializer, so strings must already be assigned.
    	loadGlyphList(GlyphList.strings[0]);    		
    }

    
/* ========================================================== */
/**
 * Get the Unicode Glyph name for the char value from the appropriate charset.
 * @param c codepoint to give the glyph name for
 * @return glyph name.
 */    

    public String getName( final int c ) {
    	String sRet = (String)this.glyphTable.get(c);
		return sRet != null ? sRet : defaultName;
    }


/* ========================================================== */
/**
 *
 * Return the unicode character value for the glyph name <code>glyphName</code>.
 * @param glyphName name of glyph to map to a character code
 * @return char representation of name
 */
 
    public char getChar( String glyphName ) {
        int c;
        if( glyphName.length() != 0 ) {
            // Drops everything from the first dot, so "a.sc" is looked up as "a".
            int dotOffset = glyphName.indexOf( '.' );
            if( dotOffset >= 0 ) {
                glyphName = glyphName.substring( 0, dotOffset );
                    }
                  
            // The found flag is set by this get call and must be read before any other lookup on
            // codeTable.
            c = (char)this.codeTable.get(glyphName);
            
            if( this.codeTable.found ) {
            	return (char )c;
            }
            else if( glyphName.startsWith(GlyphList.strings[6] ) ) {
                try {
                    // Parses the characters after the first three as hex, so a tail of "0041"
                    // gives 0x41; the char cast keeps only the low 16 bits.
                    return (char)Integer.parseInt( glyphName.substring( 3 ), 16 );
                 }
                 catch( NumberFormatException nfe ) {
                 	return GlyphList.REPLACEMENT_CHAR;
                 }
            }
            else if( glyphName.startsWith( "" ) ) {
                try {
                    // Skips one leading character and parses the rest as hex.
                    return (char)Integer.parseInt( glyphName.substring( 1 ), 16 );
                 }
                 catch( NumberFormatException nfe ) {
                 	return GlyphList.REPLACEMENT_CHAR;
                 }
            }
        }
        // Reached for an empty name or when no branch matched.
        return GlyphList.REPLACEMENT_CHAR;
    }
    
/* ========================================================== */
	
	private void loadGlyphList( String glyphFile ) {  	 
		InputStream is = this.getClass().getResourceAsStream(GlyphList.strings[1]+glyphFile);
		if( is == null ) {
			// With no resource both tables stay empty, so every lookup returns a default.
			TraceLog.dispatchToTarget( GlyphList.strings[4] , GlyphList.strings[3] + glyphFile + GlyphList.strings[2] );
		} else {
			BufferedReader lines = new BufferedReader( new InputStreamReader( is ) );
		
			try {
				for( String line; (line = lines.readLine()) != null; ) {
					// Skips empty lines and commented lines; trimming happens only after this
					// check.
					if( line.length() > 0 && !line.startsWith("" ) ) {
						line = line.trim();
						StringTokenizer tk = new StringTokenizer( line, GlyphList.strings[5] );
						final String stringOne = tk.nextToken().intern();
						// A line with only one token throws, and the catch below ends the whole
						// load at that line.
						int val = Integer.parseInt( tk.nextToken(), 16 );
						this.glyphTable.put(val, stringOne);
						if( !this.codeTable.containsKey(stringOne) ) {
							this.codeTable.put(stringOne, val );
						}
					}
				}
			}
			catch( Exception e ) {
				e.printStackTrace();
			}            
			finally {       
				// Closing in finally runs even when parsing fails partway.
				try {lines.close();} catch( IOException ioe ) {ioe.printStackTrace();}
			}
		}
	}

/* ========================================================== */

	/* XORs each character with a key selected by its position modulo 5 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			// The key repeats every five characters, so index 7 uses the same key as index 2.
			switch( index % 5 ) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 34;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String( chars ).intern();
	}

	static { 
		String[] s = new String[]{
/* 00 */	decode(""),
/* 01 */	decode(""),
/* 02 */	decode(""),
/* 03 */	decode(""),
/* 04 */	decode(""),
/* 05 */	decode(""),
/* 06 */	decode(""),

		};

		strings = s;
		INSTANCE = new GlyphList();
	}
}
