/*
 * Signals a failure in page stream handling, carrying either a message or a wrapped cause through
 * PdfException. Two texts are decoded once when the class loads and kept in strings, and toString
 * wraps the message between them.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;

public final class StreamException extends PdfException
{
    /**
     * Filled once by the static initializer; index 1 is written before the message and index 0
     * after it.
     */
    private static final String[] strings;
    
	static {
		String[] decoded = new String[2];
		
		char[] chars = ""
                .toCharArray();
		int l = chars.length;
		int i = 0;
		char last = 1;
		
		while (l > i) {
			char c = chars[i];
			
			// Each character is XORed with one of five keys, picked by its index modulo 5, so the
			// keys repeat every five characters.
			switch(i % 5) {
				case 0:
					last = 0x74;
					break;
				case 1:
					last = 0x4E;
					break;
				case 2:
					last = 0x5E;
					break;
				case 3:
					last = 0x7C;
					break;
				default:
					last = 0x01;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		String result = new String(chars);
		result = result.intern();
		
		int n = l;
		
		decoded[0] = result;

		chars = ""
                .toCharArray();
		l = chars.length;
		i = 0;
		last = 1;
		
		while (l > i) {
			char c = chars[i];
			
			switch(i % 5) {
				case 0:
					last = 0x74;
					break;
				case 1:
					last = 0x4E;
					break;
				case 2:
					last = 0x5E;
					break;
				case 3:
					last = 0x7C;
					break;
				default:
					last = 0x01;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		result = new String(chars);
		result = result.intern();
		
		int m = l;
		
		decoded[1] = result;

		strings = decoded;
	}
    
    public StreamException(final String msg) {
        super(msg);
    }
    
    public StreamException(final Throwable pdfException) {
        super(pdfException);
    }
    
    public String toString() {
        // String concatenation renders a null message as the text null rather than failing.
        return StreamException.strings[1] + this.getMessage() + StreamException.strings[0];
    }
}
