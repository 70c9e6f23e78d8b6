/*
 * Wraps a PDF array laid out as a head value at element 0, a kind name at element 1 and a
 * kind-dependent number of numeric operands after it, and exposes those operands as five numbered
 * slots. Every read and write goes through the inner array field, not the inherited PdfArray
 * contents. getKind reads the name, resolveLength turns the kind into an operand count, and
 * slotIndex maps a slot to an operand position for that kind. getChildren, setOperands and
 * resetToKind read or rebuild the operand tail from those three. The static factory picks the real
 * or integer subclass from the head's type.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;

public abstract class PdfCompositeObject
    extends PdfArray {

  public static final int KIND_NONE = 0;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;
  public static final int KIND_THREE = 3;
  public static final int KIND_FOUR = 4;
  public static final int KIND_FIVE = 5;
  public static final int KIND_SIX = 6;
  public static final int KIND_SEVEN = 7;
  public static final int KIND_EIGHT = 8;
  public static final int KIND_NINE = 9;
  public static final int KIND_TEN = 10;
  public static final int KIND_ELEVEN = 11;
  public static final int KIND_TWELVE = 12;

  /**
   * The array all accessors read and write; the wrap factories replace it with the caller's own
   * array, so changes made here are seen by the caller.
   */
  protected PdfArray array;

  /**
   * Expects a non-empty array: an indirect reference at element 0 gives a PdfRealObject, anything
   * else a PdfIntegerObject, and both share the passed array rather than copying it.
   */
  public static PdfCompositeObject of(PdfArray curveArray) {
    PdfObject head = curveArray.getElements().get(0);
    if (IndirectRef.matchesType(head)) {
      return PdfRealObject.wrapRealObject(curveArray);
    }
    else {
      return PdfIntegerObject.wrapIntegerObject(curveArray);
    }
  }

  PdfCompositeObject() {
    array = new PdfArray();
  }

  PdfCompositeObject(final int size) {
    array = new PdfArray(size);
  }

  PdfCompositeObject(PdfObject value, final int kind,
                     final PdfNumber2[] operands) throws PdfException,
      IOException {
    // Sizes for head, kind name and every operand; the head is written at element 0 before
    // setOperands fills element 1 and the operands after it.
    this(operands.length + 2);
    setValue(value);
    setOperands(kind, operands);
  }

  /**
   * Copies the inner array too, so the copy and the source do not share operands; attributes and
   * content are carried over through the delegating setters.
   */
  protected PdfCompositeObject(final PdfCompositeObject source) {
    super(source);
    if (source.array != null) {
      this.array = (PdfArray) source.array.copy();
    }
    setAttributes(source.getAttributes());
    this.setContent(source.getContent());
  }

  public void writeTo(final ByteBuffer2 output) throws PdfException, IOException {
    array.writeTo(output);
  }

  public PdfObject getSlot0() throws PdfException, IOException {
    // Slot getters return null when the current kind has no such slot, otherwise the operand at
    // the mapped position, with PDF nulls read as zero.
    return (slotIndex(0) < 0) ? null : getChildren()[slotIndex(0)];
  }

  public PdfObject getSlot1() throws PdfException, IOException {
    return (slotIndex(1) < 0) ? null : getChildren()[slotIndex(1)];
  }

  public PdfObject getSlot2() throws PdfException, IOException {
    return (slotIndex(2) < 0) ? null : getChildren()[slotIndex(2)];
  }

  public PdfDocument getDocument() {
    return array.getDocument();
  }

  /**
   * Operand count per kind; kinds below FIVE and any unknown value throw. Example: KIND_TWELVE
   * needs 3, so a valid array has 5 elements.
   */
  private int resolveLength(final int value) throws PdfException {
    switch (value) {
      case KIND_FIVE:
        return 4;

      case KIND_SIX:
      case KIND_NINE:
        return 0;

      case KIND_SEVEN:
      case KIND_EIGHT:
      case KIND_TEN:
      case KIND_ELEVEN:
        return 1;

      case KIND_TWELVE:
        return 3;

      default:
        throw new PdfException(errorMessages[5]);
    }
  }

  protected PdfObject getHead() throws PdfException, IOException {
    return array.getElementAt(0);
  }

  public PdfObject getContent() {
    return array.getContent();
  }

  public IndirectRef getAttributes() {
    return array.getAttributes();
  }

  /**
   * Inverse of getKind: each valid kind maps to the name stored at element 1, and other values
   * throw.
   */
  private PdfName getKeyForKind(final int value) throws PdfException {
    switch (value) {
      case KIND_FIVE:
        return PdfKeys.KEY_FIVE;

      case KIND_SIX:
        return PdfKeys.KEY_SIX;

      case KIND_SEVEN:
        return PdfKeys.KEY_SEVEN;

      case KIND_EIGHT:
        return PdfKeys.KEY_EIGHT;

      case KIND_NINE:
        return PdfKeys.KEY_NINE;

      case KIND_TEN:
        return PdfKeys.KEY_TEN;

      case KIND_ELEVEN:
        return PdfKeys.KEY_ELEVEN;

      case KIND_TWELVE:
        return PdfKeys.KEY_TWELVE;

      default:
        throw new PdfException(errorMessages[5]);
    }
  }

  /**
   * Maps a slot number to a position in the operand tail, not in the whole array, for the current
   * kind; -1 means the kind lacks that slot. Example: for KIND_TWELVE slot 2 is operand 0, slot 4
   * operand 1 and slot 1 operand 2, which are array elements 2, 3 and 4. Each non-negative result
   * is below resolveLength for its kind.
   */
  public int slotIndex(final int slotIndex) throws PdfException, IOException {
    int kind = this.getKind();
    switch (slotIndex) {
      case 0:
        return (kind == KIND_FIVE) ? 1 : -1;

      case 1:
        return (kind == KIND_TWELVE) ? 2 : -1;

      case 2:
        switch (kind) {
          case KIND_TWELVE:
          case KIND_TEN:
          case KIND_FIVE:
          case KIND_SEVEN:
            return 0;

          default:
            return -1;
        }

      case 3:
        return (kind == KIND_FIVE) ? 2 : -1;

      case 4:
        switch (kind) {
          case KIND_FIVE:
            return 3;

          case KIND_ELEVEN:
          case KIND_EIGHT:
            return 0;

          case KIND_TWELVE:
            return 1;

          default:
            return -1;
        }
      default:
        return -1;
    }
  }

  public PdfObject getSlot3() throws PdfException, IOException {
    return (slotIndex(3) < 0) ? null : getChildren()[slotIndex(3)];
  }

  public PdfObject getSlot4() throws PdfException, IOException {
    return (slotIndex(4) < 0) ? null : getChildren()[slotIndex(4)];
  }

  public int getTypeCode() {
    return array.getTypeCode();
  }

  /**
   * Element 1 must be a name; a name matching none of the keys gives -1, which later makes
   * resolveLength throw.
   */
  public int getKind() throws PdfException, IOException {
    PdfName name = (PdfName) array.getElementAt(1);
    if (name.matches(PdfKeys.KEY_TWELVE)) {
      return KIND_TWELVE;
    }
    else if (name.matches(PdfKeys.KEY_NINE)) {
      return KIND_NINE;
    }
    else if (name.matches(PdfKeys.KEY_ELEVEN)) {
      return KIND_ELEVEN;
    }
    else if (name.matches(PdfKeys.KEY_TEN)) {
      return KIND_TEN;
    }
    else if (name.matches(PdfKeys.KEY_FIVE)) {
      return KIND_FIVE;
    }
    else if (name.matches(PdfKeys.KEY_SIX)) {
      return KIND_SIX;
    }
    else if (name.matches(PdfKeys.KEY_EIGHT)) {
      return KIND_EIGHT;
    }
    else if (name.matches(PdfKeys.KEY_SEVEN)) {
      return KIND_SEVEN;
    }
    else {
      return -1;
    }
  }

  /**
   * Returns null for kinds without operands (SIX and NINE); otherwise the array must hold exactly
   * two plus the operand count elements, or it throws.
   */
  public PdfObject[] getChildren() throws PdfException, IOException {
    int kind = getKind();
    int length = resolveLength(kind);
    if (length == 0) {
      return null;
    }
    if (array.size() != length + 2) {
      throw new PdfException(errorMessages[7]);
    }
    PdfObject[] result = new PdfObject[length];
    for (int i = 0; i < result.length; i++) {
      PdfObject elementAt = array.getElementAt(i + 2);
      // A PDF null operand is reported as the number 0 in the result without changing the array.
      if (PdfNull.isNull(elementAt)) {
        elementAt = new PdfNumber2(0);
      }
      // Any other non-number aborts the whole read.
      if (PdfNumber2.isNumber(elementAt)) {
        result[i] = elementAt;
      }
      else {
        throw new PdfException(errorMessages[6]);
      }
    }
    return result;
  }

  /**
   * Ends with head number 1, the KIND_NINE name and no operands.
   */
  public void initEmpty() throws PdfException, IOException {
    array.clear();
    array.getElements().ensureCapacity(2);
    setValue(new PdfNumber2(1));
    resetToKind(KIND_NINE);
  }

  public boolean isEmpty() {
    return array.isEmpty();
  }

  public boolean hasNoValue() {
    return array.isEmpty();
  }

  public void setSlot0(final PdfObject object) throws PdfException, IOException {
    setSlot(0, object);
  }

  public void setSlot1(final PdfObject object) throws PdfException, IOException {
    setSlot(1, object);
  }

  public void setSlot2(final PdfObject object) throws PdfException, IOException {
    setSlot(2, object);
  }

  public void setSlot3(final PdfObject object) throws PdfException, IOException {
    setSlot(3, object);
  }

  public void setSlot4(final PdfObject object) throws PdfException, IOException {
    setSlot(4, object);
  }

  public void setDocument(final PdfDocument document) throws PdfException, IOException {
    array.setDocument(document);
  }

  public void setFlag(final boolean flag) {
    array.setFlag(flag);
  }

  /**
   * The head may be an indirect reference or a number; anything else throws before element 0 is
   * touched.
   */
  protected void setValue(PdfObject value) throws
      PdfException, IOException {
    if (IndirectRef.matchesType(value) || PdfNumber2.isNumber(value)) {
      array.setElementAt(0, value);
    }
    else {
      throw new PdfException(errorMessages[4]);
    }
  }

  public void setContent(PdfObject value) {
    array.setContent(value);
  }

  public void setAttributes(IndirectRef type) {
    array.setAttributes(type);
  }

  /**
   * Writes go through a full read and rewrite: getChildren reads all operands, one is replaced and
   * setOperands stores them all back, so PDF nulls in other slots come back as zeros.
   */
  private void setSlot(final int index, PdfObject value) throws PdfException, IOException {
    // A null argument clears the slot by storing a PDF null.
    if (value == null) {
      value = new PdfNull();
    }
    if (!PdfNull.isNull(value) && //
        !PdfNumber2.isNumber(value)) {
      throw new PdfException(errorMessages[3] + index);
    }
    int slot = slotIndex(index);
    // slots that the current kind does not have are left alone
    if (slot >= 0) {
      PdfObject[] children = getChildren();
      children[slot] = value;
      setOperands(getKind(), children);
    }
  }

  /**
   * Keeps the current head, or a PDF null on an empty array, and rebuilds the rest with zero
   * operands. Example: KIND_FIVE gives [head, name, 0, 0, 0, 0].
   */
  public void resetToKind(final int kind) throws PdfException, IOException {
    int length = resolveLength(kind);
    // The head must be read before clear() discards it.
    PdfObject head = this.array.size() > 0 ? this.getHead() : new PdfNull();
    array.clear();
    array.getElements().ensureCapacity(length + 2);
    array.addElement(head);
    array.addElement(this.getKeyForKind(kind));
    while (length-- > 0) {
      array.addElement(new PdfNumber2(0));
    }
  }

  /**
   * A null array is passed on as null, which setOperands accepts only for kinds with no operands.
   */
  public void setIntOperands(final int kind, final int[] values) throws PdfException,
      IOException {
    PdfNumber2[] operands = null;

    if (values == null) {
      setOperands(kind, operands);
      return;
    }
    operands = new PdfNumber2[values.length];
    for (int i = 0; i < values.length; i++) {
      operands[i] = new PdfNumber2(values[i]);
    }
    this.setOperands(kind, operands);
  }

  /**
   * values must hold exactly resolveLength(kind) entries, each a number or PDF null; elements
   * beyond the new length are dropped.
   */
  public void setOperands(final int kind, final PdfObject[] values) throws PdfException, IOException {
    int length = resolveLength(kind);
    if (length > 0 && (values == null || values.length != length)) {
      throw new PdfException(errorMessages[1] + length + errorMessages[2]);
    }
    array.setElementAt(1, this.getKeyForKind(kind));
    int limit = 2 + length;
    while (array.size() > limit) {
      array.truncate(limit);
    }
    array.getElements().ensureCapacity(limit);
    // Entries are checked one by one, so a bad entry throws after the kind name and earlier
    // operands are already written.
    for (int i = 0; i < length; i++) {
      PdfObject value = values[i];
      if (PdfNull.isNull(value) || PdfNumber2.isNumber(value)) {
        array.setElementAt(i + 2, value);
      }
      else {
        throw new PdfException(errorMessages[0]);
      }
    }
  }

  private static final String[] errorMessages = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
  };

  /**
   * Each character is XORed with one of five masks chosen by its index modulo 5, and the result is
   * interned.
   */
  private static String decode(final String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 60;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 88;
          break;
        default:
          mask = 100;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public static boolean active;
}
