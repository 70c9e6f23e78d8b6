/*
 * Models a group of form fields whose members sit in the Kids array, along with an Enabled flag.
 * The getters branch on the static FormField.state: while it is 0, Kids must exist and a missing
 * Enabled counts as true. The setters write entries without checks.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Group of form fields whose members are kept in the Kids array.
 */
public final class FieldGroup extends FormField {
  private static final String message = "".intern();


  /**
   * Test if this object is of type FieldGroup
   *
   * @param obj the object to test
   * @return true if obj is of type FieldGroup
   */
  public static boolean isType(PdfObject obj) {
    // Only 0x90e matches while the state is 0; with any other state, the test is whether the type
    // code is odd.
    int bits = obj.getTypeCode();
    if (FormField.state == 0) {
      bits = bits == 0x90e ? 1 : 0;
    }
    return (bits & 1) != 0;
  }

  public FieldGroup() {
    super();
  }

  private FieldGroup(FieldGroup fieldgrp) {
    super(fieldgrp);
  }


  public PdfObject copy() {
    return new FieldGroup(this);
  }


  /**
   * While the state is 0, a missing Kids throws instead of returning null; the entry is read with
   * get, not resolved.
   */
  public PdfArray getChildren() throws java.io.IOException, com.bravavex.jpdf.PdfException {
    int bits = FormField.state;
    boolean bool = false;
    PdfName attr = PdfKeys.Kids;
    PdfArray array = null;
    PdfDictionary dict = this;
    if (bits == 0) {
      bool = dict.hasEntry(attr);
      if (!bool) {
        throw new com.bravavex.jpdf.PdfException(message);
      }
      attr = PdfKeys.Kids;
      dict = this;
    }
    array = (PdfArray) dict.get(attr);
    return array;
  }

  public int getTypeCode() {
    return 0x90e;
  }


  public void initialize() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    super.initialize();
    setAttribute(PdfKeys.Type);
  }


  /**
   * While the state is 0, a present Enabled gives its stored value and an absent one gives true;
   * with any other state, only presence is reported.
   */
  public boolean isEnabled() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfName attr = PdfKeys.Enabled;
    boolean enabled = hasEntry(attr);
    if (bits == 0) {
      if (enabled) {
        attr = PdfKeys.Enabled;
        PdfBoolean b = (PdfBoolean) get(attr);
        return b.getValue();
      }
      // enabled unless stated otherwise
      enabled = true;
    }
    return enabled;
  }

  public void setEnabled(boolean enabled) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    PdfName enabledName = PdfKeys.Enabled;
    PdfBoolean s = new PdfBoolean(enabled);
    put(enabledName, s);
  }

  public void setChildren(PdfArray array) throws java.io.IOException, com.bravavex.jpdf.PdfException {
    put(PdfKeys.Kids, array);
  }
}
