/*
 * Maps a color space value from a PDF document to a ColorResolver. The object overload resolves an
 * indirect reference once, hands bare names to the name overload, and otherwise expects an array
 * whose first element is a name, which it compares against a fixed list of keys. Stream, object
 * and empty handlers are created lazily and cached on the one shared factory, so every match
 * returns the same instance; other handler kinds are built fresh on each call. Unrecognized input
 * is logged to the document as a PdfSecurityException and answered with the empty handler.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.errors.PdfSecurityException;

import java.io.IOException;

public final class HandlerFactory
{
    private static final HandlerFactory instance;
    
    /**
     * Cached handlers; each getter builds its handler with the document of the first call that
     * needs it and reuses it for any later document.
     */
    private StreamHandler streamHandler;
    private EmptyHandler  emptyHandler;
    private ObjectHandler objectHandler;
    
    /**
     * Decoded once at class load; index 0 is the logged event's first argument, and indexes 2 and
     * 1 are placed before and after the offending value.
     */
    private static final String[] strings;
    
	static {
		String[] decoded = new String[3];
		
		char[] chars = "".toCharArray();
		int l = chars.length;
		int i = 0;
		char last = 2;
		
		while (l > i) {
			char c = chars[i];
			
			switch(i % 5) {
				case 0:
					last = 0x35;
					break;
				case 1:
					last = 0x65;
					break;
				case 2:
					last = 0x02;
					break;
				case 3:
					last = 0x26;
					break;
				default:
					last = 0x04;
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
					last = 0x35;
					break;
				case 1:
					last = 0x65;
					break;
				case 2:
					last = 0x02;
					break;
				case 3:
					last = 0x26;
					break;
				default:
					last = 0x04;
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
					last = 0x35;
					break;
				case 1:
					last = 0x65;
					break;
				case 2:
					last = 0x02;
					break;
				case 3:
					last = 0x26;
					break;
				default:
					last = 0x04;
			}
			
			chars[i] = (char)(c ^ last);
			i++;
		}
		
		result = new String(chars);
		result = result.intern();
		
		int k = l;
		
		decoded[2] = result;

		strings = decoded;
		instance = new HandlerFactory();
	}
    
    public static HandlerFactory getInstance() {
        return instance;
    }
    
    private HandlerFactory() {
        this.streamHandler = null;
        this.emptyHandler = null;
        this.objectHandler = null;
    }
    
    public ColorResolver createHandler(final PdfDocument pdfDocument, final PdfObject pdfObject) throws PdfException, IOException {
    	// While ColorResolver.flag is zero, the tests below run in order and the first match
    	// returns.
    	int cont = ColorResolver.flag;
    	
        PdfObject temp = pdfObject;
        
        if (cont == 0) {
	        // A missing color space falls back to the empty handler instead of failing.
	        if (pdfObject == null) {
	            return this.getEmptyHandler();
	        }
	
	        temp = pdfObject;
        }
        
        boolean bln = IndirectRef.matchesType(temp);
        
        if (cont == 0) {

	        // The reference is resolved through the document once, and the result is what the
	        // following checks inspect.
	        if (bln) {
	            temp = pdfDocument.getObject((IndirectRef)pdfObject);
	        }
	        
	        bln = PdfName.isName(temp);
        }

        if (cont == 0) {
            if (bln) {
                return this.createHandler(pdfDocument, (PdfName)temp);
            }

            // The order of these tests matters: the cast and get(0) are reached only for an array
            // with at least one element, so an empty array, or one led by a non-name, is logged
            // below.
            bln = PdfArray.isArray(temp) && ((PdfArray)temp).size() > 0 && PdfName.isName(((PdfArray)temp).get(0));
        }

        if (! bln) {
            // The offending value is logged with the document and the empty handler is returned,
            // instead of throwing.
            pdfDocument.logEvent(new PdfSecurityException(HandlerFactory.strings[0], HandlerFactory.strings[2] + temp + HandlerFactory.strings[1]));
            return this.getEmptyHandler();
        }
        
        final PdfArray pdfArray = (PdfArray)temp;
        final PdfName pdfName = (PdfName)pdfArray.get(0);
        
    	// Only the first element selects the handler; cached kinds ignore the rest, so a
    	// STREAM_COLOR_SPACE array returns the same StreamHandler on every call, while an
    	// ARRAY_COLOR_SPACE array gets a new ArrayHandler that receives the whole array.
    	bln = pdfName.equalsName(PdfKeys.OBJECT_COLOR_SPACE);

    	if (cont == 0) {
	        if (bln) {
	            return this.getObjectHandler(pdfDocument);
	        }
	
	    	bln = pdfName.equalsName(PdfKeys.EMPTY_COLOR_SPACE);
    	}

        if (cont == 0) {
            if (bln) {
                return this.getEmptyHandler();
            }

            bln = pdfName.equalsName(PdfKeys.STREAM_COLOR_SPACE);
        }
        
        // Both stream keys map to the same cached handler.
        if (cont == 0) {
	        if (bln) {
	            return this.getStreamHandler(pdfDocument);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.ALT_STREAM_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return this.getStreamHandler(pdfDocument);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.ARRAY_COLOR_SPACE);
        }

        if (cont == 0) { 
	        if (bln) {
	            return new ArrayHandler(pdfDocument, pdfArray);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.NAME_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return new NameHandler(pdfDocument, pdfArray);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.NUMBER_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return new NumberHandler(pdfDocument, pdfArray);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.STRING_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return new StringHandler(pdfDocument, pdfArray);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.BOOLEAN_COLOR_SPACE);
        }

        // BooleanHandler gets only the array and NullHandler gets nothing, unlike the other new
        // handlers, which also receive the document.
        if (cont == 0) {
	        if (bln) {
	            return new BooleanHandler(pdfArray);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.NULL_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return new NullHandler();
	        }

	    	bln = pdfName.equalsName(PdfKeys.DICTIONARY_COLOR_SPACE);
        }
    	
        if (cont == 0) {
	        if (bln) {
	            return new DictionaryHandler(pdfDocument, pdfArray);
	        }
	        
	        bln = pdfName.equalsName(PdfKeys.DEFAULT_COLOR_SPACE);
        }

        if (bln) {
            return new DefaultHandler(pdfDocument, pdfArray);
        }

        // An array whose first name matches no key is logged in the same way as a non-array value.
        pdfDocument.logEvent(new PdfSecurityException(HandlerFactory.strings[0], HandlerFactory.strings[2] + temp + HandlerFactory.strings[1]));
        return this.getEmptyHandler();
    }
    
    /**
     * Accepts only the stream, object, null and empty keys as bare names; a bare ARRAY_COLOR_SPACE
     * name, for example, is logged and gets the empty handler, since the other kinds are reachable
     * only through the array form.
     */
    public ColorResolver createHandler(final PdfDocument pdfDocument, final PdfName pdfName) {
    	int cont = ColorResolver.flag;
        
    	PdfName tempName = pdfName;

    	if (cont == 0) {
	        if (tempName == null) {
	            return this.getEmptyHandler();
	        }
	
	        tempName = pdfName;
    	}
    	
    	boolean bln = tempName.equalsName(PdfKeys.STREAM_COLOR_SPACE);
    	
        if (cont == 0) {
            if (bln) {
                return this.getStreamHandler(pdfDocument);
            }
            
            bln = pdfName.equalsName(PdfKeys.OBJECT_COLOR_SPACE);
        }
        
        if (cont == 0) {
	        if (bln) {
	            return this.getObjectHandler(pdfDocument);
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.NULL_COLOR_SPACE);
        }

        if (cont == 0) {
	        if (bln) {
	            return new NullHandler();
	        }
	        
	    	bln = pdfName.equalsName(PdfKeys.EMPTY_COLOR_SPACE);
        }

        if (bln) {
            return this.getEmptyHandler();
        }
        
        pdfDocument.logEvent(new PdfSecurityException(HandlerFactory.strings[0], HandlerFactory.strings[2] + pdfName + HandlerFactory.strings[1]));
        return this.getEmptyHandler();
    }
    
    /**
     * Creates the StreamHandler on first use while the flag is zero and returns the cached one
     * afterwards; once it exists, the document argument is ignored.
     */
    private ColorResolver getStreamHandler(final PdfDocument pdfDocument) {
    	int cont = ColorResolver.flag;
    	
    	StreamHandler temp = this.streamHandler;
    	
    	if (cont == 0) {
	        if (temp == null) {
	            this.streamHandler = new StreamHandler(pdfDocument);
	        }
	
	        temp = this.streamHandler;
    	}
    	
        return temp;
    }
    
    /**
     * Same lazy caching as getStreamHandler, for the handler returned on null, unknown or empty
     * color spaces.
     */
    private ColorResolver getEmptyHandler() {
    	int cont = ColorResolver.flag;
        
    	EmptyHandler temp = this.emptyHandler;

    	if (cont == 0) {
	        if (temp == null) {
	            this.emptyHandler = new EmptyHandler();
	        }
	
	        temp = this.emptyHandler;
    	}
    	
        return temp;
    }
    
    /**
     * Same lazy caching; the ObjectHandler keeps the document from its first creation.
     */
    private ColorResolver getObjectHandler(final PdfDocument pdfDocument) {
    	int cont = ColorResolver.flag;
        
    	ObjectHandler temp = this.objectHandler;

    	if (cont == 0) {
	        if (temp == null) {
	            this.objectHandler = new ObjectHandler(pdfDocument);
	        }
	
	        temp = this.objectHandler;
    	}
    	
        return temp;
    }
}
