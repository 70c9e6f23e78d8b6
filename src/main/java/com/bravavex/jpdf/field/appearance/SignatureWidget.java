package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.FormDefaults;
import com.bravavex.jpdf.image.ImageRef;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.digest.PdfGraphicAppearance;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.digest.validation.FirstValidation;
import com.bravavex.jpdf.objects.digest.validation.FourthValidation;
import com.bravavex.jpdf.objects.digest.validation.SecondValidation;
import com.bravavex.jpdf.objects.digest.validation.ThirdValidation;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.objects.form.AppearanceDictionary;
import com.bravavex.jpdf.forms.FieldTree;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.render2.ContentStream;
import com.bravavex.jpdf.render2.TextPainter;
import com.bravavex.jpdf.signing.TokenList;
import com.bravavex.jpdf.util.PdfDictionary;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A signature form field.
 */
public final class SignatureWidget extends FormField
{
	private FormDefaults				settings	= null;
	private PdfDictionary	positions	= null;

	private static final byte[]	signatureStreamU;
	private static final byte[]	signatureStreamT;
	private static final byte[]	signatureStreamS;

	public static boolean isInstance(PdfObject d)
	{
		int flags = d.getTypeCode();
		return (flags == 17159);
	}

	/**
	 * Creates an empty signature field.
	 */
	public SignatureWidget()
	{
		super();
	}

	private SignatureWidget(SignatureWidget org)
	{
		super(org);
	}

	/**
	 * This is a convenience method to place a signature field on multiple
	 * pages. After this method is called, the field will be drawn on the page
	 * at the location indicated.
	 * 
	 * @param page
	 *            a number indicating the page on which this field will be
	 *            drawn.
	 * @param location
	 *            the location of the top left corner of the field, measured
	 *            from the top of the page
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public void putPosition(int page, Point location) throws IOException, PdfException
	{
		if (positions == null)
		{
			positions = new PdfDictionary(10);
		}
		PdfPage p = getDocument().getPageTree(true).getPage(page);
		positions.put(p, location);
	}

	public boolean isSignatureField()
	{
		return true;
	}

	public PdfObject copy()
	{
		return new SignatureWidget(this);
	}

	private PdfPage2 createTemplate() throws PdfException, IOException
	{
		PdfPage2 p = new PdfPage2();
		getDocument().registerObject(p);
		p.initialize();
		p.setNumber(1);

		PdfDict d = new PdfDict();
		d.initialize();
		p.setResources(d);

		p.setMatrix(PdfKeys.DEFAULT_MATRIX);
		p.setBounds(new PdfRectangle(0, 0, 100, 100));

		return p;
	}

	private PdfPage2 buildDefaultAppearance() throws PdfException, IOException
	{
		PdfPage2 p = createTemplate();

		OutputStream os = p.openOutputStream();
		os.write(signatureStreamU);
		os.close();

		return p;
	}

	private PdfPage2 buildAltAppearance() throws PdfException, IOException
	{
		PdfPage2 p = createTemplate();

		OutputStream os = p.openOutputStream();
		os.write(signatureStreamT);
		os.close();

		return p;
	}

	private PdfPage2 buildHighlightAppearance() throws PdfException, IOException
	{
		PdfPage2 p = createTemplate();

		OutputStream os = p.openOutputStream();
		os.write(signatureStreamS);
		os.close();

		return p;
	}

	/**
	 * Get the signature information dictionary for this field, creating it if
	 * it does not exist yet.
	 * 
	 * @see PdfSignature
	 * @return the signature dictionary for this field
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	private PdfSignature getSignatureDict() throws IOException, PdfException
	{
		PdfSignature sig = (PdfSignature) getAppearance();
		if (sig == null)
		{
			sig = new PdfSignature();
			getDocument().registerObject(sig);
			sig.markComplete();
			setDictionary(sig);
		}
		return sig;
	}

	/**
	 * Gets the field flags. All signature fields get the same flags.
	 * 
	 * @return the flags of a signature field
	 */
	public int getTypeCode()
	{
		return 17159;
	}

