package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.common.ReferenceTracker;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.action.Action2;
import com.bravavex.jpdf.action.GoToAction;
import com.bravavex.jpdf.objects.field.AppearanceState;
import com.bravavex.jpdf.page.StreamException;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Computes a message digest over the objects of a PDF document.
 */  
public final class ObjectDigester
{
	private final static int			TYPE_NULL = 0;
	private final static int			TYPE_INTEGER = 1;
	private final static int 			TYPE_REAL = 2;
	private final static int			TYPE_BOOLEAN = 3;
	private final static int			TYPE_NAME = 4;
	private final static int			TYPE_STRING = 5;
	private final static int			TYPE_DICTIONARY = 6;
	private final static int			TYPE_ARRAY = 7;
	private final static int			TYPE_STREAM = 8;
	
	private final static PdfName[]		STREAM_DICT_KEYS = { 
		PdfKeys.LENGTH,
		PdfKeys.TYPE, 
		PdfKeys.FILTER, 
		PdfKeys.DECODE_PARMS, 
		PdfKeys.FILE, 
		PdfKeys.FILE_FILTER };
	
	private final static PdfName[]		PAGE_DICT_KEYS =  { 
		PdfKeys.LAST_MODIFIED,
		PdfKeys.BLEED_BOX, 
		PdfKeys.RESOURCES,
		PdfKeys.TRIM_BOX, 
		PdfKeys.ART_BOX, 
		PdfKeys.BOX_COLOR_INFO, 
		PdfKeys.METADATA,
		PdfKeys.GROUP,
		PdfKeys.THUMB, 
		PdfKeys.TYPE,
		PdfKeys.BEADS, 
		PdfKeys.GROUP, 
		PdfKeys.DURATION, 
		PdfKeys.TRANSITION,
		PdfKeys.ADDITIONAL_ACTIONS,
		PdfKeys.PIECE_INFO,
		PdfKeys.STRUCT_PARENTS};
	
	private final static PdfName 		FONT_DICT_KEYS[] = { 
		PdfKeys.SUBTYPE,
		PdfKeys.RESOURCES,
		PdfKeys.TYPE,
		PdfKeys.NAME,
		PdfKeys.METADATA,
		PdfKeys.BASE_FONT,
		PdfKeys.FIRST_CHAR,
		PdfKeys.LAST_CHAR, 
		PdfKeys.WIDTHS,
		PdfKeys.FONT_DESCRIPTOR,
		PdfKeys.ENCODING, 
		PdfKeys.TO_UNICODE, 
		PdfKeys.FONT_BBOX,
		PdfKeys.FONT_MATRIX,
		PdfKeys.CHAR_PROCS,
		PdfKeys.DESCENDANT_FONTS};
	
	
	
	/**
	 * Tracks visited IDs to handle circular references.
	 */
	private ReferenceTracker			visited;

	/**
	 * Digest being computed.
	 */
	private MessageDigest				digest;
	
	/**
	 * Digest mode.
	 */
	private PdfName						mode;
	
	/**
	 * Used in determining if annotations are ignored and which objects are selected.
	 */
	private AppearanceState				context;
	
	/**
	 * Strings messages.
	 */
	private final static String			messages[] = {
		(""), //  0
		(""), //  1
		(""), //  2
		(""), //  3
		(""), //  4
		(""), //  5
		(""), //  6
		(""), //  7
		(""), //  8
		(""), //  9
		(""), // 10
		(""), // 11
		(""), // 12
		(""), // 13
		(""), // 14
		(""), // 15
		(""), // 16
		(""), // 17
		(""), // 18
		(""), // 19
		(""), // 20
		(""), // 21
		(""), // 22
		(""), // 23
		(""), // 24
	};
	
