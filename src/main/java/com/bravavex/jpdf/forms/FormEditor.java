/*
 * Edits a PDF document's form fields and page tree through the document held by BaseEditor. Fields
 * are looked up by name in a FieldTree that is kept behind a soft reference; every method that
 * changes fields clears that reference so the next lookup rebuilds it. removeField paints each
 * widget's normal appearance into its page's content and then either drops only the painted
 * widgets or hands over to flattenField, which unlinks the field from page annotations and the
 * field hierarchy. Text extraction walks content-stream operators and decodes shown strings with
 * the current font's encoding. Most mutating entry points first test a flag of the document's
 * crypto capabilities and throw otherwise.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.content.BeginBlockOp;
import com.bravavex.jpdf.content.ClosePathOperator2;
import com.bravavex.jpdf.content.DoubleQuoteOperator;
import com.bravavex.jpdf.content.ImageDrawOp;
import com.bravavex.jpdf.content.IntStateOperator;
import com.bravavex.jpdf.content.LineJoinOp;
import com.bravavex.jpdf.content.LineWidthOperator;
import com.bravavex.jpdf.content.NextLineShowOp;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.content.SetFontOperator;
import com.bravavex.jpdf.content.ShowArrayOp;
import com.bravavex.jpdf.content.ShowTextBase;
import com.bravavex.jpdf.content.TextShowOp;
import com.bravavex.jpdf.content.TransformOperator;
import com.bravavex.jpdf.api.PdfGraphics2D;
import com.bravavex.jpdf.image.ImageRef;
import com.bravavex.jpdf.objects.image.ImageResource;
import com.bravavex.jpdf.layout.PageSpace;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.jpdf.q.i.cmap.IdentityCMap;
import com.bravavex.jpdf.objects.fields.FieldData;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.pages.PdfPageTreeReader;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.field.appearance.AppearanceBase;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.PdfHighlightAnnotation;
import com.bravavex.jpdf.field.appearance.PdfLinkAnnotation;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.field.appearance.WidgetFactory;
import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.util.StringUtil;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class FormEditor extends BaseEditor
{
	/**
	 * Holds the FieldTree built by getFieldTree. The collector may clear it under memory pressure,
	 * and setting it to null forces the next lookup to build a fresh tree that reflects edits.
	 */
	private SoftReference cache = null;
	/**
	 * Filled lazily by getAdapter on its first call and shared by all instances.
	 */
	static Class cachedClass;
	public static final String typeName;

	public static final int MODE_ON = 1;
	public static final int MODE_OFF = 0;

	public static final int MODE_TWO = 2;

	/**
	 * Message table read by index throughout the class; each entry is decoded once by the static
	 * block below.
	 */
	private static final String[] strings;

	static
	{
		typeName = decode( "");

		strings = new String[]
		{
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( "")
		};
	}

	// strings are stored XOR-encoded with a five-value rolling key
	private static String decode( String encoded)
	{
		// Each character is XORed with a key chosen by its position modulo 5, so index 7 uses the
		// same key as index 2. Because XOR undoes itself, applying the same routine to its output
		// returns the input. The result is interned, so equal decoded messages share one String
		// instance.
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++)
		{
			int key;
			switch ( i % 5)
			{
				case 0: key = 82; break;
				case 1: key = 86; break;
				case 2: key = 77; break;
				case 3: key = 122; break;
				default: key = 116; break;
			}
			chars[i] = (char) ( chars[i] ^ key);
		}
		return new String( chars).intern();
	}

	/**
	 * Package-private, so instances are created only from within this package.
	 */
	FormEditor( PdfDocument _document )
	{
		super( _document );
	}

	private boolean sameObject( PdfObject o1, PdfObject o2 )
	{
		// When both objects exist they are equal if their indirect references match. Otherwise
		// identity decides, so two nulls count as equal and a null never equals a non-null object.
		if ( ( o1 != null) && ( o2 != null)) { return o1.getReference().equals( o2.getReference()); }
		return o1 == o2;
	}

	private void swapFormValue( FieldData data, PdfName name, PdfName aName ) throws PdfException, IOException
	{
		// A null result means this appearance kind has no state entries, so there is nothing to
		// rename.
		PdfName opts[] = data.getStateNames( name);
		if ( opts == null) { return ;}
		if ( opts.length != 2) { throw new PdfException( strings[1]+opts.length); }
		// Picks the state that is not the off state. For [Off, Yes], opts[0] matches off, so index
		// 1 (Yes) is chosen. For [Yes, Off], index 0 is chosen. If neither state is off, index 0
		// is used.
		boolean aNameIsOn = PdfKeys.OFF_STATE.matches( opts[0]);
		PdfStream2 a1 = data.getAppearance( name, opts[aNameIsOn ? 1 : 0]);

		// The stream is read before its entry is cleared. Because the clear happens before the new
		// entry is stored, the stream survives even when aName equals the old state name.
		data.setAppearance( name, opts[aNameIsOn ? 1 : 0], null);
		data.setAppearance( name, aName, a1);
	}

	private PdfString toTextObject( String s)
	{
		// Entry 33 of the table and then every line feed become carriage returns, so stored text
		// uses CR as its line break.
		s = StringUtil.replaceAll( s,strings[33],"\r");
		s = s.replace( '\n', '\r');
		return new PdfString( s);
	}

	public void drawImage( int mainPageNum, ImageRef imageReference, AffineTransform at) throws IOException, PdfException
	{
		// Pages are fetched by number through getPageTree(true). The graphics object is disposed
		// straight after the single draw.
		PdfGraphics2D pg = getDocument().getPageTree( true).getPage( mainPageNum).createGraphics( true);
		pg.drawImage( imageReference.getImage(), at, null); pg.dispose();
	}

	public void flattenField( String fieldName) throws PdfFormatException, PdfException, IOException
	{
		// Both capability flags must hold before anything is changed.
		if ( ! document.getCryptoCapabilities().isDashed()) { throw new PdfException( strings[9] );}
		if ( ! document.getCryptoCapabilities().isHidden()) { throw new PdfException( strings[8] );}
		FormField field = getFieldByName( fieldName );
		// Holds the field's kids, or the field itself when it has no kids.
		ArrayList widgets = collectWidgets( field );

		// drop the field's widget annotations from every page
		for ( PdfPage pa = field.getDocument().getPageTree( true).getPage( 1); pa != null; pa = pa.next())
		{
			PdfArray a = pa.getAnnotations();
			if ( a == null) { continue; }
			for ( int i = 0; i < a.size(); i++)
			{
				// Each annotation is compared with every widget. On a match, the entry is removed
				// and i is stepped back so that the element shifted into slot i is examined next.
				PdfAnnotationBase obj = (PdfAnnotationBase) a.getTyped( i, Codes.ANNOTATION);
				for ( int count = widgets.size() - 1; count >= 0; count--)
				{
					FormField obj2 = (FormField) widgets.get( count);
					if ( obj.refersTo( obj2))
					{
						a.remove( i);
						i--;
					}
				}
			}
			// A page left with no annotations gets null stored under its Annots key instead of an
			// empty array.
			if ( a.size() == 0) { pa.put( PdfKeys.ANNOTS, (PdfArray)null); }
		}

		// unlink the field from its parent, going up while parents are left without kids
		FormField kid = field;
		FormField parent = field.getParent();
		AnnotationList formRoot = document.getParser().getResources().getFields();
		AnnotationList fieldList = formRoot;
		boolean climb = true;
		while ( climb && ( parent != null))
		{
			PdfArray kids = parent.getKids();
			int i;
			// Removes every occurrence of the kid's reference, so a duplicated entry goes too, and
			// deletes the kid object each time.
			while ( ( i = kids.indexOf( kid.getReference())) >= 0)
			{
				kids.remove( i);
				document.removeObject( kid);
			}
			// Example: field C under B under A, where B holds only C and A holds B and D. C leaves
			// B, B is now empty, so B becomes the kid and leaves A. A still holds D, so the climb
			// stops.
			if ( kids.size() == 0)
			{
				kid = parent;
				parent = kid.getParent();
				// A parent without its own parent is a root field, so it is taken out of the
				// form's field list.
				if ( parent == null) { fieldList.removeField( kid); }
			} else { climb = false; }
		}

		PdfArray fields = fieldList.getFields();
		fieldList.removeField( field);
		// Once no root fields remain, the Fields entry itself is dropped from the form root.
		if ( fields.size() == 0) { formRoot.remove( PdfKeys.FIELDS); }
		for ( int count = widgets.size() - 1; count >= 0; count--)
		{
			FormField check = (FormField) widgets.get( count);
			document.removeObject( check);
		}
		document.removeObject( field);
		// The field tree no longer matches the document, so the cache is cleared.
		this.cache = null;
	}

	public String getText() throws PdfException, IOException
	{
		// Requires the isBold capability. Page texts are joined from page 1 along next() links
		// with no separator between pages.
		if ( ! document.getCryptoCapabilities().isBold() )
		{ throw new PdfException( strings[32] );}

		StringBuffer sb = new StringBuffer();
		PdfPage p = document.getPageTree( true).getPage( 1);
		while ( p != null)
		{ sb.append( getPageTextFor( p));  p = p.next();}

		return sb.toString();
	}

	public String getPageText( int pageNum) throws PdfException, IOException
	{
		// The capability check happens inside getPageTextFor.
		PdfPage p = document.getPageTree( true ).getPage( pageNum);
		return getPageTextFor( p);
	}

	public String getPageTextFor( PdfPage page) throws PdfException, IOException
	{
		if ( ! document.getCryptoCapabilities().isBold() )
		{ throw new PdfException( strings[32] );}

		ObjectReader or = page.getContentReader();
		// Identity transform and fresh options: only the graphics state that text operators change
		// matters here.
		RenderContext context = new RenderContext( page, null,
			new AffineTransform(),
			new RenderOptions( false) );
		return extractText( or, context);
	}

	private String extractText( ObjectReader or, RenderContext context) throws PdfException, IOException
	{
		StringBuffer sb = new StringBuffer();
		PdfBaseObject obj;
		while ( ( obj = or.nextObject()) != null)
		{
			// Image-draw operators whose XObject exists are read recursively with the same
			// context, so the font state carries into and out of that nested content.
			if ( obj instanceof ImageDrawOp)
			{
				PdfStream2 xObject = ((ImageDrawOp)obj).getXObject();
				if ( xObject != null) { sb.append( extractText( ((PdfPage2) xObject).createReader(), context)); }
			} else if ( obj instanceof SetFontOperator)
			{
				((SetFontOperator)obj).writeTrailer( context);
			} else if ( obj instanceof TextShowOp)
			{
				ShowTextBase o = (TextShowOp)obj;
				// Each string operator decodes its bytes through the current font's encoding. No
				// spaces or line breaks are added between operators.
				CodeMapper encoder = getEncoding( context);
				sb.append( (Object) o.getString().decode( encoder).toText());
			} else if ( obj instanceof ShowArrayOp)
			{
				PdfArray array = ((ShowArrayOp)obj).getArray();
				CodeMapper encoder = getEncoding( context);
				// Only string elements are decoded; numeric spacing entries in the array
				// contribute no characters.
				for ( int i = 0; i < array.size(); i++)
				{
					PdfObject obj2 = array.get( i);
					if ( obj2 instanceof PdfString)
					{
						sb.append( (Object) ((PdfString) obj2).decode( encoder).toText());
					}
				}
			} else if ( obj instanceof NextLineShowOp)
			{
				ShowTextBase o = (NextLineShowOp) obj;
				CodeMapper encoder = getEncoding( context);
				sb.append( (Object) o.getString().decode( encoder).toText());
			} else if ( obj instanceof DoubleQuoteOperator)
			{
				ShowTextBase o = (DoubleQuoteOperator) obj;
				CodeMapper encoder = getEncoding( context);
				sb.append( (Object) o.getString().decode( encoder).toText());
			}
		}
		or.close();
		return sb.toString();
	}

	public boolean removeField( String fieldName) throws PdfFormatException, PdfException, IOException
	{
		// Two capability checks come first, then signature fields are rejected outright.
		if ( ! document.getCryptoCapabilities().isDashed()) { throw new PdfException( strings[16] ); }
		if ( ! document.getCryptoCapabilities().isHidden()) { throw new PdfException( strings[18] ); }
		FormField field = getFieldByName( fieldName);

		if ( field instanceof SignatureWidget) { throw new PdfException( strings[13]+fieldName+strings[15]);}
		// A locked field is logged and reported as not removed, and the document is left
		// unchanged.
		if ( field.isLocked())
		{
			document.logEvent( new PdfSecurityException( strings[17], strings[19]+fieldName+strings[14]) );
			return false;
		}

		ArrayList widgets = collectWidgets( field);
		boolean keepsWidgets = false;
		Iterator widgetIterator = widgets.iterator();
		while ( widgetIterator.hasNext())
		{
			FormField aWidget = (FormField)widgetIterator.next();
			// Non-removable widgets are logged and left out of the work list. keepsWidgets later
			// stops the field itself from being deleted.
			if ( ! aWidget.isRemovable())
			{
				document.logEvent( new PdfSecurityException( strings[17], strings[13] + fieldName + strings[12] ) );
				widgetIterator.remove();
				keepsWidgets = true;
			}
		}
		// When no widget can be removed, false is returned before any page is touched.
		if ( widgets.size() == 0) { return false; }

		// paint the normal appearance of every widget into its page content and drop the widget from the page
		for ( PdfPage rPage = document.getPageTree( true).getPage( 1); rPage != null; rPage = rPage.next())
		{
			PdfArray indirectAnnotList = rPage.getAnnotations();
			if ( indirectAnnotList == null) { continue; }
			// Runs backwards so removing entry i does not shift entries still to be visited.
			for ( int i = indirectAnnotList.size() - 1; i >= 0; i--)
			{
				PdfAnnotationBase aAnnot = (PdfAnnotationBase) indirectAnnotList.getTyped( i, Codes.ANNOTATION );
				for ( int w = widgets.size() - 1; w >= 0; w--)
				{
					FormField aWidget = (FormField)widgets.get( w);
					if ( ! aAnnot.refersTo( aWidget)) { continue; }

					FieldData baseData = aWidget.getFieldData();
					PdfStream2 appearance = baseData == null ? null : baseData.getAppearance( FieldData.NORMAL_APPEARANCE, (PdfName)null);
					// Without a normal appearance the widget must generate one first. If it
					// cannot, removal stops with false.
					if ( appearance == null)
					{
						if ( ! aWidget.canGenerateAppearance())
						{
							document.logEvent( new PdfSecurityException( strings[17], strings[19]+fieldName+strings[14]) );
							return false;
						}
						aWidget.generateAppearance();

						FieldData generated = aWidget.getFieldData();
						appearance = generated == null ? null : generated.getAppearance( FieldData.NORMAL_APPEARANCE, (PdfName)null);
					}

					// Merges the appearance's resources into the page's. A non-null result lists
					// renamed names: row 0 holds the old names and row 1 the matching new ones.
					PdfName nameMap[][] = rPage.getResources().mergeResources( ((PdfPage2) appearance).getResources());

					ContentStreamWriter writer = rPage.getContentWriter();
					PdfRectangle bBox = aWidget.getRectangle();
					// Opens a block that the ClosePathOperator2 written after the appearance
					// closes, and resets state and line settings to zero before the appearance is
					// drawn.
					writer.writeObject( new BeginBlockOp() );
					writer.writeObject( new IntStateOperator( 0) );
					writer.writeObject( new LineJoinOp( 0));
					writer.writeObject( new LineWidthOperator( 0.0F));
					// Shifts the origin to the widget rectangle's lower-left corner. For a
					// rectangle with left 100 and bottom 200, appearance point (0,0) lands at page
					// point (100,200).
					writer.writeObject( new TransformOperator( AffineTransform.getTranslateInstance( bBox.getLeft(), bBox.getBottom())));

					ObjectReader pReader = ((PdfPage2) appearance).createReader();
					PdfBaseObject obj;
					if ( nameMap == null)
					{
						// With no renames, the operators are copied as they are.
						while ( ( obj = pReader.nextObject()) != null) { writer.writeObject( obj); }
					} else
					{
						StringBuffer sb = new StringBuffer( 200);
						while ( ( obj = pReader.nextObject()) != null) { sb.append( obj.toString()).append( ' '); }
						String text = sb.toString();
						for ( int closeX2 = nameMap[0].length-1; closeX2 >= 0; closeX2--)
						{
							// Renamed resources are patched by text replacement. If F1 was merged
							// as F2, each occurrence of F1 in the serialized appearance becomes F2
							// before the line is written.
							text = StringUtil.replaceAll( text, nameMap[0][closeX2].toString(), nameMap[1][closeX2].toString());
						}
						writer.writeLine( text);
					}
					pReader.close();

					writer.writeObject( new ClosePathOperator2() );
					writer.close();
					// Once painted, the widget's annotation leaves the page.
					indirectAnnotList.remove( i);
				}
			}
		}

		// the widgets that are not removable stay with the field: only the painted ones leave it
		if ( keepsWidgets)
		{
			// Only the painted widgets leave the field's Kids and the document; the field keeps
			// its other widgets and remains in the form.
			PdfArray kids = field.getKids();
			for ( int w = widgets.size() - 1; w >= 0; w--)
			{
				FormField aWidget = (FormField)widgets.get( w);
				kids.remove( aWidget.getReference());
				document.removeObject( aWidget);
			}
			this.cache = null;
			return true;
		}
		// With every widget painted, flattenField removes the field completely. It runs its own
		// capability checks again and collects the widgets afresh.
		flattenField( fieldName);
		return true;
	}

	private ArrayList collectWidgets( FormField field) throws PdfException, IOException
	{
		ArrayList widgets = new ArrayList();

		PdfArray array = field.getKids();
		if ( array != null)
		{
			// Kids are added in reverse, so callers that loop from the last index down to 0 see
			// them in their original order.
			for ( int i = array.size() - 1; i >= 0; i--)
			{
				widgets.add( array.get( i));
			}
		}
		// A field with no kids, or an empty Kids array, acts as its own single widget.
		if ( widgets.size() == 0) { widgets.add( field);}

		return widgets;
	}

	private CodeMapper getEncoding( RenderContext contextIn)
		throws PdfException, IOException
	{
		// Expects a font already selected by a preceding set-font operator. An explicit encoding
		// wins; otherwise symbolic fonts use the identity map and others use the font's own
		// encoding.
		CodeMapper encoding = contextIn.graphicsState.font.getExplicitEncoding();
		if ( encoding == null)
		{
			FontProgram program = contextIn.graphicsState.font;
			if ( program.isSymbolic())
			{
				encoding = IdentityCMap.getInstance();
			} else { encoding = contextIn.graphicsState.font.getEncoding(); }
		}
		return encoding;
	}

	public FormField getFieldByName( String aName) throws PdfFormatException, PdfException, IOException
	{
		FieldTree acro = getFieldTree();
		// Goes through the cached tree, so a stale cache would give stale results. Mutators clear
		// it to prevent that.
		FormField ff = acro.findField( aName );
		return ff;
	}

	public String getFieldProperty( FormField field, int propId) throws PdfException, IOException
	{
		// A null field and a field that is not a highlight annotation get the same message.
		if ( field == null ) { throw new PdfException( strings[11]);}
		if ( ! PdfHighlightAnnotation.isHighlightAnnotation( field) ) { throw new PdfException( strings[11] ); }
		AppearanceCharacteristics holder = field.getValueHolder();

		// A missing holder returns null before propId is checked, so an invalid id does not throw
		// in that case.
		if ( holder == null) { return null;}
		switch ( propId)
		{
			// Ids 0, 1 and 2 map to the holder's first, second and third values; any other id
			// throws.
			case 0: return holder.getFirstValue();

			case 1: return holder.getSecondValue();

			case 2: return holder.getThirdValue();

			default: throw new PdfException( strings[10]);
		}
	}

	public FieldTree getFieldTree() throws PdfException, IOException
	{
		// The cached tree is reused while the soft reference still holds it; otherwise a new tree
		// is built and cached.
		if ( cache != null)
		{
			FieldTree acro = (FieldTree)cache.get();
			if ( acro != null) { return acro;}
		}

		FieldTree acro = new FieldTree( document );
		cache = new SoftReference( acro);
		return acro;
	}

	public PdfDictionary getFontResource( String fieldName) throws IOException, PdfException
	{
		// A new accessor is made on each call. A missing entry throws, so this method never
		// returns null.
		PdfDictionary resource = newFieldAccessor().getValueFor( fieldName);
		if ( resource == null) { throw new PdfException( strings[21] + fieldName); }
		return resource;
	}

	public FieldAccessor newFieldAccessor() throws IOException, PdfException
	{
		return new FieldAccessor( document);
	}

	public FieldAccessor getPageAccessor( int pageIndexNum) throws IOException, PdfException
	{
		PdfPage page = getDocument().getPageTree( true).getPage( pageIndexNum);
		// The accessor is scoped to one page rather than the whole document.
		return new FieldAccessor( page);
	}

	public String getTypeName() { return typeName;}

	public PageSpace getPageSpace() throws IOException, PdfException
	{
		AnnotationList fieldRoot = getDocument().getParser().getResources().getFields();
		if ( fieldRoot.hasPageSpaceData() )
		{
			// Returns null when the field root carries no page-space data.
			return PdfPageTreeReader.getInstance().read( fieldRoot.getPageSpaceData());
		}
		return null;
	}

	public FieldFactory getAdapter( Class adapterInterface)
	{
		// The class named by entry 7 is loaded once. The factory singleton is returned for that
		// class or any subtype of it, and null otherwise.
		if ( cachedClass == null) { cachedClass = loadClass( strings[7]); }

		return cachedClass.isAssignableFrom( adapterInterface) ? WidgetFactory.getInstance() : (FieldFactory)null;
	}

	public boolean hasFields() throws PdfException, IOException
	{
		// Building the tree here also fills the cache used by later lookups.
		int s = getFieldTree().size();
		return s != 0;
	}

	public void resetPageEntry( int pageNum) throws PdfException, IOException
	{
		// Requires the isClosed capability.
		if ( ! document.getCryptoCapabilities().isClosed()) { throw new PdfException( strings[22] );}

		PdfPage page = getDocument().getPageTree( true).getPage( pageNum);

		// remove from parent
		PdfPageLink aPage = page.getParentNode();
		// Detaches the page from its parent's Kids and lowers that node's count by one. The page
		// object is not deleted, so movePage can insert it again.
		PdfArray kids = aPage.getKids();
		int pIndex = kids.indexOf( page.getReference());
		kids.remove( pIndex );
		aPage.adjustCount( -1);
	}

	public FormField validateFieldNames( String[] names, String[] fieldValues, String normal, String rollover, String mouseDown)
		throws PdfFormatException, PdfException, IOException
	{
		FormField[] widgets = new FormField[names.length];

		for ( int index=names.length-1; index >= 0; index--)
		{
			// Fields flagged on are rejected before any change is made.
			widgets[index] = getFieldByName( names[index]);
			if ( widgets[index] instanceof AppearanceBase)
			{
				AppearanceBase appearance = (AppearanceBase )widgets[index];
				if ( appearance.isOn()) { throw new PdfException( strings[23]); }
			}
		}

		// The first field decides the kind: it must be a check box or a radio button.
		if ( ! CheckBoxAppearance.isCheckBox( widgets[0]) && ! RadioButtonAppearance.isRadioButton( widgets[0]))
		{ throw new PdfException( strings[31]+names[0]); }

		// Every other field must share the first field's parent (compared by reference) and sit at
		// the same level.
		for ( int ptr = widgets.length-1; ptr > 0; ptr--)
		{
			boolean sameField = sameObject( widgets[0].getParent(), widgets[ptr].getParent());
			if ( ! sameField) { throw new PdfException( strings[27]+names[0]+strings[26]+names[1]); }

			int aLev = widgets[0].getLevel();
			int bLev = widgets[ptr].getLevel();
			if ( aLev != bLev) { throw new PdfException( strings[30]+names[0]+strings[26]+names[1]); }
		}

		for ( int i = fieldValues.length; --i >= 0;)
		{
			// Values must be non-blank and distinct ignoring case. For ["Yes", "yes"], i=1 finds a
			// match at j=0 and throws.
			if ( ( fieldValues[i] == null) || ( fieldValues[i].trim().length() == 0)) { throw new PdfException( strings[29]+i); }
			for ( int j = i-1; j >= 0; j--)
			{
				if ( fieldValues[j].equalsIgnoreCase( fieldValues[i]))
				{ throw new PdfException( strings[28]+fieldValues[i]+strings[25]+i+strings[24]+j); }
			}
		}

		// fieldValues is read by widget index, so it needs at least as many entries as names.
		for ( int i = 0; i < widgets.length; i++)
		{
			FieldData aData = widgets[i].getFieldData();

			// Each appearance kind's non-off state is renamed to this widget's value, and then the
			// value and default value are cleared.
			swapFormValue( aData, FieldData.NORMAL_APPEARANCE, PdfName.create( "" + fieldValues[i]));
			swapFormValue( aData, FieldData.ROLLOVER_APPEARANCE, PdfName.create( "" + fieldValues[i]));
			swapFormValue( aData, FieldData.DOWN_APPEARANCE, PdfName.create( "" + fieldValues[i]));

			widgets[i].setValue( (PdfObject) null);
			widgets[i].setDefaultValue( (PdfObject) null);
		}

		return null;
	}

	public void movePage( int fromLoc, int toLoc) throws IOException, PdfException
	{
		if ( ! document.getCryptoCapabilities().isClosed() ) { throw new PdfException( strings[22] );}

		if ( fromLoc != toLoc)
		{
			// The page is fetched before it is detached, because the same index refers to another
			// page afterwards.
			PdfPage pageHit = getDocument().getPageTree( true).getPage( fromLoc);
			resetPageEntry( fromLoc);
			getDocument().getPageTree( true).insertPage( pageHit, toLoc);
		}
	}

	public void movePages( int fromLoc, int toLoc, int newStart) throws IOException, PdfException
	{
		if ( ! document.getCryptoCapabilities().isClosed() ) { throw new PdfException( strings[22] );}

		// For fromLoc 2 and toLoc 4 the array holds 3 pages, with pages[0] being page 2.
		PdfPage pages[] = new PdfPage[ toLoc - fromLoc + 1];
		// Working from the highest index down keeps lower indexes valid while higher pages are
		// detached.
		for ( int i=toLoc; i >= fromLoc; i--)
		{
			pages[i-fromLoc] = getDocument().getPageTree( true).getPage( i);
			resetPageEntry( i);
		}
		// The pages are reinserted in their original order starting at newStart.
		getDocument().getPageTree( true).insertPages( pages, newStart);
	}

	public void clearCache() { this.cache =null; }

	public void setFieldOption( FormField ff, String value, int valueType) throws PdfException, IOException
	{
		// Requires the isFilled capability and a highlight-annotation field.
		if ( ! document.getCryptoCapabilities().isFilled())
		{ throw new PdfException( strings[6] ); }
		if ( ff == null) { throw new PdfException( strings[11]);}
		if ( ! PdfHighlightAnnotation.isHighlightAnnotation( ff) ) { throw new PdfException( strings[11] ); }

		AppearanceCharacteristics holder = ff.getValueHolder();
		// A missing holder is created and attached before valueType is validated, so a bad type
		// still leaves an empty holder on the field.
		if ( holder == null)
		{
			holder = new AppearanceCharacteristics();
			ff.setValueHolder( holder);
		}

		switch ( valueType)
		{
			case 0: holder.setFirstValue( value); return;

			case 1: holder.setSecondValue( value); return;

			case 2: holder.setThirdValue( value); return;

			default: throw new PdfException( strings[10]);
		}
	}

	public void setFieldOptionByName( String aName, String value, int valueType)
		throws PdfFormatException, PdfException, IOException
	{
		FormField ff = getFieldByName( aName);
		setFieldOption( ff, value, valueType);
	}

	public void setFieldValue( String fieldName, String buttonText, String textFieldValue)
			throws IOException, PdfException
	{
		if ( ! document.getCryptoCapabilities().isFilled())
		{ throw new PdfException( strings[6] ); }

		// Nothing happens when the form has no fields or when both texts are null.
		if ( ! hasFields()) return;

		if ( ( buttonText == null) && ( textFieldValue == null)) { return; }
		FormField ff = getFieldByName( fieldName);

		// For link annotations, buttonText sets the value and textFieldValue the contents, both
		// with line breaks turned into CR.
		if ( PdfLinkAnnotation.isInstance( ff))
		{
			PdfLinkAnnotation linkAnnotation = (PdfLinkAnnotation) ff;
			if ( buttonText != null)
			{
				PdfString title = toTextObject( buttonText);
				linkAnnotation.setValue( title);
			}
			if ( textFieldValue != null)
			{
				PdfString contents = toTextObject( textFieldValue);
				linkAnnotation.setContents( contents);
			}
		} else
		{
			// textFieldValue is used only in the link branch. For other fields a null buttonText
			// ends in an exception.
			if ( ( buttonText != null)
					&& ( CheckBoxAppearance.isCheckBox( ff) || RadioButtonAppearance.isRadioButton( ff)))
			{
				AppearanceBase aCheckableField = (AppearanceBase) ff;

				// Entries 5 and 4 of the table, compared ignoring case, map to true and false. Any
				// other text is parsed as a name.
				if ( buttonText.equalsIgnoreCase( strings[5])) { aCheckableField.setValue( new PdfBoolean( true));}
				else if ( buttonText.equalsIgnoreCase( strings[4])) { aCheckableField.setValue( new PdfBoolean( false)); }
				else { aCheckableField.setValue( (PdfObject) PdfName.parse( buttonText, true)); }
			} else if ( SignatureWidget.isInstance( ff))
			{
				throw new PdfException( strings[3] );
			} else { throw new PdfException( strings[2] + ff); }
		}

		// The changed field is registered with the document and the field-tree cache is cleared.
		document.registerObject( ff);
		cache = null;
	}

	public void setFontResource( String fontName, ImageRef replacement) throws IOException, PdfException
	{
		if ( ! document.getCryptoCapabilities().isDashed() ) { throw new PdfException( strings[0]);}
		// The accessor's result is cast to ImageResource; the image is set and the object
		// registered.
		ImageResource fontDict = (ImageResource) getFontResource( fontName);
		if ( fontDict == null)
		{
			fontDict = new ImageResource();
			getDocument().registerObject( fontDict);
		}
		fontDict.setImage( replacement);
		document.registerObject( fontDict);
	}

	public void setFontResourceAndRefresh( String fontName, ImageRef replacement,
		boolean autoEmbed) throws IOException, PdfException
	{
		if ( ! document.getCryptoCapabilities().isDashed() ) { throw new PdfException( strings[0]);}
		ImageResource obj = (ImageResource) getFontResource( fontName);
		if ( obj == null) throw new PdfException( strings[20]);
		// A new resource is registered, emptied, given the image, and then put in place of the old
		// one, with autoEmbed passed through.
		ImageResource newFont = new ImageResource();

		document.registerObject( newFont);
		newFont.clear();
		newFont.setImage( replacement);
		obj.replaceWith( newFont, autoEmbed);
	}

	public void setFieldFlag( String fieldName, boolean flags)
		throws PdfException, IOException
	{
		// Requires the isFilled capability. With no fields present, the call returns without
		// change.
		if ( ! document.getCryptoCapabilities().isFilled() ) { throw new PdfException( strings[6]);}

		if ( ! hasFields())
		{ return; }

		FormField field = getFieldByName( fieldName );
		// The flag change is registered and the tree cache cleared, so later lookups see it.
		field.setFlag( flags);
		document.registerObject( field);
		this.cache = null;
	}

	static Class loadClass( String name)
	{
		try
		{
			Class returnValue;
			returnValue = Class.forName( name);
			return returnValue;
		} catch ( ClassNotFoundException ex) { throw new NoClassDefFoundError( ex.getMessage()); }
	}
}
