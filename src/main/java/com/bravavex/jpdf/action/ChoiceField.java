/*
 * Models a choice form field, a field dictionary whose options entry holds either an array or a
 * string naming options stored in the document's page tree. getOptions reads that entry, resolves
 * a string through findChoiceValue, and rejects any result that is not an array. resolve has the
 * base class make a copy bound to the target document, then copies the options when the source
 * document's id differs. isChoice and getTypeCode share the code 2305.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTreeNode;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

/**
 * Choice-Type Field Widget.
 */
public final class ChoiceField extends FormField {
  private static final String[] errorMessages = new String[] {
      "".intern(),
      "".intern(),
      "".intern(),
      "".intern(),
      "".intern(),
      "".intern(),
      "".intern()
  };

  public static boolean isChoice(PdfObject object) {
    int value = object.getTypeCode();
    // With gate at zero, only an object reporting type code 2305 (the value getTypeCode returns
    // here) counts as a choice field.
    if (gate == 0) value = (value == 2305) ? 1 : 0;
    return ((value & 1) != 0);
  }

  public ChoiceField() {
  }

  private ChoiceField(ChoiceField object) {
    super(object);
  }

  /**
   * {@inheritDoc}
   * @see PdfObject#copy()
   */
  public PdfObject copy() {
    // The private copy constructor passes this field to the FormField copy constructor.
    return new ChoiceField(this);
  }

  /**
   * Loads this field for the given document; options from another document are copied.
   */
  public FormField resolve(PdfDocument document) throws PdfException, IOException {
    // With gate at zero, the copy from super.resolve is returned; options are copied into it from
    // this field only when this field has a document whose id differs from the target's.
    int gatex = gate;
    ChoiceField field;
    ChoiceField obj = (ChoiceField) super.resolve(document);
    field = this;
    if (gatex == 0) {
      if (field.getDocument() != null && field.getDocument().getDocumentId().compareTo(document.getDocumentId()) != 0)
        obj.setOptions((PdfRealObject) getOptions().copy());
      field = obj;
    }
    return field;
  }

  /**
   * Options for the choice. A string entry is looked up by name.
   *
   * @return options wrapper
   */
  public PdfRealObject getOptions() throws PdfException, IOException {
    int gatex = gate;
    // With gate at zero, a string entry is swapped for the named array; any non-array result then
    // throws.
    PdfObject el = getEntry(PdfKeys.OPTIONS);
    boolean flag = PdfString.isString(el);
    if (gatex == 0) {
      if (flag) {
        PdfArray array = findChoiceValue((PdfString) el);
        el = array;
        if (el == null)
          throw new PdfException(errorMessages[6]);
      }
      flag = PdfArray.isArray(el);
    }
    if (!flag)
      throw new PdfException(errorMessages[5]);
    return PdfRealObject.wrapRealObject((PdfArray) el);
  }

  /**
   * {@inheritDoc}
   * @see com.bravavex.jpdf.action.FormField#getTypeCode()
   */
  public int getTypeCode() {
    return 2305;
  }

  /*
   * Sets up a new choice field.
   */
  public void initialize() throws PdfException, IOException {
    // The base class sets the type first, then the FT key is set to the choice name and an empty
    // options holder is attached.
    super.initialize();
    setAttribute(PdfKeys.CHOICE);
    PdfRealObject options = new PdfRealObject();
    setOptions(options);
    options.initEmpty();
  }

  /**
   * Looks up the options stored under the given name.
   */
  private PdfArray findChoiceValue(PdfString text) throws PdfException, IOException {
    int gatex = gate;
    // Requires getDocument() to be non-null; the name is looked up in the page tree's options
    // category.
    PdfPageTreeNode tree = getDocument().getParser().getResources().getPageTree();
    PdfObject key = tree;
    if (gatex == 0) {
      if (key == null)
        throw new PdfException(errorMessages[3]);
      key = tree.getEntry(PdfKeys.OPTIONS_CATEGORY, text);
      if (key == null)
        throw new PdfException(new StringBuffer().append(errorMessages[0]).append(text.toString()).append(errorMessages[4]).toString());
    }
    boolean flag = PdfDictionary.isDictionary(key);
    if (gatex == 0) {
      // A dictionary entry must carry its own options key, and that value must be the array.
      if (flag) {
        PdfDictionary dict = (PdfDictionary) key;
        if (!dict.hasKey(PdfKeys.OPTIONS))
          throw new PdfException(errorMessages[1]);
        key = dict.get(PdfKeys.OPTIONS);
      }
      flag = PdfArray.isArray(key);
    }
    if (!flag)
      throw new PdfException(errorMessages[2]);
    return (PdfArray) key;
  }

  /**
   * Sets the options entry.
   */
  public void setOptions(PdfRealObject options) throws PdfException, IOException {
    put(PdfKeys.OPTIONS, options);
  }
}
