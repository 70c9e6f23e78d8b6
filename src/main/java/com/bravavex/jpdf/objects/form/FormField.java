package com.bravavex.jpdf.objects.form;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.GoToAction;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.objects.appearance.Appearance;
import com.bravavex.jpdf.objects.navigation.Destination;
import com.bravavex.jpdf.objects.fields.FieldData;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.render2.ContentStream;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A form field that is also its widget annotation: field type, flags, name, value, kids and parent.
 */
public class FormField extends PdfAnnotationBase implements Destination {

	static final PdfName PARTIAL_NAME = PdfName.of("T");
	static final PdfName DEFAULT_VALUE = PdfName.of("DV");
	static final PdfName MAX_LENGTH = PdfName.of("MaxLen");
	static final PdfName APPEARANCE_KEY = PdfName.of("AP");

	/** on and off appearance state names */
	public static final PdfName[] STATES = { PdfName.of("Yes"), PdfName.of("Off") };

	/** field flag bits (/Ff) */
	public static final int FLAG_READ_ONLY = 1;

	public static boolean isField(PdfObject object) {
		return object != null && (object.getTypeCode() & 0xFF00) == 17152;
	}

	public FormField() {
	}

	protected FormField(FormField source) {
		super(source);
	}

	public PdfObject copy() {
		return new FormField(this);
	}

	public int getTypeCode() {
		return 17152;
	}

	public void initialize() throws PdfException, IOException {
		setType(PdfKeys.ANNOTATION);
		put(PdfKeys.SUBTYPE, PdfKeys.WIDGET);
	}

	/**
	 * @return the field flags (/Ff), inherited from the parent if not set here
	 */
	public int getFieldFlags() throws PdfException, IOException {
		PdfObject o = getInheritable(PdfKeys.FIELD_FLAGS);
		return o == null ? 0 : ((PdfNumber2) o).intValue();
	}

	/**
	 * @return the field flags (/Ff) of this field's own entry
	 */
	public int getFlags() {
		PdfObject o = lookup(PdfKeys.FIELD_FLAGS);
		return o instanceof PdfNumber2 ? ((PdfNumber2) o).intValue() : 0;
	}

	/**
	 * Sets the field flags (/Ff).
	 */
	public void setFlags(long flags) {
		setFieldFlags(flags);
	}

	public void setFieldFlags(long flags) {
		put(PdfKeys.FIELD_FLAGS, new PdfNumber2((int) flags));
	}

	public boolean isReadOnly() throws PdfException, IOException {
		return (getFieldFlags() & FLAG_READ_ONLY) != 0;
	}

	/**
	 * Looks up an entry here and then in the parents.
	 */
	public PdfObject getInheritable(PdfName key) throws PdfException, IOException {
		FormField f = this;
		for (int depth = 0; f != null && depth < 32; depth++) {
			PdfObject o = f.get(key);
			if (o != null)
				return o;
			f = f.getParent();
		}
		return null;
	}

	public PdfName getFieldType() throws PdfException, IOException {
		return (PdfName) getInheritable(PdfKeys.FIELD_TYPE);
	}

	public FormField getParent() throws PdfException, IOException {
		PdfObject o = getTyped(PdfKeys.PARENT, Codes.FORM_FIELD);
		return o instanceof FormField ? (FormField) o : null;
	}

	public void setParent(FormField parent) {
		put(PdfKeys.PARENT, parent == null ? null : parent.getReference() != null ? (PdfObject) parent.getReference() : parent);
	}

	/**
	 * @return the depth of this field below the root fields
	 */
	public int getLevel() throws PdfException, IOException {
		int level = 0;
		for (FormField f = getParent(); f != null && level < 32; f = f.getParent())
			level++;
		return level;
	}

	/**
	 * @return the action of the widget (/A)
	 */
	public GoToAction getGoTo() throws PdfException, IOException {
		return (GoToAction) getTyped(PdfKeys.ACTION, Codes.GO_TO);
	}

