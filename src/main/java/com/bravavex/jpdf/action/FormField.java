package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * Form field dictionary.
 */
public class FormField extends PdfDictionary {
  /**
   * Branch selector; zero selects the regular code paths.
   */
  public static int gate=0;
  public static int flag=0;
  public static int state=0;

  /**
   * Checks bit 0x800 of the object's flags.
   */
  public static boolean hasBit11(PdfObject object) {
    int value = object.getTypeCode();
    value &= 0x800;
    if (gate == 0) value = (value != 0) ? 1 : 0;
    return ((value & 1) != 0);
  }

  public FormField() {
  }

  protected FormField(FormField source) {
    super(source);
  }

  /**
   * {@inheritDoc}
   * @see PdfObject#copy()
   */
  public PdfObject copy() {
    return new FormField(this);
  }

  /**
   * Loads this field for the given document; a parent from another document is resolved too.
   * @see #hasParent()
   */
  public FormField resolve(PdfDocument document) throws PdfException, IOException {
    int gatex = gate;
    FormField field;
    FormField obj = (FormField) loadFrom(document, true);
    field = this;
    if (gatex == 0) {
      if (field.getDocument() != null && field.getDocument().getDocumentId().compareTo(document.getDocumentId()) != 0 && field.hasParent()) {
        FormField parent = getParent().resolve(document);
        obj.setParent(parent);
      }
      field = obj;
    }
    return field;
  }

  /**
   * @return the Parent Field Dictionary object
   */
  public FormField getParent() throws PdfException, IOException {
    return (FormField) getObject(PdfKeys.PARENT, Codes.FORM_FIELD);
  }

  /**
   * Checks whether the parent key is present.
   *
   * @return true if present, false Otherwise
   */
  public boolean hasParent() {
    return hasKey(PdfKeys.PARENT);
  }

  public int getTypeCode() {
    return 2304;
  }

  /*
   * Sets up a new field.
   */
  public void initialize() throws PdfException, IOException {
    setType(PdfKeys.FIELD);
  }

  /**
   * Sets /FT key.
   */
  protected void setAttribute(PdfName ft) throws PdfException, IOException {
    put( PdfKeys.FT, ft);
  }

  /**
   * Sets the action type (/S).
   */
  protected void setSubtype(PdfName type) {
    put(PdfKeys.ACTION_TYPE, type);
  }

  /**
   * @return a copy of this action that belongs to the given document; with deep set, the entries are copies too
   */
  protected PdfObject loadFrom(PdfDocument document, boolean deep) throws PdfException, IOException {
    FormField copy = deep ? (FormField) copy() : this;
    copy.setDocument(document);
    return copy;
  }

  /**
   * Sets the parent field.
   */
  public void setParent(FormField parent) throws PdfException, IOException {
    put(PdfKeys.PARENT, parent);
  }
}
