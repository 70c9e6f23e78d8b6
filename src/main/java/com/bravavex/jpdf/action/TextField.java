/*
 * Models a text form field with a numeric Width entry and boolean Open, ReadOnly and Hidden
 * entries. Each getter branches on the static FormField.state: while it is 0, a present entry
 * gives its value and an absent one gives a default of 1 for Width and false for the flags.
 * setWidth enforces a range, and the boolean setters store their value as a PdfBoolean.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Text form field.
 */
public final class TextField extends FormField {
  private static final String message =
      "".intern();

  /**
   * Test if this object is of type TextField
   *
   * @param obj the object to test
   * @return true if obj is of type TextField
   */
  public static boolean isType(PdfObject obj) {
    // Only 0x906 matches while the state is 0; otherwise, the object's type code must be odd.
    int bits = obj.getTypeCode();
    if (FormField.state == 0) {
      bits = bits == 0x906 ? 1 : 0;
    }
    return (bits & 1) != 0;
  }

  public TextField() {
    super();
  }

  private TextField(TextField textfield) {
    super(textfield);
  }


  public PdfObject copy() {
    return new TextField(this);
  }

  public int getTypeCode() {
    return 0x906;
  }

  /**
   * @return the Width entry, or 1 when it is absent.
   */
  public PdfNumber2 getWidth() throws java.io.IOException, com.bravavex.jpdf.PdfException {
    int bits = FormField.state;
    PdfName attrWidth = PdfKeys.Width;
    PdfNumber2 width = null;
    if (bits == 0) {
      if (!hasEntry(attrWidth)) {
        // The default is a new object that is not stored, so reading Width does not add the entry.
        width = new PdfNumber2(1.);
        return width;
      }
      attrWidth = PdfKeys.Width;
    }
    width = (PdfNumber2) get(attrWidth);
    return width;
  }


  public void initialize() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    super.initialize();
    setAttribute(PdfKeys.TextFieldType);

  }

  /**
   * While the state is 0, a stored false gives false even though the entry is present; with any
   * other state, presence alone is the answer.
   */
  public boolean isOpen() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfName attrOpen = PdfKeys.Open;
    boolean open = hasEntry(attrOpen);
    if (bits == 0) {
      if (open) {
        PdfBoolean obj = (PdfBoolean) get(PdfKeys.Open);
        boolean value = obj.getValue();
        return value;

      }
    }
    return open;
  }

  public void setOpen(boolean b) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    PdfName OpenName = PdfKeys.Open;
    PdfBoolean s = new PdfBoolean(b);
    put(OpenName, s);
  }

  /**
   * Follows the same rule as isOpen: the stored value while the state is 0, and presence
   * otherwise.
   */
  public boolean isReadOnly() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfName attrReadOnly = PdfKeys.ReadOnly;
    boolean readOnly = hasEntry(attrReadOnly);
    if (bits == 0) {
      if (readOnly) {
        PdfBoolean b = (PdfBoolean) get(PdfKeys.ReadOnly);
        boolean value = b.getValue();
        return value;

      }
    }
    return readOnly;
  }

  public void setReadOnly(boolean b) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    PdfName readOnlyName = PdfKeys.ReadOnly;
    PdfBoolean s = new PdfBoolean(b);
    put(readOnlyName, s);
  }

  /**
   * Follows the same pattern for Hidden, with an absent entry reading as false.
   */
  public boolean isHidden() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfName attrHidden = PdfKeys.Hidden;
    boolean hidden = hasEntry(attrHidden);
    if (bits == 0) {
      if (hidden) {
        PdfBoolean b = (PdfBoolean) get(PdfKeys.Hidden);
        boolean value = b.getValue();
        return value;

      }
    }
    return hidden;
  }

  public void setHidden(boolean b) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    PdfName hiddenName = PdfKeys.Hidden;
    PdfBoolean s = new PdfBoolean(b);
    put(hiddenName, s);
  }

  /**
   * Set the Width entry
   *
   * @param aWidth the width; must lie between -1 and 1.
   */
  public void setWidth(PdfNumber2 aWidth) throws java.io.IOException, com.bravavex.jpdf.PdfException {
    int bits = FormField.state;
    float widthValue = aWidth.floatValue();

    boolean isInvalid;
    // Both bounds are inclusive: -1 and 1 are accepted, 0.5 is stored, and -1.5 or 1.2 throw.
    if (bits == 0) {
      isInvalid = widthValue < -1;
      if (!isInvalid) {
        widthValue = aWidth.floatValue();
        isInvalid = widthValue > 1;
      }
    } else {
      isInvalid = !(widthValue <= -1);
    }

    if (isInvalid) {
      throw new com.bravavex.jpdf.PdfException(message);
    }

    // Runs only after the range check, so a rejected width leaves any earlier Width entry
    // unchanged.
    put(PdfKeys.Width, aWidth);
  }
}