	/**
	 * @return the additional actions of the field (/AA)
	 */
	public GoToAction getAction() throws PdfException, IOException {
		return (GoToAction) getTyped(PdfKeys.ADDITIONAL_ACTIONS, Codes.GO_TO);
	}

	/**
	 * @return the kids (/Kids) as stored here, or null
	 */
	public PdfArray getKids() {
		PdfObject kids = lookup(PdfKeys.KIDS);
		return kids instanceof PdfArray ? (PdfArray) kids : null;
	}

	/**
	 * @return the kid at the index, resolved
	 */
	public FormField getKid(int index) throws PdfException, IOException {
		return (FormField) getKids().getTyped(index, Codes.FORM_FIELD);
	}

	public void setKids(PdfArray kids) {
		put(PdfKeys.KIDS, kids);
	}

	public void addKid(FormField kid) throws PdfException, IOException {
		PdfArray kids = getKids();
		if (kids == null) {
			kids = new PdfArray();
			put(PdfKeys.KIDS, kids);
		}
		if (kid == this)
			return;
		kids.add(kid.getReference() != null ? (PdfObject) kid.getReference() : kid);
		kid.setParent(this);
	}

	public String getPartialName() throws PdfException, IOException {
		PdfObject o = get(PARTIAL_NAME);
		return o == null ? null : o.toString();
	}

	/**
	 * @return the fully qualified name, the partial names of the parents joined by dots
	 */
	public String getFieldName() throws PdfException, IOException {
		String name = getPartialName();
		FormField parent = getParent();
		for (int depth = 0; parent != null && depth < 32; depth++) {
			String p = parent.getPartialName();
			if (p != null)
				name = name == null ? p : p + "." + name;
			parent = parent.getParent();
		}
		return name;
	}

	public String getText() throws PdfException, IOException {
		return getFieldName();
	}

	/**
	 * @return the fully qualified name as a string object
	 */
	public PdfString getFullName() throws PdfException, IOException {
		String name = getFieldName();
		return name == null ? null : new PdfString(name);
	}

	public void setPartialName(PdfString name) {
		setName(name);
	}

	public void setRectangle(PdfRectangle rect) {
		setRect(rect);
	}

	/**
	 * Sets the field's value dictionary (/V), as the signature dictionary of a signature field.
	 */
	public void setDictionary(PdfObject dict) throws IOException, PdfException {
		setValue(dict);
	}

	/**
	 * Sets or clears the hidden annotation flag.
	 */
	public void setHiddenFlag(boolean hidden) throws PdfException, IOException {
		setHidden(hidden);
	}

