package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.font.FontFactory;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.forms.AppearanceCharacteristics;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.PdfCircleAnnotation;
import com.bravavex.jpdf.field.appearance.PdfHighlightAnnotation;
import com.bravavex.jpdf.field.appearance.PdfLinkAnnotation;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.field.appearance.TextFieldWidget;
import com.bravavex.jpdf.util.PdfDictionary;
import com.bravavex.util.TraceLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public abstract class PdfAnnotation extends BasePage {
    private static final String[] stringTable;

    static {
        String[] stringTable2 = new String[11];
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[0] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[1] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[2] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[3] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[4] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[5] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[6] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[7] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[8] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[9] = new String(buf2).intern();
        }
        {
            char[] buf;
            int length = (buf = "".toCharArray()).length;
            char[] buf2 = buf;
            for (int i = 0; i < length; i++) {
                buf = buf2;
                buf2[i] = (char) (buf[i] ^ "\u0015-\u007fT\u0002".charAt(i % 5));
            }
            stringTable2[10] = new String(buf2).intern();
        }
        stringTable = stringTable2;
    }

    static Class fieldBaseClass;
    public static int _metadata;
    public static int counter;
    public static int lookupMode;

    protected static PdfAnnotation createAnnotation(
            PdfDocument document,
            Class<?> annotationClass,
            String subType,
            Integer flags, Rectangle2D position) throws PdfException, IOException {
        final int metadata = _metadata;

        // classes derived from the field base class are created through the AcroForm
        Class fieldClass = fieldBaseClass;
        if (metadata == 0 && fieldClass == null) {
            fieldClass = loadClass(stringTable[3]);
            fieldBaseClass = fieldClass;
        }
        final FieldFactory factory;
        if (fieldClass.isAssignableFrom(annotationClass)) {
            factory = document.getAcroForm().getFactory(annotationClass);
        } else {
            factory = document.getMetadata().getAdapter(annotationClass);
        }

        final PdfDictionary description = new PdfDictionary(3);
        description.put(stringTable[1], subType);
        description.put(stringTable[0], flags);
        description.put(stringTable[2], position);
        final PdfAnnotation result = (PdfAnnotation) factory.create(document, annotationClass, description);
        fieldClass = fieldBaseClass;
        if (metadata == 0 && fieldClass == null) {
            fieldClass = loadClass(stringTable[3]);
            fieldBaseClass = fieldClass;
        }
        if (fieldClass.isAssignableFrom(annotationClass)) {
            document.getAcroForm().commit();
            if (metadata == 0) {
                return result;
            }
        }
        document.getMetadata().clearCache();
        return result;
    }

    /**
     * @param document        the document the annotation is created in
     * @param annotationClass a class extending {@link PdfAnnotation}
     * @param subType         a type of this annotation
     * @param value           a value stored for this annotation
     * @param position        a virtual description of a position and size of this
     *                        annotation
     * @return a new PdfAnnotation
     * @throws PdfException
     * @throws IOException
     */
    protected static PdfAnnotation createAnnotation(PdfDocument document, Class<?> annotationClass, String subType, Object value, Rectangle2D position) throws PdfException, IOException {
        int metadata = _metadata;
        Class fieldClass = fieldBaseClass;
        if (metadata == 0 && fieldClass == null) {
            fieldClass = loadClass(stringTable[3]);
            fieldBaseClass = fieldClass;
        }
        final FieldFactory factory;
        if (fieldClass.isAssignableFrom(annotationClass)) {
            factory = document.getAcroForm().getFactory(annotationClass);
        } else {
            factory = document.getMetadata().getAdapter(annotationClass);
        }
        final PdfDictionary description = new PdfDictionary(3);
        description.put(stringTable[1], subType);
        description.put(stringTable[10], value);
        description.put(stringTable[2], position);
        final PdfAnnotation result = (PdfAnnotation) factory.create(document, annotationClass, description);
        fieldClass = fieldBaseClass;
        if (metadata == 0 && fieldClass == null) {
            fieldClass = loadClass(stringTable[3]);
            fieldBaseClass = fieldClass;
        }
        if (fieldClass.isAssignableFrom(annotationClass)) {
            document.getAcroForm().commit();
            if (metadata != 0) {
                document.getMetadata().clearCache();
            }
        } else {
            document.getMetadata().clearCache();
        }
        if (PdfCounter._metadata != 0) {
            metadata++;
            _metadata = metadata;
        }
        return result;
    }

    protected PdfAnnotation(FormField target) {
        super(target);
    }

    /**
     * Checks the type of a target and creates annotation according
     * to this type
     *
     * @param annot the annotation object to wrap
     * @return PdfAnnotation according to the type of the annot, or null
     */
    protected PdfAnnotation wrapAnnotation(FormField annot) {
        final int metadata = _metadata;
        boolean flag = PdfLinkAnnotation.isLinkAnnotation(annot);
        if (metadata == 0) {
            if (flag) {
                return new LinkAnnotation(annot);
            }
            flag = PdfHighlightAnnotation.isHighlightAnnotation(annot);
            if (flag) {
                return new TextField2((PdfHighlightAnnotation) annot);
            }
            flag = RadioButtonAppearance.isRadioButton(annot);
            if (flag) {
                return new PushButtonField((RadioButtonAppearance) annot);
            }
            flag = CheckBoxAppearance.isCheckBox(annot);
            if (flag) {
                return new TextField((CheckBoxAppearance) annot);
            }
            flag = TextFieldWidget.isTextField(annot);
            if (flag) {
                return new CheckBoxField((TextFieldWidget) annot);
            }
            flag = PdfCircleAnnotation.isCircleAnnotation(annot);
            if (flag) {
                return new RadioField((PdfCircleAnnotation) annot);
            }
            flag = SignatureWidget.isInstance(annot);
        }
        if (flag) {
            return new SignatureField((SignatureWidget) annot);
        }
        return null;
    }

    /**
     * @return an object number of PDF object linked to this annotation
     * @throws IOException
     * @throws PdfException
     */
    public int getObjectNumber() throws IOException, PdfException {
        return ((FormField) getTarget()).getObjectNumber();
    }

    /**
     * @return the color of this annotation
     * @throws PdfException
     * @throws IOException
     */
    public Color getColor() throws PdfException, IOException {
        final AppearanceCharacteristics characteristics = ((FormField) getTarget()).getAppearanceCharacteristics();
        if (_metadata != 0 ||
                characteristics != null) {
            final PdfArray array = characteristics.getBorderColor();
            if (_metadata != 0 ||
                    array != null) {
                return array.toColor();
            }
        }
        return new Color(-1, true);
    }

    /**
     * @return width of border
     * @throws PdfException
     * @throws IOException
     */
    public int getBorderWidth() throws PdfException, IOException {
        final BorderStyle w = ((FormField) getTarget()).getBorder();
        return (_metadata == 0 && w == null) ? 0 : w.getWidth();
    }

    /**
     * @return the border style
     * @throws PdfException
     * @throws IOException
     */
    public int getBorderStyle() throws PdfException, IOException {
        final BorderStyle w = ((FormField) getTarget()).getBorder();
        return (_metadata == 0 && w == null) ? 0 : w.getStyle();
    }

    protected String resolveString(int n) throws PdfException, IOException {
        final FormField formField = (FormField) getTarget();
        return formField.getDocument().getMetadata().getFieldProperty(formField, n);
    }

    /**
     * @return the background color of the annotation, or null if none is set
     * @throws PdfException
     * @throws IOException
     */
    public Color getBackgroundColor() throws PdfException, IOException {
        final AppearanceCharacteristics characteristics = ((FormField) getTarget()).getAppearanceCharacteristics();
        if (_metadata != 0 ||
                characteristics != null) {
            final PdfArray array = characteristics.getBackgroundColor();
            if (_metadata != 0 ||
                    array != null && array.size() != 0) {
                return array.toColor();
            }
        }
        return null;
    }

    /**
     * @return the text of the annotation
     * @throws PdfException
     * @throws IOException
     */
    public String getContents() throws PdfException, IOException {
        return ((FormField) getTarget()).getContents();
    }

    /**
     * @return flags of the annotation
     * @throws PdfException
     * @throws IOException
     */
    public int getFlags() throws PdfException, IOException {
        return ((FormField) getTarget()).getFlags();
    }

    /**
     * Returns virtual position and size of this annotation
     *
     * @return a virtual position and size of this annotation
     * @throws IOException
     * @throws PdfException
     */
    public Rectangle2D getRect() throws IOException, PdfException {
        final PdfRectangle rect = ((FormField) getTarget()).getRect();
        PdfObject source = rect;
        if (_metadata == 0) {
            if (source == null) {
                return null;
            }
            source = getTarget();
        }
        final int pageHeight = (int) ((FormField) source).getPage().getMediaBox().getHeight();
        final float x = rect.getLeft();
        final float y = pageHeight - rect.getBottom();
        final float width = rect.getRight() - x;
        final float height = rect.getTop() - rect.getBottom();
        return new Rectangle2D.Float(x, y - height, width, height);
    }

    /**
     * @return the interior color of the annotation
     * @throws PdfException
     * @throws IOException
     */
    public Color getInteriorColor() throws PdfException, IOException {
        return ((FormField) getTarget()).getInteriorColor();
    }

    /**
     * Author of the annotation
     *
     * @return the author of the annotation
     * @throws IOException
     * @throws PdfException
     */
    public String getAuthor() throws IOException, PdfException {
        return ((FormField) getTarget()).getAuthor().toString();
    }

    /**
     * @return opacity value of this annotation
     * @throws PdfException
     * @throws IOException
     */
    public float getOpacity() throws PdfException, IOException {
        return ((FormField) getTarget()).getOpacity();
    }

    /**
     * @return the name of this annotation
     * @throws PdfException
     * @throws IOException
     */
    public String getName() throws PdfException, IOException {
        final PdfString string = ((FormField) getTarget()).getName();
        return (_metadata == 0 && string == null) ? "" : string.toString();
    }

    /**
     * @return true if this annotation flagged as hidden
     * @throws PdfException
     * @throws IOException
     */
    public boolean isHidden() throws PdfException, IOException {
        return ((FormField) getTarget()).isHidden();
    }

    /**
     * @return if this annotation is flagged as locked
     * @throws PdfException
     * @throws IOException
     */
    public boolean isLocked() throws PdfException, IOException {
        return ((FormField) getTarget()).isLocked();
    }

    /**
     * @return true if annotation should not be visible
     */
    public boolean isInvisible() {
        return ((FormField) getObject()).isInvisible();
    }

    /**
     * Sets the fill color of the annotation
     *
     * @param color a fill color
     * @throws IOException
     * @throws PdfException
     */
    public void setFillColor(Color color) throws IOException, PdfException {
        final int metadata = _metadata;
        if (color == null) {
            throw new PdfException(stringTable[8]);
        } else {
            final FormField formField = (FormField) getEditableTarget();
            AppearanceCharacteristics characteristics = formField.getAppearanceCharacteristics();
            if (metadata == 0) {
                if (characteristics == null) {
                    characteristics = new AppearanceCharacteristics();
                    formField.setAppearanceCharacteristics(characteristics);
                }
            } else {
                formField.setAppearanceCharacteristics(characteristics);
            }
            if (metadata == 0 &&
                    color.getAlpha() == 0) {
                characteristics.setBackgroundColor(new PdfArray());
                formField.setModified(true);
                return;
            }
            characteristics.setBackgroundColor(new PdfArray(color));
            formField.setModified(true);
        }
    }

    /**
     * Sets the border style for this annotation
     *
     * @param style a new border style
     * @throws PdfException
     * @throws IOException
     */
    public void setBorderStyle(int style) throws PdfException, IOException {
        if ((_metadata != 0 ||
                style >= 0) && (style <= 4)) {
            final FormField formField = (FormField) getEditableTarget();
            BorderStyle number = formField.getBorder();
            if (_metadata == 0 &&
                    number == null) {
                number = new BorderStyle();
                formField.setBorder(number);
            }
            number.setStyle(style);
            formField.setModified(true);
        } else {
            throw new PdfException(stringTable[5]);
        }
    }

    /**
     * Sets the border width
     *
     * @param width a new width of the border
     * @throws IOException
     * @throws PdfException
     */
    public void setBorderWidth(int width) throws IOException, PdfException {
        if (width < 0) {
            throw new PdfException(stringTable[4]);
        } else {
            final PdfAnnotationBase annotationBase = (FormField) getEditableTarget();
            BorderStyle number = annotationBase.getBorder();
            PdfObject target = number;
            if (_metadata == 0) {
                if (number == null) {
                    number = new BorderStyle();
                    annotationBase.setBorder(number);
                }
                number.setWidth(width);
                target = getEditableTarget();
            }
            ((FormField) target).setModified(true);
        }
    }

    /**
     * Sets the color of the annotation
     *
     * @param color the color of the annotation, or null to clear it
     * @throws PdfException
     * @throws IOException
     */
    public void setColor(Color color) throws PdfException, IOException {
        final int metadata = _metadata;
        final FormField formField = (FormField) getEditableTarget();
        AppearanceCharacteristics characteristics = formField.getAppearanceCharacteristics();
        if (metadata == 0 &&
                characteristics == null) {
            characteristics = new AppearanceCharacteristics();
            getEditableTarget().getDocument().registerObject(characteristics);
            formField.setAppearanceCharacteristics(characteristics);
        }
        PdfArray array = characteristics.getBorderColor();
        if (metadata == 0 &&
                array == null) {
            array = new PdfArray();
        } else {
            array.clear();
        }
        if (metadata == 0 &&
                color == null) {
            array.clear();
            characteristics.setBorderColor(array);
            formField.setModified(true);
            return;
        }
        final int alpha = color.getAlpha();
        if (metadata == 0) {
            if (alpha > 0 && alpha < 255) {
                TraceLog.logMessage(stringTable[7], stringTable[6]);
            }
            array.add(new PdfNumber2(color.getRed() / 255.0f));
            array.add(new PdfNumber2(color.getGreen() / 255.0f));
        }
        array.add(new PdfNumber2(color.getBlue() / 255.0f));
        characteristics.setBorderColor(array);
        formField.setModified(true);
    }

    /**
     * Sets the locked state for this annotation
     *
     * @param value a locked state
     * @throws PdfException
     * @throws IOException
     */
    public void setLocked(boolean value) throws PdfException, IOException {
        ((FormField) getEditableTarget()).setLocked(value);
    }

    /**
     * Sets the flags for the annotation
     *
     * @param flags a flags of the annotation
     * @throws PdfException
     * @throws IOException
     */
    public void setFlags(int flags) throws PdfException, IOException {
        final FormField formField = (FormField) getEditableTarget();
        formField.setFlags(flags);
        formField.setModified(true);
    }

    /**
     * @param newRect a new position of this annotation on the page
     *                and size
     * @throws IOException
     * @throws PdfException
     */
    public void setRect(Rectangle newRect) throws IOException, PdfException {
        final FormField formField = (FormField) getTarget();
        final int pageHeight = (int) formField.getPage().getMediaBox().getHeight();
        final double x = newRect.getX();
        final double right = x + newRect.getWidth();
        final double bottom = pageHeight - newRect.getY() - newRect.getHeight();
        final PdfRectangle rect = new PdfRectangle(x, bottom, right, bottom + newRect.getHeight());
        ((FormField) getEditableTarget()).setRect(rect);
    }

    /**
     * @param value hidden state to set
     * @throws PdfException
     * @throws IOException
     */
    public void setHidden(boolean value) throws PdfException, IOException {
        ((FormField) getEditableTarget()).setHidden(value);
    }

    /**
     * @param value the open state to set
     * @throws PdfException
     * @throws IOException
     */
    public void setOpen(boolean value) throws PdfException, IOException {
        getEditableTarget().getDocument().getMetadata().setFieldFlag(getContents(), value);
    }

    /**
     * Sets the interior color of the annotation
     *
     * @param color an interior color
     * @throws PdfException
     * @throws IOException
     */
    public void setInteriorColor(Color color) throws PdfException, IOException {
        final FormField formField = (FormField) getEditableTarget();
        formField.setModified(true);
        formField.setInteriorColor(color);
    }

    /**
     * Sets a font for the annotation
     *
     * @param font a new font
     * @throws PdfException
     * @throws IOException
     */
    public void setFont(Font font) throws PdfException, IOException {
        final PdfName name = FontFactory.getInstance().getFontName(font);
        final FormField formField = (FormField) getEditableTarget();
        formField.setModified(true);
        formField.setFont(name);
    }

    /**
     * Sets the text of the annotation
     *
     * @param text a new text
     * @throws PdfException
     * @throws IOException
     */
    public void setContents(String text) throws PdfException, IOException {
        final FormField formField = (FormField) getEditableTarget();
        formField.setModified(true);
        formField.setContents(text);
    }

    /**
     * Sets the opacity for this annotation
     *
     * @param opacity a new opacity of this annotation
     * @throws PdfException
     * @throws IOException
     */
    public void setOpacity(float opacity) throws PdfException, IOException {
        final FormField formField = (FormField) getEditableTarget();
        formField.setModified(true);
        formField.setOpacity(opacity);
    }

    /**
     * Sets the name of the annotation
     *
     * @param name new name
     * @throws PdfException
     * @throws IOException
     */
    public void setName(String name) throws PdfException, IOException {
        if (name == null) {
            throw new PdfException(stringTable[9]);
        } else {
            ((FormField) getEditableTarget()).setName(new PdfString(name));
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