	/**
	 * Gets the signature dictionary for this field.
	 * 
	 * @return the signature dictionary
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public PdfObject getAppearance() throws IOException, PdfException
	{
		PdfObject obj = super.getAppearance();
		if (obj != null && !obj.isIndirect())
		{
			getDocument().registerObject(obj);
			setDictionary(obj);
		}
		return obj;
	}

	/**
	 * Sets the hidden flag of this field.
	 * 
	 * @param set
	 */
	public void setHiddenFlag(boolean set) throws PdfException, IOException
	{
		super.setHiddenFlag(set);
		removeEntry(PdfKeys.FLAGS);
		if (!set)
			return;
		setFlag(1);
	}

	/**
	 * Gets a boolean indicating whether this field is empty or not. This field
	 * is considered empty if it has no signature dictionary.
	 * 
	 * @return true or false
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public boolean isUnsigned() throws IOException, PdfException
	{
		return getAppearance() == null;
	}

	/**
	 * Gets a boolean indicating whether the field has an empty rectangle. The
	 * visual appearance of an empty rectangle is an invisible field.
	 * 
	 * @return true if the rectangle is empty
	 * @exception PdfException
	 * @exception IOException
	 */
	public boolean isEmptyRect() throws IOException, PdfException
	{
		PdfRectangle r = getRectangle();
		if (r == null)
			return true;
		if (r.getWidth() <= 0)
			return true;
		return (r.getHeight() <= 0);
	}

	/**
	 * Gets a boolean indicating whether this field is invisible.
	 * 
	 * @return true if the field is invisible.
	 * @exception IOException
	 * @exception PdfException
	 */
	public boolean isExcluded() throws PdfException, IOException
	{
		FieldSelection widg = (FieldSelection) getEntry(PdfKeys.FIELD_SELECTION, Codes.DICTIONARY);
		if (widg == null)
			return false;
		PdfName caption = widg.getAction();
		if (caption.matches(PdfKeys.ALL))
			return true;
		PdfArray states = widg.getFields();
		boolean include = caption.matches(PdfKeys.INCLUDE);
		if (include)
			return states.contains(getFullName());
		return !states.contains(getFullName());
	}