	/**
	 * @return the widget area in the coordinates of its appearance: origin at its lower left corner
	 */
	public Rectangle2D getDrawingBounds() throws PdfException, IOException {
		Rectangle2D r = getBounds();
		return new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight());
	}

	/**
	 * Paints the background and border of the widget onto its appearance.
	 */
	public void paintAppearance(ContentStream g) throws IOException, PdfException {
		Rectangle2D bounds = getDrawingBounds();
		java.awt.Color background = getInteriorColor();
		if (background != null) {
			g.setColor(background);
			g.fill(bounds);
		}
	}

	/**
	 * Makes sure the widget has an appearance dictionary.
	 */
	public void createAppearance() throws IOException, PdfException {
		if (getAppearanceDictionary() == null)
			setAppearanceDictionary(new AppearanceDictionary());
	}

	/**
	 * @return a writer of drawing operators into the form of an appearance
	 */
	protected ContentStream createContentStream(PdfPage2 form, FormField field) throws PdfException, IOException {
		return new ContentStream(form, form.getResources(), false);
	}

	/**
	 * @return the fully qualified field name: a field is known by it
	 */
	public String getContents() throws PdfException, IOException {
		return getFieldName();
	}

	public PdfString getName() throws PdfException, IOException {
		return (PdfString) get(PARTIAL_NAME);
	}

	public void setName(PdfString name) {
		put(PARTIAL_NAME, name);
		setModified(true);
	}

	public PdfString getTitle() throws PdfException, IOException {
		return getName();
	}

	public PdfObject getValueObject() throws PdfException, IOException {
		return getInheritable(PdfKeys.FIELD_VALUE);
	}

	public PdfObject getValue() throws PdfException, IOException {
		return getValueObject();
	}

	public void setValue(PdfObject value) {
		put(PdfKeys.FIELD_VALUE, value);
		setModified(true);
	}

	public PdfObject getDefaultObject() throws PdfException, IOException {
		return getInheritable(DEFAULT_VALUE);
	}

	public PdfObject getDefaultValue() throws PdfException, IOException {
		return getDefaultObject();
	}

	public void setDefaultValue(PdfObject value) {
		put(DEFAULT_VALUE, value);
	}

	public PdfArray getOptionArray() throws PdfException, IOException {
		return (PdfArray) getInheritable(PdfKeys.OPTIONS);
	}

	public void setOptions(PdfArray options) {
		put(PdfKeys.OPTIONS, options);
		setModified(true);
	}

	public void setMaxLength(int length) {
		put(MAX_LENGTH, new PdfNumber2(length));
		setModified(true);
	}

	/**
	 * @return the border style (/BS) of the widget, created if missing
	 */
	public BorderStyle getBorderStyle() throws PdfException, IOException {
		BorderStyle bs = getBorder();
		if (bs == null) {
			bs = new BorderStyle();
			setBorder(bs);
		}
		return bs;
	}

	/**
	 * @return the value the field's appearance shows (/V)
	 */
	public PdfObject getAppearance() throws PdfException, IOException {
		return getValueObject();
	}

	public AppearanceDictionary getAppearanceDictionary() throws PdfException, IOException {
		PdfObject o = get(APPEARANCE_KEY);
		if (o == null || o instanceof AppearanceDictionary)
			return (AppearanceDictionary) o;
		AppearanceDictionary ap = new AppearanceDictionary();
		ap.putAll((PdfDictionary) o);
		ap.setDocument(getDocument());
		put(APPEARANCE_KEY, ap);
		return ap;
	}

	public void setAppearanceDictionary(AppearanceDictionary ap) {
		put(APPEARANCE_KEY, ap);
	}

	public Appearance getNormalAppearance() throws PdfException, IOException {
		AppearanceDictionary ap = getAppearanceDictionary();
		return ap == null ? null : ap.getNormal();
	}

	public Appearance getRolloverAppearance() throws PdfException, IOException {
		AppearanceDictionary ap = getAppearanceDictionary();
		return ap == null ? null : ap.getRollover();
	}

	/**
	 * @return the widget rectangle as a shape
	 */
	public Rectangle2D getBounds() throws PdfException, IOException {
		PdfRectangle r = getRect();
		if (r == null)
			return new Rectangle2D.Float();
		return new Rectangle2D.Float(r.getLeft(), r.getBottom(), r.getRight() - r.getLeft(), r.getTop() - r.getBottom());
	}

	/**
	 * @return the appearance streams of the widget, or null if it has none
	 */
	public FieldData getFieldData() throws PdfException, IOException {
		AppearanceDictionary ap = getAppearanceDictionary();
		return ap == null ? null : new FieldData(ap);
	}

	/**
	 * @return true if this widget can draw its own appearance
	 */
	public boolean canGenerateAppearance() {
		return false;
	}

	/**
	 * Draws the appearance of the widget; a plain field cannot.
	 */
	public void generateAppearance() throws PdfException, IOException {
		throw new PdfException(String.valueOf(getFieldName()));
	}

	/**
	 * @return the captions of the button (/MK), or null
	 */
	public AppearanceCharacteristics getValueHolder() throws PdfException, IOException {
		return getAppearanceCharacteristics();
	}

	public void setValueHolder(AppearanceCharacteristics holder) {
		setAppearanceCharacteristics(holder);
	}

	/**
	 * @return this field: the field and its widget are one dictionary
	 */
	public FormField getFormField() {
		return this;
	}

	public boolean isRemovable() throws PdfException, IOException {
		return !isLocked();
	}

	public void setVisible(boolean visible) throws PdfException, IOException {
		setHidden(!visible);
	}
}