	/**
	 * Constructs a digest for the document.
	 * 
	 * @param type			Selects the digest algorithm.
	 * @param mode			Digest mode.
	 * @param context		Context that selects the annotations and objects to digest.
	 * @throws StreamException
	 */
	public ObjectDigester( PdfName type, PdfName mode, AppearanceState context ) throws StreamException
	{
		visited = new ReferenceTracker();
		this.mode = mode;
		if ( PdfSignature.mode == 0 )
		{
			this.context = context;
			if ( PdfSignature.mode == 0 && type.matches ( PdfKeys.MD5 ) )
			{
				digest = CertificateUtils.createDigest();
				if ( PdfSignature.mode == 0 ){
					return;
				}
			}
		}

		digest = CertificateUtils.createDigestAlternate();
	}
	
	
	/**
	 * Iterates over list of keys and writes any present associated data.
	 * @param keys			keys for a  dictionary.
	 * @param dict			Dictionary holding the entries.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeEntries( PdfName[] keys, PdfDictionary dict ) throws PdfException, IOException
	{
		for ( int i = 0; i < keys.length; i++ )
		{
			PdfObject obj = dict.get( keys[i] );
			if ( obj != null ) {
				writeObject( obj );
			}
		}
	}
	
	
	/**
	 * Writes object bytes to the digest.
	 * 
	 * @param obj			Any PDF object.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeObject( PdfObject obj ) throws PdfException, IOException
	{
		int type = TYPE_NULL;
		boolean isIndirect = PdfSignature.isSignature(obj);

		if ( PdfSignature.mode == 0 )
		{
			if ( isIndirect )
			{
				System.out.println( messages[17] );
				return;
			}
			
			isIndirect = obj.isIndirect();
		}

		if ( PdfSignature.mode == 0 )
		{
			if ( isIndirect )
			{
				IndirectRef ref = obj.getReference();
				
				/*
				 * If we have already visited this object then write a back reference marker and bail
				 */
				type = visited.idOf(ref);
				if ( visited.found )
				{
					System.out.println( messages[14] + ref );
					digest.update( (byte)type );
					writeInt( -1 );
					return;
				}
				
