package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * RangeCodeMap - provides the mapping between a GID and the Unicode value
 * via the bf(char|range)
 * 
 */

public final class RangeCodeMap implements CodeMap {
	//
	// Implements a set of ranges for dest map
	//
	private ArrayList ranges = new ArrayList();
	private int defaultValue = -1;
	/* ========================================================== */
	/**
	 *
	 * Build the code map, with the content source's default code as default mapping.
	 * @param cs the content source to parse the CMap from
	 */
	public RangeCodeMap( ContentSource cs ) throws PdfException, IOException {
		this.defaultValue = cs.getDefaultCode();
		PdfArray values = cs.getRangeArray();
		if( values != null ) { // bfrange array
			for( int index = 0; index < values.size(); ) {
				int min = ((PdfNumber2)values.get(index++)).intValue();
				
				PdfObject second = values.get(index++);
				if( PdfNumber2.isNumber(second) ) {
					int mapValue = ((PdfNumber2)values.get(index++)).intValue();
					int max = ((PdfNumber2)second).intValue();
					this.ranges.add( new CodeSingleRange( this, min, max, mapValue ) );
				}
				else {
					PdfArray mappedValues = (PdfArray)second;
					int[] codes = new int[mappedValues.size()];
					int count = codes.length;
					while( --count >= 0 ) { // fill the codes from the last index down
						codes[count] = ((PdfNumber2)mappedValues.get(count)).intValue();
					}
					this.ranges.add( new CodeArrayRange( this, min, min + codes.length - 1, codes ) );
				}
			}
		}
    }
    /* ========================================================== */
    /**
     * retrieve mapped bf(char|range) value or the default value if not found
     * @param code the code to be mapped to a unicode value
     * @return mapped value or the default value if not found
     */
    @Override
	public int map( int code ) {
		for( int index = 0; index < this.ranges.size(); index++ ) {
			CodeRange cr = (CodeRange)this.ranges.get( index );
			if( cr.low <= code ) {
				if( code <= cr.high ) {
					if( cr instanceof CodeSingleRange ) {
						return ((CodeSingleRange)cr).value + (code - cr.low);
					} else {
						return (((CodeArrayRange)cr).codes[code - cr.low]);
					}
				}
			}
		}
		return( this.defaultValue );    	
    } 
}