	/**
	 * Gets a boolean indicating whether this field is signed.
	 * 
	 * @return true if signed, false otherwise
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public boolean isSigned() throws IOException, PdfException
	{
		PdfSignature sig = (PdfSignature) getAppearance();
		if (sig == null)
			return false;
		return (sig.isSigned());
	}

	public void paintAppearance(ContentStream g) throws IOException, PdfException
	{
		super.paintAppearance(g);
		Rectangle2D bounds = getDrawingBounds();
		RectangularShape r = bounds;

		BorderStyle d = getBorder();
		if (d != null)
			r = d.transform(bounds);

		if (settings == null)
			settings = new FormDefaults();
		ImageRef ref = settings.getAppearance();
		if (ref != null)
		{
			float scalex = (float) (r.getWidth() / ref.getWidth());
			float scaley = (float) (r.getHeight() / ref.getHeight());
			if (settings.getAlignment() != FormDefaults.alignLeft)
			{
				scaley = scalex = 1;
			}
			else
			{
				scalex = scaley = Math.min(scalex, scaley);
			}
			AffineTransform transform = AffineTransform.getTranslateInstance(r.getX(), r.getY());
			transform.scale(scalex, scaley);
			g.drawImage(ref.getImage(), transform, null);
		}

		if (settings.isMultiline())
		{
			String text = settings.getAppearanceText();
			PdfSignature sig = getSignatureDict();
			if (sig != null)
			{
				PdfString temp = sig.getName();
				if (temp != null)
					text = ByteFormat.replace(text, FormDefaults.tooltip, temp.toString());
				temp = sig.getReason();
				if (temp != null)
					text = ByteFormat.replace(text, FormDefaults.defaultValue, temp.toString());
				temp = sig.getSignatureBytes();
				if (temp != null)
					text = ByteFormat.replace(text, FormDefaults.fontName, temp.toString());
				temp = sig.getLocation();
				if (temp != null)
					text = ByteFormat.replace(text, FormDefaults.exportValue, temp.toString());
				text = ByteFormat.replace(text, FormDefaults.fontSize, sig.getSigningTime().getTime().toString());
			}

			g.setColor(Color.black);

			TextPainter tp = new TextPainter(text, g.getFont(), 2, 1, true, false);

			float width = (float) r.getWidth();
			Rectangle tempr = settings.getBounds();
			if (tempr == null)
			{
				if (settings.getAppearance() == null)
				{
					tp.setSize((4 * width) / 5, (float) r.getHeight());
					double dx = Math.floor(r.getX() + (width / 5)) - 2;
					g.translate(dx, r.getY());
					tp.paint(g);
					g.translate(-dx, -r.getY());
					return;
				}
				tp.setSize(width / 2, (float) r.getHeight());
				double dx = Math.floor(r.getX() + (width / 2)) - 2;
				g.translate(dx, r.getY());
				tp.paint(g);
				g.translate(-dx, -r.getY());
				return;
			}

			if (tempr.getX() < r.getX() || tempr.getX() > r.getMaxX())
			{
				tempr.setLocation((int) r.getX(), (int) tempr.getY());
			}
			if (tempr.getY() < r.getY() || tempr.getY() > r.getMaxY())
			{
				tempr.setLocation((int) tempr.getX(), (int) r.getY());
			}
			if (tempr.getWidth() > r.getWidth())
			{
				tempr.setSize((int) r.getWidth(), (int) tempr.getHeight());
			}
			if (tempr.getHeight() > r.getHeight())
			{
				tempr.setSize((int) tempr.getWidth(), (int) r.getHeight());
			}

			tp.setSize((float) tempr.getWidth(), (float) tempr.getHeight());
			double dx = tempr.getX();
			g.translate(dx, r.getY());
			tp.paint(g);
			g.translate(-dx, -r.getY());
		}
	}

	/**
	 * Prepares the appearance for the field.
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public void createAppearance() throws IOException, PdfException
	{
		super.createAppearance();
		if (isEmptyRect())
			return;

		PdfPageTree catalog = getDocument().getParser().getResources();
		AnnotationList wl = catalog.getFields();
		if (wl == null)
		{
			wl = new AnnotationList();
			catalog.setFields(wl);
			wl.initialize();
		}
		PdfDict d = wl.getResources();
		if (d == null)
		{
			d = new PdfDict();
			d.initialize();
			wl.setResources(d);
		}

		PdfObject highlight = d.get(PdfName.of(strings[9]));
		if (highlight == null)
		{
			highlight = buildHighlightAppearance();
			d.put(strings[10], highlight);
		}
		PdfObject pp = d.get(PdfName.of(strings[6]));
		if (pp == null)
		{
			pp = buildAltAppearance();
			d.put(strings[4], pp);
		}
		pp = d.get(PdfName.of(strings[2]));
		if (pp == null)
		{
			pp = buildDefaultAppearance();
			d.put(strings[0], pp);
		}

		AppearanceDictionary holder = getAppearanceDictionary();
		if (holder == null)
		{
			holder = new AppearanceDictionary();
			setAppearanceDictionary(holder);
		}
		PdfPage2 g = holder.getAppearance(AppearanceDictionary.NORMAL, (PdfName) null);
		if (g == null)
		{
			g = new PdfPage2();
			getDocument().registerObject(g);
			g.initialize();
			holder.setAppearance(AppearanceDictionary.NORMAL, null, g);
		}

		PdfRectangle r = getRectangle();

		g.setBounds(new PdfRectangle(0.0, 0.0, r.getWidth(), r.getHeight()));
		g.setMatrix(PdfKeys.DEFAULT_MATRIX);

		g.setNumber(1);
		PdfDict resources = new PdfDict();
		resources.initialize();
		g.setResources(resources);

		PdfPage2 dImg = new PdfPage2();
		getDocument().registerObject(dImg);
		dImg.initialize();
		dImg.setNumber(1);

		PdfName sm = resources.addXObject((PdfStream2) dImg);

		OutputStream os = g.openOutputStream();
		ByteBuffer2 sb = new ByteBuffer2();
		sb.append(strings[1]).append(sm.toString()).append(strings[11]);
		os.write(sb.toByteArray());
		os.close();

		dImg.setBounds(new PdfRectangle(0.0, 0.0, r.getWidth(), r.getHeight()));
		dImg.setMatrix(PdfKeys.DEFAULT_MATRIX);
		resources = new PdfDict();
		resources.initialize();
		dImg.setResources(resources);

		os = dImg.openOutputStream();
		os.write(ByteFormat.toBytes(strings[7]));
		os.close();

		resources.put(strings[5], highlight);
		dImg = new PdfPage2();
		getDocument().registerObject(dImg);
		dImg.initialize();
		resources.put(strings[3], dImg);

		dImg.setBounds(new PdfRectangle(0.0, 0.0, r.getWidth(), r.getHeight()));
		dImg.setMatrix(PdfKeys.DEFAULT_MATRIX);

		resources = new PdfDict();
		dImg.setResources(resources);
		resources.initialize();

		ContentStream dg = createContentStream(dImg, this);
		paintAppearance(dg);
		dg.dispose();

		if (positions != null)
		{
			int pos = 1;
			// Add a copy of the field for each registered page
			for (Iterator i = positions.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry en = (Map.Entry) i.next();
				PdfPage p = (PdfPage) en.getKey();
				Point pt = (Point) en.getValue();
				SignatureWidget w = (SignatureWidget) copy();
				w.setReference((IndirectRef) null);
				getDocument().registerObject(w);
				w.putEntry(PdfKeys.FIELD_VALUE, (PdfObject) null);
				// Set up coordinates in bottom up system
				double leftx = pt.getX();
				double rightx = leftx + r.getWidth();
				double boty = p.getPageSize().getHeight() - pt.getY() - r.getHeight();
				double topy = boty + r.getHeight();
				w.setRectangle(new PdfRectangle(leftx, boty, rightx, topy));
				w.setPartialName(new PdfString(getPartialName().toString() + strings[8] + pos));
				wl.add(w);
				p.addAnnotation(w);
				w.setPage(p);
				pos++;
			}
		}
	}

	/**
	 * Updates the signature state of the field. Add or removes it from the
	 * field value.
	 * 
	 * @param makeValid
	 *            boolean indicating whether to make this field's signature
	 *            state valid.
	 * @exception PdfException
	 * @exception IOException
	 */
	public void updateSignatureState(boolean makeValid) throws PdfException, IOException
	{
		FieldSelection widg = (FieldSelection) getEntry(PdfKeys.FIELD_SELECTION, Codes.DICTIONARY);
		if (widg == null)
		{
			widg = new FieldSelection();
			getDocument().registerObject(widg);
			widg.initialize();
			putEntry(PdfKeys.FIELD_SELECTION, widg);
		}

		PdfArray states = widg.getFields();
		if (states == null)
		{
			states = new PdfArray();
			widg.setFields(states);
		}

		PdfName caption = widg.getAction();
		boolean hidden;
		if (caption == null)
		{
			widg.setAction(PdfKeys.INCLUDE);
			caption = widg.getAction();
			hidden = false;
		}
		else
			hidden = caption.matches(PdfKeys.ALL);

		if (hidden)
		{
			if (makeValid)
				return;
			states.clear();
			ArrayList sigs = new FieldTree(getDocument()).getSignatureFields();
			for (int i = sigs.size(); --i >= 0;)
			{
				SignatureWidget currSig = (SignatureWidget) sigs.get(i);
				states.add(currSig.getFullName());
			}
			widg.setAction(PdfKeys.INCLUDE);
		}

		hidden = caption.matches(PdfKeys.EXCLUDE);

		if (hidden)
		{
			makeValid = !makeValid;
		}

		if (!makeValid)
		{
			states.remove(getFullName());
			return;
		}
		else
		{
			if (states.contains(getFullName()))
				return;
		}
		states.add(getFullName());
	}

