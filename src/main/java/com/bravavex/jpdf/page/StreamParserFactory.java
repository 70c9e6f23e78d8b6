/*
 * Picks and builds the StreamParser for a page from its subfilter, version and stream method.
 * createParser first chooses a key deriver, RC or AES, and then chooses the handler class by
 * version alone, passing it the page and the deriver. Unsupported combinations end in a
 * PdfException carrying one of the texts decoded into strings at class load. The factory is one
 * shared instance with no fields of its own.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;

import java.io.IOException;

public final class StreamParserFactory
{
    /**
     * Assigned at the end of the static initializer, after strings is filled, so getInstance
     * returns it once the class is loaded.
     */
    static final StreamParserFactory INSTANCE;
    
    private static final String[] strings;
	
	static {
		// Decodes three texts the same way: each character is XORed with a key picked by its index
		// modulo 5.
		String[] decoded = new String[3];
		
		char[] chars = "".toCharArray();
		int l = chars.length;
		int i = 0;
		char last = 2;
		
		while (l > i) {
			char c = chars[i];
			
			switch(i % 5) {
				case 0:
					last = 0x62;
					break;
				case 1:
					last = 0x0A;
					break;
				case 2:
					last = 0x73;
					break;
				case 3:
					last = 0x62;
					break;
				default:
					last = 0x02;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		String result = new String(chars);
		result = result.intern();
		
		int n = l;
		
		decoded[0] = result;

		chars = "".toCharArray();
		l = chars.length;
		i = 0;
		last = 2;
		
		while (l > i) {
			char c = chars[i];
			
			switch(i % 5) {
				case 0:
					last = 0x62;
					break;
				case 1:
					last = 0x0A;
					break;
				case 2:
					last = 0x73;
					break;
				case 3:
					last = 0x62;
					break;
				default:
					last = 0x02;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		result = new String(chars);
		result = result.intern();
		
		int m = l;
		
		decoded[1] = result;

		chars = "".toCharArray();
		l = chars.length;
		i = 0;
		last = 2;
		
		while (l > i) {
			char c = chars[i];
			
			switch(i % 5) {
				case 0:
					last = 0x62;
					break;
				case 1:
					last = 0x0A;
					break;
				case 2:
					last = 0x73;
					break;
				case 3:
					last = 0x62;
					break;
				default:
					last = 0x02;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		result = new String(chars);
		result = result.intern();
		
		int k = l;
		
		decoded[2] = result;

		strings = decoded;
		INSTANCE = new StreamParserFactory();
	}
    
    public static StreamParserFactory getInstance() {
        return StreamParserFactory.INSTANCE;
    }
    
    private StreamParserFactory() {
    }
    
    public StreamParser createParser(final PdfPage pdfPage) throws PdfException, IOException {
    	// The null check and the subfilter matching below run only while PdfPage.state is zero.
    	int cont = PdfPage.state;

    	PdfPage tempPage = pdfPage;
    	
        if (cont == 0) {
	        if (tempPage == null) {
	            throw new PdfException(StreamParserFactory.strings[1]);
	        }
	
	        tempPage = pdfPage;
        }

        final PdfName pdfName = tempPage.getSubFilter();
        final int version = pdfPage.getVersion();

        KeyDeriver tempKeyDeriver = null;
        PdfName tempName = pdfName;
        
        boolean bln = false;
        int i = version;

        if (cont == 0) {
	        if (tempName != null) {
	            tempName = pdfName;
	            
	            bln = tempName.equalsName(PdfKeys.RC_FILTER);

	            // A match on either RC subfilter forces the RC deriver whatever the version, and
	            // the stream method check is skipped.
	            if (cont == 0 && ! bln) {
	                bln = pdfName.equalsName(PdfKeys.ALT_RC_FILTER);
	            }
	        }
        } else {
            // the match result selects the case below
            i = tempName.equalsName(PdfKeys.RC_FILTER) ? 1 : 0;
        }
        
        if (bln) {
            tempKeyDeriver = new RcKeyDeriver();
        } else {
	        // Without a subfilter match, versions 1 and 2 use the RC deriver and version 4 defers
	        // to the page's stream method; any other version leaves the deriver null.
	        switch (i) {
	            case 1:
	            case 2: {
	                tempKeyDeriver = new RcKeyDeriver();
	                break;
	            }
	            case 4: {
	                final PdfName objectName = pdfPage.getStreamMethod();

	                bln = PdfKeys.RC_CRYPT_METHOD.equalsName(objectName);
	            	
	                if (cont == 0) {
		                if (bln) {
		                    tempKeyDeriver = new RcKeyDeriver();
		                    break;
		                }
		                
		                bln = PdfKeys.AES_CRYPT_METHOD.equalsName(objectName);
	                }
	                
	                if (bln) {
	                    tempKeyDeriver = new AesKeyDeriver();
	                    break;
	                }
	                
	                // Version 4 with a stream method that is neither the RC nor the AES crypt
	                // method fails here, with the method name appended to the message.
	                throw new PdfException(StreamParserFactory.strings[0] + objectName);
	            }
	        }
        }

        final KeyDeriver keyDeriver = tempKeyDeriver;
        
        if (keyDeriver != null) {
            // The handler depends on version only, so a page with an RC subfilter and version 4
            // gets an RcKeyDeriver inside an AesSecurityHandler, while an RC subfilter with
            // version 3 still ends in the exception below.
            switch (version) {
                case 1:
                case 2: {
                    return new StandardEncryption(pdfPage, keyDeriver);
                }
                case 4: {
                    return new AesSecurityHandler(pdfPage, keyDeriver);
                }
            }
        }
        
        throw new PdfException(StreamParserFactory.strings[2]);
    }
}