				/*
				 * If we haven't seen the object before then remember it with its type.
				 */
				type = typeOf( obj );
				System.out.println( messages[9] + ref );
				visited.put( ref, type );
			}
			else
			{
				type = typeOf( obj );
			}
		}
		else
		{
			type = isIndirect ? 1 : 0;
		}
		
		/*
		 * Now update the digest with the object type.
		 */
		digest.update( (byte)type );
		switch ( type )
		{
			case TYPE_NULL:
				break;
				
			case TYPE_BOOLEAN:
				PdfBoolean b = (PdfBoolean)obj;
				if ( PdfSignature.mode == 0 )
				{
					if ( b.getValue() )
					{
						System.out.println(messages[10]);
						digest.update( (byte)1 );
					}
					else
					{
						System.out.println(messages[13]);
						digest.update( (byte)0 );
					}
				}
				break;

			case TYPE_INTEGER:
			case TYPE_REAL:
				int number = ((PdfNumber2)obj).intValue();
				System.out.println( messages[15] + number );
				writeInt( number );
				break;
				
			case TYPE_STRING:
				System.out.println( messages[11] + obj );
				byte bytes[] = ((PdfString)obj).getBytes();
				writeInt( bytes.length );
				digest.update( bytes );
				break;
				
			case TYPE_NAME:
				String name = obj.toString();
				System.out.println( messages[12] + name );
				int len = name.length();
				writeInt(len);
				for (int ii = 0; ii < len; ii++)
					digest.update( (byte)name.charAt(ii) );
				break;
				
			case TYPE_ARRAY:
				PdfArray array = (PdfArray)obj;
				int size = array.size();
				System.out.println( messages[19] + size );
				writeInt( size );
				for (int ii = 0; ii < size; ii++)
					writeObject( array.get(ii) );
				break;
				
			case TYPE_DICTIONARY:
				PdfDictionary dict = (PdfDictionary)obj;
				
				/*
				 * In identity mode every dictionary is written generically.
				 */
				if ( PdfSignature.mode == 0 && mode == PdfKeys.IDENTITY )
					writeDictionary(dict);
				else
				{
					/*
					 * FOr each type check if its the requested subtype and dig it further.
					 */
					if ( PdfSignature.mode == 0 )
					{
						if ( dict instanceof com.bravavex.jpdf.action.FormField )
						{
							writeFormField( (com.bravavex.jpdf.action.FormField)dict );
							if( PdfSignature.mode == 0 )
								break;
						}
						
						if ( PdfSignature.mode == 0 && dict instanceof Action2 )
						{
							writeAction( (Action2)dict );
							if( PdfSignature.mode == 0 )
								break;
						}
						
						if( PdfSignature.mode == 0 && dict instanceof PdfPage)
						{
							writePageNode( (PdfPage)dict );
							if( PdfSignature.mode == 0 )
								break;
						}

						if( PdfSignature.mode == 0 && dict instanceof PdfAnnotationBase)
						{
							writeAnnotation( (PdfAnnotationBase)dict );
				        	if( PdfSignature.mode == 0 )
				        		break;
						}
						
						if( PdfSignature.mode == 0 && dict instanceof FormField)
						{
							writeField( (FormField)dict );
				        	if( PdfSignature.mode == 0 )
				        		break;
						}
						
						/*
						 * Otherwise just dig it if it is not a type we are interested in.
						 */
						writeDictionary(dict);
						break;
					}
				
					writeDictionary( dict );
				}
				break;
				
			case TYPE_STREAM:
			{
				System.out.println( messages[18] );
				PdfStream2 stream = (PdfStream2)obj;
				
				writeInt( stream.size() );
				
				/*
				 * Write the selected stream dictionary entries.
				 */
				for ( int ii = 0; ii < STREAM_DICT_KEYS.length; ii++ )
				{
					PdfName key = STREAM_DICT_KEYS[ii];
					PdfObject value = stream.get( key );
					if( PdfSignature.mode == 0 ) {
						if ( value != null ) {
							writeObject( key );
							writeObject( value );
						}
					}
					else  {
						writeObject( value );
					}
				}
				
				/*
				 * Finally write the stream bytes.
				 */
				ByteBuffer2 buff = stream.getData();
				int streamSize = buff.size();
				writeInt( streamSize );
				for ( int ii = 0; ii < streamSize; ii++ )
					digest.update( buff.byteAt(ii) );
				break;
			}
				
			default:
				throw new PdfException(messages[16]);
		}
	}
	

	/**
	 * Digests the document based on the requested mode.
	 * 
	 * @param root			The top of the document.
	 * @return				The computed message digest.
	 * @throws PdfException
	 * @throws IOException
	 */
	public byte[] digest(PdfObject root) throws PdfException, IOException
	{
		if( PdfSignature.mode == 0 && mode == PdfKeys.DOC_MDP )
		{
			writeDocument( root.getDocument() );
			if( PdfSignature.mode == 0 )
				return digest.digest();
		}
		
		if( PdfSignature.mode == 0 && mode == PdfKeys.FIELD_MDP )
		{
			writeDocument( root.getDocument() );
			writePage( root.getDocument() );
			if( PdfSignature.mode == 0 )
				return digest.digest();
		}
		
		if( PdfSignature.mode == 0 && mode == PdfKeys.IDENTITY )
		{
			writeObject( root );
			if( PdfSignature.mode == 0 )
				return digest.digest();
		}
		
		
		throw new PdfException( messages[6] + mode );
	}

	
	/**
	 * Finds the PDF type of any PDF object.
	 * 
	 * @param obj			Object encountered during walk of the document.
	 * @return				Constant indicating the type.
	 * @throws PdfException
	 */
	private int typeOf( PdfObject obj ) throws PdfException
	{
		boolean type = PdfNull.isNull(obj);
		if( PdfSignature.mode == 0 ) {
			if ( type ){
				return TYPE_NULL;
			}
			
			type = PdfNumber2.isNumber(obj);
		}

		if( PdfSignature.mode == 0 )  {
			if ( type ){
				return ((PdfNumber2)obj).isInteger() ? TYPE_INTEGER : TYPE_REAL;
			}
			
			type = PdfBoolean.isBooleanObject(obj);
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( type )
				return TYPE_BOOLEAN;
			
			type = PdfName.isName(obj);
		}

		if( PdfSignature.mode == 0 )  {
			if ( type )
				return TYPE_NAME;
			
			type = PdfString.isString(obj);
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( type )
				return TYPE_STRING;
			
			type = PdfStream2.isStream(obj);
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( type )
				return TYPE_STREAM;
			
			type = PdfDictionary.isDictionary(obj);
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( type )
				return TYPE_DICTIONARY;
			
			type = PdfArray.isArray(obj);
		}
		
		if( PdfSignature.mode == 0 )  {
			if( !type )
				throw new PdfException( messages[1] );
		}
		
		return TYPE_ARRAY;
	}
	
	
	/**
	 * Handler for writing a form action.
	 * 
	 * @param field				Form action.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeFormField( com.bravavex.jpdf.action.FormField field ) throws PdfException, IOException
	{
		System.out.println( messages[24] );
		writeInt( field.size() );
		if( PdfSignature.mode == 0 ){
			if( field.get(PdfKeys.JS) != null )
				throw new PdfException( messages[23] );
			
			writeEntries( FONT_DICT_KEYS, field );
		}
	}
	
	
	/**
	 * Handler for writing an action.
	 * 
	 * @param action			Action.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeAction( Action2 action ) throws PdfException, IOException
	{
		writeInt( action.size() );
		System.out.println( messages[2] );
		writeEntries( PAGE_DICT_KEYS, action );
	}
	
	
	/**
	 * Handler for writing an annotation.
	 * 
	 * @param annot			Annotation.
	 */
	private void writeAnnotation( PdfAnnotationBase annot )
	{
		writeInt( annot.size() );
		System.out.println( messages[0] );
	}
	
	
	/**
	 * Handles writing the annotations of a page.
	 * 
	 * @param page						Page holding the annotations.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writePages( PdfPage page ) throws PdfException, IOException
	{
		if( PdfSignature.mode == 0 )  {
			if ( mode == PdfKeys.DOC_MDP && context != null && context.getMode() == 3 ){
				return;
			}
		}
		
		PdfArray annots = page.getAnnotations();
		
		for (int i = 0; i < annots.size(); i++ )
		{
			PdfAnnotationBase annot = (PdfAnnotationBase)annots.get(i);
			if( PdfSignature.mode == 0  )  {
				
				/*
				 * Write top form field
				 */
				if ( annot instanceof FormField )
				{
					writeField( (FormField)annot );
				}
				else{
					writeAnnotation( annot );
				}
			}
			         
        	if( PdfSignature.mode != 0 )
        		writeAnnotation( annot );
		}
	}
	
	
	/**
	 * Handler for writing a general dictionary.
	 * @param dict
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeDictionary( PdfDictionary dict ) throws PdfException, IOException
	{
		System.out.println( messages[21] + dict.size());
		ArrayList keys = new ArrayList<PdfName>(dict.size());
		Iterator i = dict.keyIterator();
		while (i.hasNext())
		{
			Object key = i.next();
			if ( !key.equals(PdfKeys.PARENT) ) {
				keys.add(key);
			}
		}
		
		
		writeInt( keys.size() );
		Collections.sort(keys);
		for (int ii = 0; ii < keys.size(); ii++ )
		{
			PdfName key = (PdfName)keys.get(ii);
			PdfObject obj = dict.get(key);
			System.out.println( messages[22] + key + "" + obj + "" );
			if( PdfSignature.mode == 0 ) {
				if( key != PdfKeys.PARENT ) {
					writeObject(key);
					writeObject(obj);
				}
			}
			else  {
				writeObject(obj);
			}
		}
	}
	
	
	/**
	 * Main handler for writing a document.
	 * 
	 * @param file					The PDF document.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeDocument( PdfDocument file ) throws PdfException, IOException
	{
		System.out.println(messages[3]);
		
		/*
		 * Digest any actions associated with the document.
		 */
		PdfPageTree pt = file.getParser().getResources();
		
		PdfObject obj = pt.getOpenAction();
		if( PdfSignature.mode == 0 ) {
			if ( obj != null )
				writeAction( (Action2)obj );
			
			obj = pt.getPageLayout();
		}

		if( PdfSignature.mode == 0 ) {
			if ( obj != null )
				writeObject( obj );
			
			obj = pt.getPageMode();
		}

		if( PdfSignature.mode == 0 )  {
			if ( obj != null )
			{
		        System.out.println(messages[5] + obj);
				writeObject( obj );
		    }
		}
		
		PdfResourcesDict resources = file.getDocumentInfo();
		
		PdfString string = resources.getProperties();
		if( PdfSignature.mode == 0 )  {
			if ( string != null )
			{
		        System.out.println(messages[4]);
				writeObject( string );
		    }
			
			string = resources.getFontRef();
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( string != null )
			{
				writeObject( string );
		    }
			
			string = resources.getExtGState();
		}
		
		if( PdfSignature.mode == 0 )  {
			if ( string != null )
			{
				writeObject( string );
		    }
			
			string = resources.getShading();
		}
		if ( string != null )
		{
			writeObject( string );
		}
		
		
		/*
		 * Write all the pages.
		 */
		int size = file.getNumberOfPages();
		for (int page = 1; page <= size; page++ )
		{
			PdfPage pd = file.getPageTree(true).getPage(page );
			
			/*
			 * Write the document page.
			 */
			writePageNode( pd );
		}
	}
	
	
	/**
	 * Handler for writing the document objects selected by the context.
	 * 
	 * @param page						Document holding the selected objects.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writePage( PdfDocument page ) throws PdfException, IOException
	{
		if( PdfSignature.mode == 0 )  {
			if ( context == null )
				throw new PdfException( messages[7] );
			
			if ( context.getSubtype() != PdfKeys.INCLUDE )
				return;
		}
		
		/*
		 * Write those keys selected by the context.
		 */
		PdfArray keys = context.getKeys();
		for (int ii = 0; ii < keys.size(); ii++ )
		{
			String key = keys.get(ii).toString();
			writeObject( page.getMetadata(true).getFieldByName(key) );
		}
	}
	
	
	/**
	 * Handler for writing a field.
	 * 
	 * @param field				Field.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writeField( FormField field ) throws PdfException, IOException
	{
		writeInt( field.size() );
		System.out.println( messages[20] );
		
		PdfString string = field.getTitle();
		if ( string != null )
		{
			writeObject( string );
		}
		
		PdfObject obj = field.getValue();
		if( PdfSignature.mode == 0 )  {
			if ( obj != null )
			{
				writeObject( obj );
			}
			
			obj = field.getDefaultValue();
		}

		if( PdfSignature.mode == 0 )  {
			if ( obj != null )
			{
				writeObject( obj );
			}
			
			obj = field.getInheritable(PdfKeys.FIELD_FLAGS);
		}

		if ( obj != null )
		{
			writeObject( obj );
		}
		
		/*
		 * Now write the associated actions.
		 */
		GoToAction action = field.getGoTo();
		if( PdfSignature.mode == 0 ) {
			if ( action != null ){
				writeFormField( (com.bravavex.jpdf.action.FormField)(Object)action );
			}
			
			action = field.getAction();    
		}
				
		if( action != null ) {
			writeAction( (Action2)action );
		}
		
		obj = field.getOptionArray();
		
		if( PdfSignature.mode == 0 )  {
			if ( obj != null )
			{
				writeObject( obj );
			}
			
			obj = field.get(PdfKeys.TOP_INDEX);
		}
		
		if( PdfSignature.mode == 0 ) {	
			if ( obj != null )
			{
				writeObject( obj );
			}
			
			obj = field.get(PdfKeys.INDICES);
		}
		
		if (obj != null )
		{
			writeObject( obj );
		}
	}
	
	
	/**
	 * Handler for writing a page's contents and annotations.
	 * 
	 * @param page				Page.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writePageContents( PdfPage page ) throws PdfException, IOException
	{
		writeInt( page.size() );
		
		PdfObject obj = page.getContents();
		if( PdfSignature.mode == 0 )  {
			if ( obj != null )
				writeObject( obj );
			
			writePages( page );
		}
	}
	
	
	/**
	 * Handler for writing a page.
	 * 
	 * @param page				Page.
	 * @throws PdfException
	 * @throws IOException
	 */
	private void writePageNode( PdfPage page ) throws PdfException, IOException
	{
		writeInt( page.size() );
		System.out.println( messages[8] );
		
		PdfRectangle mbox = page.getMediaBox();
		if( PdfSignature.mode == 0 ) {
			if ( mbox != null )
				writeObject( mbox );
			
			mbox = page.getCropBox();
	    }
		
		if ( mbox != null )
			writeObject( mbox );
		
		/*
		 * Write the page resources.
		 */
		PdfObject obj = page.getResources();
		if( PdfSignature.mode == 0 ) {
			if ( obj != null )
				writeObject( obj );
			
			obj = page.getContents();
        }
		
		if ( obj != null )
			writeObject( obj );
		
		/*
		 * Write the rotation of the page.
		 */
		PdfNumber2 rot = (PdfNumber2)page.get(PdfKeys.ROTATE);
		if ( rot != null )
			writeObject( rot );
		
		Action2 action = page.getAction();
		if( PdfSignature.mode == 0 ) {
			if ( action != null )
				writeAction( (Action2)action );
			
			writePages( page );
		}
	}
	
	
	/**
	 * Writes a 4-byte integer.
	 * @param value				Integer value to write.
	 */
	private void writeInt( int value )
	{
		digest.update( (byte)((value >> 24) & 0xff) );
		digest.update( (byte)((value >> 16) & 0xff) );
		digest.update( (byte)((value >> 8) & 0xff) );
		digest.update( (byte)(value & 0xff) );
	}
}