	/**
	 * Assign a set of settings for this field. These settings are used when
	 * painting the appearance of the field.
	 * 
	 * @param fs
	 *            form settings
	 */
	public void setSettings(FormDefaults fs)
	{
		this.settings = fs;
	}

	/**
	 * Use this to assign a dictionary to this field. A non-null dictionary
	 * must be indirect.
	 * 
	 * @param dict
	 * @throws IOException
	 * @throws PdfException
	 */
	public void setDictionary(PdfObject dict) throws IOException, PdfException
	{
		if (dict == null)
		{
			super.setDictionary(dict);
			return;
		}
		if (!dict.isIndirect())
			throw new PdfException(strings[12]);
		super.setDictionary(dict);
	}

	/**
	 * Sign the field generic version, allows passing of specific signature
	 * mechanism.
	 * 
	 * @param sigBytes
	 *            the signature mechanism
	 * @throws PdfException
	 * @throws IOException
	 */
	public void addSignature(PdfGraphicAppearance sigBytes) throws PdfException, IOException
	{
		PdfSignature sig = getSignatureDict();
		sig.applySigner(sigBytes);
	}

	/**
	 * Signs this signature field.
	 * 
	 * @param key
	 *            the key used for signing
	 * @param chain
	 *            the certificate chain
	 * @throws PdfException
	 * @throws IOException
	 */
	public void sign(PrivateKey key, X509Certificate[] chain) throws PdfException, IOException
	{
		PdfSignature sig = getSignatureDict();
		sig.sign(key, chain);
	}

