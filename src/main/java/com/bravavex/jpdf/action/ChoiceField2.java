/*
 * Models a choice form field whose Opt array holds entries that are either strings or indirect
 * references. getDestinations resolves each Opt entry into a Destination, and getDestinationNames
 * builds on it to return their text. The three setArray overloads all funnel into
 * setArray(PdfArray), which validates every entry before Opt is written. Most methods branch on
 * the static FormField.state shared by all form fields, and setFlagSet can advance that state,
 * which changes how later calls on every field behave.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.forms.FieldTree;
import com.bravavex.jpdf.objects.navigation.Destination;
import com.bravavex.jpdf.parse.Codes;

/**
 * Choice form field whose entries are kept in the Opt array.
 */
public final class ChoiceField2 extends FormField {
  /**
   * Index 0 prefixes a string that could not be resolved, index 1 rejects an Opt entry met while
   * reading, and index 2 rejects an entry passed to setArray.
   */
  private static final String[] messages = new String[]{
      "".intern(),
      "".intern(),
      "".intern()
  };


  /**
   * Test if this object is of type ChoiceFields
   *
   * @param obj the object to test
   * @return true if obj is of type ChoiceFields
   */
  public static boolean matchesType(PdfObject obj) {
    // While the shared state is 0, only the exact code 0x90b matches; otherwise the test is
    // whether the object's own type code is odd.
    int bits = obj.getTypeCode();
    if (FormField.state == 0) {
      bits = bits == 0x90b ? 1 : 0;
    }
    return (bits & 1) != 0;
  }

  public ChoiceField2() {
    super();
  }

  private ChoiceField2(ChoiceField2 choicefield) {
    super(choicefield);
  }


  /**
   * Goes through the private copy constructor, so copying is left to the FormField copy
   * constructor.
   */
  public PdfObject copy() {
    return new ChoiceField2(this);
  }