	/**
	 * Gets the validation info for this field.
	 * 
	 * @return the validation info
	 * 
	 * @throws IOException
	 * @throws PdfException
	 */
	public TokenList getValidationInfo() throws IOException, PdfException
	{
		if (isEmpty())
			throw new PdfException(strings[13]);
		if (!isSigned())
			throw new PdfException(strings[14]);
		TokenList info = new TokenList();
		FirstValidation.apply(this, info);
		SecondValidation.apply(this, info);
		ThirdValidation.apply(this, info);
		FourthValidation.apply(this, info);
		return info;
	}

	private static final String[] strings;

	static
	{
		strings = new String[]
			{
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars("")),
				decodeString(toXorChars(""))
			};
	}

	static
	{
		signatureStreamU = ByteFormat.toBytes(decodeString(toXorChars("")));
		signatureStreamT = ByteFormat.toBytes(decodeString(toXorChars("")));
		signatureStreamS = ByteFormat.toBytes(decodeString(toXorChars("")));
	}

	// Single-character strings carry an extra mask on their first character
	private static char[] toXorChars(String source)
	{
		char[] chars = source.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x18;
		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int decodeStatic;
		for (int i = 0, n = chars.length; i < n; i++)
		{
			char c = chars[i];
			switch (i % 5)
			{
			case 0:
				decodeStatic = 0x3f;
				break;
			case 1:
				decodeStatic = 0x5c;
				break;
			case 2:
				decodeStatic = 0x1d;
				break;
			case 3:
				decodeStatic = 0x10;
				break;
			default:
				decodeStatic = 0x18;
				break;
			}

			chars[i] = (char) (c ^ decodeStatic);
		}
		return new String(chars).intern();
	}
}