  /**
   * While the state is 0, a missing or empty Opt gives null rather than an empty array; otherwise
   * there is one name per destination, in Opt order, taken from getText.
   */
  public String[] getDestinationNames() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    String[] text = null;
    Destination[] dests = getDestinations();
    Destination[] destinations = dests;
    if (bits == 0) {
      if (destinations == null)
        return text;

    }
    int destsSize = destinations.length;
    if (bits == 0) {
      if (destsSize <= 0) {
        return text;
      }
      destsSize = dests.length;
    }
    text = new String[destsSize];
    int i = 0;
    boolean check = bits == 0;
    do {
      if (check) {
        if (i >= dests.length) {
          break;
        }
      }
      check = true;
      String destName = dests[i].getText();
      text[i] = destName;
      i++;
    } while (true);
    return text;
  }


  /**
   * Returns null when Opt is absent or empty; otherwise every slot is filled, or an exception is
   * thrown.
   */
  public Destination[] getDestinations() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfName destsName = PdfKeys.Opt;
    PdfDictionary dest1Dict = this;
    if (bits == 0) {
      if (!dest1Dict.hasEntry(destsName)) {
        return null;
      }
      destsName = PdfKeys.Opt;
      dest1Dict = this;
    }
    PdfArray dests = (PdfArray) dest1Dict.getResolved(destsName);
    int destsSize = dests.size();
    if (bits == 0) {
      if (destsSize == 0) {
        return null;
      }
      destsSize = dests.size();
    }
    Destination[] destinations = new Destination[destsSize];
    // The walk runs from the last index down to 0; for Opt [ref, (A)], index 1 is looked up by
    // name, index 0 is resolved as a reference, and then i = -1 returns the array.
    int i = dests.size() - 1;
    boolean check = bits == 0;
    do {
      Destination[] checkDest = destinations;
      if (check && i < 0) {
        if (bits == 0) {
          return checkDest;
        }
      } else {
        PdfObject obj1 = dests.getItems().get(i);
        boolean tmp$4$5 = IndirectRef.matchesType(obj1);
        if (bits == 0) {
          if (tmp$4$5) {
            // references are resolved directly and skip the lookup check
            destinations[i] = (Destination) dests.get(i, Codes.DESTINATION);
            --i;
            check = true;
            continue;
          }
          tmp$4$5 = PdfString.isString(dests.getItems().get(i));
        }
        if (!tmp$4$5) {
          throw new com.bravavex.jpdf.PdfException(messages[1]);
        }
        // Strings are resolved by name through a FieldTree built on the owning document; a null
        // result is caught by the check that follows.
        destinations[i] = new FieldTree(getDocument()).lookup(((PdfString) dests.get(i)).toString());
      }
      if (checkDest[i] == null) {
        throw new com.bravavex.jpdf.PdfException(messages[0] + ((PdfString) dests.get(i)).toString());
      }
      --i;
      check = true;
    } while (true);
  }

  public int getTypeCode() {
    return 0x90b;
  }


  public void initialize() throws com.bravavex.jpdf.PdfException, java.io.IOException {
    super.initialize();
    setAttribute(PdfKeys.Ft);
  }


  /**
   * While the state is 0, Ff = 5 gives 5 & 1 = 1, so true; Ff = 4 gives false. With any other
   * state, only the presence of Ff is reported.
   */
  public boolean isFlagSet() throws java.io.IOException, com.bravavex.jpdf.PdfException {
    int bits = FormField.state;
    boolean present = hasEntry(PdfKeys.Ff);
    if (bits != 0) {
      return present;
    }
    if (!present) {
      return false;
    }
    PdfNumber2 valueObj = (PdfNumber2) get(PdfKeys.Ff);
    long value = valueObj.longValue();
    long flagbit1 = 1;
    long result = value & flagbit1;
    return result == 1;
  }

  /**
   * Only the lowest bit changes: Ff = 6 with mode true becomes 7, and 7 with false becomes 6; an
   * absent Ff starts from 0.
   */
  public void setFlagSet(boolean mode) throws java.io.IOException, com.bravavex.jpdf.PdfException {
    int bits = FormField.state;
    PdfName attr = PdfKeys.Ff;
    long value = 0;
    if (bits != 0 || hasEntry(attr)) {
      value = ((PdfNumber2) get(attr)).longValue();
    }
    long flag = 1;
    if (mode) {
      value |= flag;
    } else {
      value = value & ~flag;
    }
    PdfName ffName = PdfKeys.Ff;
    PdfNumber2 s = new PdfNumber2(value);
    put(ffName, s);
    // A nonzero PdfCounter.count advances the state shared by all form fields, which moves every
    // later call onto the branches taken when the state is not 0.
    if (PdfCounter.count != 0) {
      FormField.state = bits + 1;
    }
  }

  /**
   * Each entry is checked before Opt is written, so a failing entry leaves Opt unchanged; a null
   * array is passed straight to put.
   */
  public void setArray(PdfArray array) throws com.bravavex.jpdf.PdfFormatException, com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    int i = 0;
    boolean tmp$1$2 = bits == 0;
    do {
      if (tmp$1$2) {
        if (array == null || i >= array.size()) {
          put(PdfKeys.Opt, array);
          return;

        }
      }
      tmp$1$2 = true;
      PdfObject obj = array.getItems().get(i);
      boolean tmp$3$4 = PdfString.isString(obj);
      if (bits == 0) {
        if (tmp$3$4) {
          PdfObject found = new FieldTree(getDocument()).lookup(obj.toString());
          if (found == null) {
            throw new com.bravavex.jpdf.PdfException(messages[0] + obj.toString());
          }
        }
        tmp$3$4 = tmp$3$4 || IndirectRef.matchesType(obj);
      }
      if (!tmp$3$4) {
        throw new com.bravavex.jpdf.PdfException(messages[2]);
      }
      ++i;
    } while (true);
  }

  /**
   * The references are copied in order into an array of matching size, and null becomes
   * setArray(null); validation is left to setArray(PdfArray).
   */
  public void setArray(IndirectRef[] references) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfArray array = null;
    if (references != null) {
      array = new PdfArray(references.length);
      int i = 0;
      boolean tmp$1$2 = bits == 0;
      do {
        if (tmp$1$2) {
          if (i >= references.length) {
            break;
          }
        }
        tmp$1$2 = true;
        IndirectRef ref = references[i];
        array.add(ref);
        i++;
      } while (true);
    }
    setArray(array);
  }

  /**
   * Each string is wrapped in a PdfString, so each one must name something the field tree can
   * find, or setArray(PdfArray) throws.
   */
  public void setArray(String[] text) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    int bits = FormField.state;
    PdfArray array = null;
    if (text != null) {
      array = new PdfArray(text.length);
      int i = 0;
      boolean tmp$1$2 = bits == 0;
      do {
        if (tmp$1$2) {
          if (i >= text.length) {
            break;
          }
        }
        tmp$1$2 = true;
        String str = text[i];
        PdfString item = new PdfString(str);
        array.add(item);
        i++;
      } while (true);
    }
    setArray(array);
  }
}
