/*
 * Provides the common base for named content objects that are created by type name, read their
 * operands from an OperandStack, write themselves to byte streams and run against a render
 * context. A static initializer fills classRegistry with keys mapped to classes, and create
 * instantiates the registered class by reflection. Subclasses supply getTypeName, which writeTo
 * and toString serialize through; each protected getter pops one typed operand and raises a
 * PdfException whose message ends with that type name. writeAndFinish checks the render state
 * before calling the writeTrailer hook, and setSource stores the ShadingSource that getSettings
 * and resolveRange depend on.
 */
package com.bravavex.jpdf.content;

import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.TraceLog;

/**
 * Subclasses must implement getTypeName. The other hooks (writeTrailer, setParameter, writeTo,
 * checkType, getIndex) have defaults that a subclass can override, while the operand getters,
 * writeAndFinish, setSource and getContext are final.
 */
public abstract class PdfBaseObject extends PdfElement {
  /**
   * Stays null until setSource is called. getSettings and resolveRange read it, and getContext
   * returns the same reference.
   */
  protected com.bravavex.jpdf.render2.ShadingSource context = null;
  /**
   * Seven message prefixes, picked by index: 0 for getNameValue, 1 for getDictionary, 2 for
   * getBooleanValue, 3 for create failures, 4 for getArrayValue, 5 for getNumberOrName and 6 for
   * getNumberValue. Each getter appends getTypeName to its prefix.
   */
  private static final String[] decodedStrings;

  /**
   * Raw map from a String key to a Class. It is filled once, in the static initializer, and read
   * only by create, so an entry added later by outside code would also become creatable.
   */
  public static java.util.HashMap classRegistry;
  /**
   * Each cachedClass field holds a Class resolved by loadClass. The null check before each load
   * lets a field that is already set be reused instead of resolved again.
   */
  static Class cachedClass01;
  static Class cachedClass02;
  static Class cachedClass03;
  static Class cachedClass04;
  static Class cachedClass05;
  static Class cachedClass06;
  static Class cachedClass07;
  static Class cachedClass08;
  static Class cachedClass09;
  static Class cachedClass10;
  static Class cachedClass11;
  static Class cachedClass12;
  static Class cachedClass13;
  static Class cachedClass14;
  static Class cachedClass15;
  static Class cachedClass16;
  static Class cachedClass17;
  static Class cachedClass18;
  static Class cachedClass19;
  static Class cachedClass20;
  static Class cachedClass21;
  static Class cachedClass22;
  static Class cachedClass23;
  static Class cachedClass24;
  static Class cachedClass25;
  static Class cachedClass26;
  static Class cachedClass27;
  static Class cachedClass28;
  static Class cachedClass29;
  static Class cachedClass30;
  static Class cachedClass31;
  static Class cachedClass32;
  static Class cachedClass33;
  static Class cachedClass34;
  static Class cachedClass35;
  static Class cachedClass36;
  static Class cachedClass37;
  static Class cachedClass38;
  static Class cachedClass39;
  static Class cachedClass40;
  static Class cachedClass41;
  static Class cachedClass42;
  static Class cachedClass43;
  static Class cachedClass44;
  static Class cachedClass45;
  static Class cachedClass46;
  static Class cachedClass47;
  static Class cachedClass48;
  static Class cachedClass49;
  static Class cachedClass50;
  static Class cachedClass51;
  static Class cachedClass52;
  static Class cachedClass53;
  static Class cachedClass54;
  static Class cachedClass55;
  static Class cachedClass56;
  static Class cachedClass57;
  static Class cachedClass58;
  static Class cachedClass59;
  static Class cachedClass60;
  static Class cachedClass61;
  static Class cachedClass62;
  static Class cachedClass63;
  static Class cachedClass64;
  static Class cachedClass65;
  static Class cachedClass66;
  static Class cachedClass67;
  static Class cachedClass68;
  static Class cachedClass69;

  // Decodes the message strings, then maps each type name to its (lazily loaded) class
  static {
    // The message strings are decoded first, because the final decodedStrings must be assigned
    // inside this initializer.
    String[] strings = new String[7];
    strings[0] = decodeString(decryptChars(""));
    strings[1] = decodeString(decryptChars(""));
    strings[2] = decodeString(decryptChars(""));
    strings[3] = decodeString(decryptChars(""));
    strings[4] = decodeString(decryptChars(""));
    strings[5] = decodeString(decryptChars(""));
    strings[6] = decodeString(decryptChars(""));
    decodedStrings = strings;

    // A requested capacity of 70 rounds up to a table of 128 buckets, with a resize threshold of
    // 96 under the default 0.75 load factor. The entries below therefore fit without rehashing.
    classRegistry = new java.util.HashMap(70);
    // Reused by every entry whose key is decoded at run time rather than given as a literal.
    String key;

    // Every block follows the same order: resolve the class if its field is still null, then
    // register it. If loadClass throws NoClassDefFoundError here, class initialization fails and
    // PdfBaseObject becomes unusable.
    if (cachedClass01 == null) {
      cachedClass01 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass01);

    if (cachedClass02 == null) {
      cachedClass02 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass02);

    if (cachedClass03 == null) {
      cachedClass03 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass03);

    if (cachedClass04 == null) {
      cachedClass04 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass04);

    if (cachedClass05 == null) {
      cachedClass05 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass05);

    // Here the key is decoded before the class name, and both calls to decodeString return
    // interned strings.
    key = decodeString(decryptChars(""));
    if (cachedClass06 == null) {
      cachedClass06 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass06);

    key = decodeString(decryptChars(""));
    if (cachedClass07 == null) {
      cachedClass07 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass07);

    key = decodeString(decryptChars(""));
    if (cachedClass08 == null) {
      cachedClass08 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass08);

    if (cachedClass09 == null) {
      cachedClass09 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass09);

    if (cachedClass10 == null) {
      cachedClass10 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass10);

    if (cachedClass11 == null) {
      cachedClass11 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass11);

    if (cachedClass12 == null) {
      cachedClass12 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass12);

    key = decodeString(decryptChars(""));
    if (cachedClass13 == null) {
      cachedClass13 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass13);

    if (cachedClass14 == null) {
      cachedClass14 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass14);

    if (cachedClass15 == null) {
      cachedClass15 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass15);

    if (cachedClass16 == null) {
      cachedClass16 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass16);

    if (cachedClass17 == null) {
      cachedClass17 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass17);

    if (cachedClass18 == null) {
      cachedClass18 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass18);

    if (cachedClass19 == null) {
      cachedClass19 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass19);

    if (cachedClass20 == null) {
      cachedClass20 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass20);

    if (cachedClass21 == null) {
      cachedClass21 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass21);

    // The previous block has already set cachedClass21, so this null check skips loading and only
    // the put runs again.
    if (cachedClass21 == null) {
      cachedClass21 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass21);

    key = decodeString(decryptChars(""));
    if (cachedClass22 == null) {
      cachedClass22 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass22);

    if (cachedClass23 == null) {
      cachedClass23 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass23);

    key = decodeString(decryptChars(""));
    if (cachedClass24 == null) {
      cachedClass24 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass24);

    if (cachedClass25 == null) {
      cachedClass25 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass25);

    key = decodeString(decryptChars(""));
    if (cachedClass26 == null) {
      cachedClass26 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass26);

    if (cachedClass27 == null) {
      cachedClass27 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass27);

    if (cachedClass28 == null) {
      cachedClass28 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass28);

    key = decodeString(decryptChars(""));
    if (cachedClass29 == null) {
      cachedClass29 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass29);

    key = decodeString(decryptChars(""));
    if (cachedClass30 == null) {
      cachedClass30 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass30);

    key = decodeString(decryptChars(""));
    if (cachedClass31 == null) {
      cachedClass31 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass31);

    key = decodeString(decryptChars(""));
    if (cachedClass32 == null) {
      cachedClass32 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass32);

    key = decodeString(decryptChars(""));
    if (cachedClass33 == null) {
      cachedClass33 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass33);

    key = decodeString(decryptChars(""));
    if (cachedClass34 == null) {
      cachedClass34 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass34);

    key = decodeString(decryptChars(""));
    if (cachedClass35 == null) {
      cachedClass35 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass35);

    key = decodeString(decryptChars(""));
    if (cachedClass36 == null) {
      cachedClass36 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass36);

    key = decodeString(decryptChars(""));
    if (cachedClass37 == null) {
      cachedClass37 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass37);

    key = decodeString(decryptChars(""));
    if (cachedClass38 == null) {
      cachedClass38 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass38);

    key = decodeString(decryptChars(""));
    if (cachedClass39 == null) {
      cachedClass39 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass39);

    key = decodeString(decryptChars(""));
    if (cachedClass40 == null) {
      cachedClass40 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass40);

    key = decodeString(decryptChars(""));
    if (cachedClass41 == null) {
      cachedClass41 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass41);

    key = decodeString(decryptChars(""));
    if (cachedClass42 == null) {
      cachedClass42 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass42);

    key = decodeString(decryptChars(""));
    if (cachedClass43 == null) {
      cachedClass43 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass43);

    key = decodeString(decryptChars(""));
    if (cachedClass44 == null) {
      cachedClass44 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass44);

    key = decodeString(decryptChars(""));
    if (cachedClass45 == null) {
      cachedClass45 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass45);

    key = decodeString(decryptChars(""));
    if (cachedClass46 == null) {
      cachedClass46 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass46);

    key = decodeString(decryptChars(""));
    if (cachedClass47 == null) {
      cachedClass47 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass47);

    key = decodeString(decryptChars(""));
    if (cachedClass48 == null) {
      cachedClass48 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass48);

    key = decodeString(decryptChars(""));
    if (cachedClass49 == null) {
      cachedClass49 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass49);

    key = decodeString(decryptChars(""));
    if (cachedClass50 == null) {
      cachedClass50 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass50);

    if (cachedClass51 == null) {
      cachedClass51 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass51);

    if (cachedClass52 == null) {
      cachedClass52 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass52);

    key = decodeString(decryptChars(""));
    if (cachedClass53 == null) {
      cachedClass53 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass53);

    key = decodeString(decryptChars(""));
    if (cachedClass54 == null) {
      cachedClass54 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass54);

    key = decodeString(decryptChars(""));
    if (cachedClass55 == null) {
      cachedClass55 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass55);

    key = decodeString(decryptChars(""));
    if (cachedClass56 == null) {
      cachedClass56 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass56);

    key = decodeString(decryptChars(""));
    // cachedClass55 and cachedClass56 were set two blocks earlier, so these blocks load nothing.
    // They register a second key for each of the same two classes.
    if (cachedClass55 == null) {
      cachedClass55 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass55);

    key = decodeString(decryptChars(""));
    if (cachedClass56 == null) {
      cachedClass56 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass56);

    key = decodeString(decryptChars(""));
    if (cachedClass57 == null) {
      cachedClass57 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass57);

    key = decodeString(decryptChars(""));
    if (cachedClass58 == null) {
      cachedClass58 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass58);

    if (cachedClass59 == null) {
      cachedClass59 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass59);

    if (cachedClass60 == null) {
      cachedClass60 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass60);

    if (cachedClass61 == null) {
      cachedClass61 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass61);

    if (cachedClass62 == null) {
      cachedClass62 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put("", cachedClass62);

    key = decodeString(decryptChars(""));
    if (cachedClass63 == null) {
      cachedClass63 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass63);

    key = decodeString(decryptChars(""));
    if (cachedClass64 == null) {
      cachedClass64 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass64);

    key = decodeString(decryptChars(""));
    if (cachedClass65 == null) {
      cachedClass65 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass65);

    key = decodeString(decryptChars(""));
    if (cachedClass66 == null) {
      cachedClass66 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass66);

    key = decodeString(decryptChars(""));
    if (cachedClass67 == null) {
      cachedClass67 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass67);

    key = decodeString(decryptChars(""));
    if (cachedClass68 == null) {
      cachedClass68 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass68);

    key = decodeString(decryptChars(""));
    if (cachedClass69 == null) {
      cachedClass69 = loadClass(decodeString(decryptChars("")));
    }
    classRegistry.put(key, cachedClass69);
  }

  /**
   * Renders the object through writeTo into an in-memory buffer and converts the bytes with
   * ByteFormat.toText. Any Exception thrown while writing is printed and its text returned in
   * place of the rendering, so callers never see it.
   */
  public final String toString() {
    try {
      java.io.ByteArrayOutputStream byteOutStream = new java.io.ByteArrayOutputStream();
      writeTo(byteOutStream);
      return ByteFormat.toText(byteOutStream.toByteArray());
    } catch (Exception e) {
      e.printStackTrace();
      return e.toString();
    }
  }

  /**
   * With skipChecks off, the flow is: an unknown key returns null; otherwise the registered class
   * is instantiated through its no-argument constructor. If instantiation fails, decodedStrings[3]
   * and the exception text go to TraceLog and null is returned.
   */
  public static PdfBaseObject create(String typeName) {
    Class objectClass = (Class) classRegistry.get(typeName);
    // Holds the Class object until newInstance replaces it with the created instance.
    Object instance = objectClass;

    if (!PdfElement.skipChecks) {
      if (instance == null) {
        return null;
      }
      try {
        instance = objectClass.newInstance();
      } catch (Exception ex) {
        TraceLog.dispatchToTarget(decodedStrings[3], ex.toString());
        return null;
      }
    }
    // If a registered class is not a PdfBaseObject, the cast throws ClassCastException. That
    // exception is logged the same way, and the method falls through to return null.
    try {
      return (PdfBaseObject) instance;
    } catch (Exception ex) {
      TraceLog.dispatchToTarget(decodedStrings[3], ex.toString());
    }
    return null;
  }

  /**
   * Returns the document root reached through the ShadingSource given to setSource. With
   * skipChecks off it returns null while no source is set.
   */
  public com.bravavex.jpdf.objects.PdfDocument getSettings() {
    if (PdfElement.skipChecks || context != null) {
      return context.getRoot();
    } else {
      return null;
    }
  }

  //Utility ...
  protected static final void writeFloat(java.io.OutputStream byteOutStream, float number) throws java.io.IOException {
    // if not float
    if (Math.rint(number) == number) {
      // Integral values are written without a fraction, so 3.0f becomes "3". The int cast
      // saturates, so an integral 3e9f is written as 2147483647.
      writeInt(byteOutStream, ((int) number));
      if (!PdfElement.skipChecks) {
        return;
      }
    }

    // Non-integral values use Java's float text, so 2.5f becomes "2.5". NaN fails the rint
    // comparison and arrives here as "NaN".
    writeString(byteOutStream, String.valueOf(number));
  }

  /**
   * Writes the decimal text, including any leading minus sign, through writeString.
   */
  protected static final void writeInt(java.io.OutputStream byteOutStream, int number) throws java.io.IOException {
    writeString(byteOutStream, String.valueOf(number));
  }

  protected static final void writeLong(java.io.OutputStream byteOutStream, long number) throws java.io.IOException {
    writeString(byteOutStream, String.valueOf(number));
  }

  protected static final void writeString(java.io.OutputStream byteOutStream, String str) throws java.io.IOException {
    // with skipChecks set the first character is written before the bound is checked
    boolean firstUnchecked = PdfElement.skipChecks;
    for (int i = 0, size = str.length(); firstUnchecked || i < size; i++) {
      firstUnchecked = false;
      byteOutStream.write(str.charAt(i));
    }
  }

  /**
   * Serializes value into a ByteBuffer2 first, then copies it byte by byte. Nothing reaches
   * byteOutStream until value.writeTo has returned, so an exception thrown by value.writeTo leaves
   * the stream untouched.
   */
  protected static final void writeValue(java.io.OutputStream byteOutStream, com.bravavex.jpdf.objects.PdfObject value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    ByteBuffer2 tempBuffer = new ByteBuffer2();
    value.writeTo(tempBuffer);
    boolean firstUnchecked = PdfElement.skipChecks;
    for (int i = 0; firstUnchecked || i < tempBuffer.size(); ++i) {
      firstUnchecked = false;
      byteOutStream.write(tempBuffer.byteAt(i));
    }
  }

  /**
   * Follows the same rule as writeFloat: 4.0 is written as "4", 0.25 as "0.25", and integral
   * values beyond int range saturate in the cast.
   */
  protected static final void writeDouble(java.io.OutputStream byteOutStream, double number) throws java.io.IOException {
    if (Math.rint(number) == number) {
      writeInt(byteOutStream, (int) number);
      if (!PdfElement.skipChecks) {
        return;
      }
    }

    writeString(byteOutStream, String.valueOf(number));
  }

  /**
   * Returns text through ByteFormat rather than writing to a stream; formatDouble below does the
   * same for doubles.
   */
  protected static final String formatFloat(float number) {
    return ByteFormat.formatFloat(number);
  }

  protected static final String formatDouble(double number) {
    return ByteFormat.formatDouble(number);
  }

  /**
   * Default index of -1. The method is not final, so subclasses can report a real index.
   */
  public int getIndex() {
    return -1;
  }

  /**
   * A no-op by default. writeAndFinish calls it after checkType, including when checkType throws a
   * RenderException.
   */
  public void writeTrailer(com.bravavex.jpdf.render.RenderContext commandStream) throws com.bravavex.jpdf.PdfException, java.io.IOException {};
  /**
   * Used as the serialized form in writeTo and appended to every operand error message and to each
   * RenderException thrown by checkType.
   */
  public abstract String getTypeName();
  
  /**
   * The default serialization is the type name alone. Subclasses that carry operands must override
   * this so toString shows them as well.
   */
  public void writeTo(java.io.OutputStream byteOutStream) throws java.io.IOException, com.bravavex.jpdf.PdfException {
    writeString(byteOutStream, getTypeName());
  }
  
  /**
   * A no-op by default. The getters below each pop one operand from the stack passed in here.
   */
  public void setParameter(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException, java.io.IOException {};

  /**
   * Pops exactly one operand. The operand is consumed even when it is not a PdfDict and the
   * PdfException is thrown.
   */
  final protected com.bravavex.jpdf.objects.PdfDict getDictionary(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();
    if (PdfElement.skipChecks || sourceObj instanceof com.bravavex.jpdf.objects.PdfDict) {
      return (com.bravavex.jpdf.objects.PdfDict) sourceObj;
    } else {
      throw new com.bravavex.jpdf.PdfException(decodedStrings[1] + getTypeName() + "");
    }
  }

  /**
   * With skipChecks off, returns the int value of an integer PdfNumber2, and does not clamp it: 1
   * gives 1 and 2 gives 2. A non-integer such as 1.5, or a non-number, throws with
   * decodedStrings[2].
   */
  final protected int getBooleanValue(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();

    if (PdfElement.skipChecks || sourceObj instanceof com.bravavex.jpdf.objects.PdfNumber2) {
      com.bravavex.jpdf.objects.PdfNumber2 numObj = (com.bravavex.jpdf.objects.PdfNumber2) sourceObj;
      boolean isInteger = numObj.isInteger();
      if (PdfElement.skipChecks) {
        return isInteger ? 1 : 0;
      }
      if (isInteger) {
        return numObj.intValue();
      }
    }
    throw new com.bravavex.jpdf.PdfException(decodedStrings[2] + getTypeName() + "");
  }

  /**
   * Pops one operand and returns it only if it is a PdfName; otherwise it throws with
   * decodedStrings[0].
   */
  final protected com.bravavex.jpdf.objects.PdfName getNameValue(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();
    if (PdfElement.skipChecks || sourceObj instanceof com.bravavex.jpdf.objects.PdfName) {
      return (com.bravavex.jpdf.objects.PdfName) sourceObj;
    } else {
      throw new com.bravavex.jpdf.PdfException(decodedStrings[0] + getTypeName() + "");
    }
  }

  /**
   * Accepts integer and real PdfNumber2 alike and returns floatValue, so the integer 7 comes back
   * as 7.0f.
   */
  final protected float getNumberValue(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();
    if (PdfElement.skipChecks || sourceObj instanceof com.bravavex.jpdf.objects.PdfNumber2) {
      return ((com.bravavex.jpdf.objects.PdfNumber2) sourceObj).floatValue();
    } else {
      throw new com.bravavex.jpdf.PdfException(decodedStrings[6] + getTypeName() + "");
    }
  }

  /**
   * With skipChecks off, the value is limited to [min, max]: with min 0 and max 1, 1.5 returns 1,
   * -0.2 returns 0 and 0.4 returns 0.4. NaN fails both comparisons and is returned unchanged.
   */
  final protected float clampFloat(com.bravavex.jpdf.parse.OperandStack operand, float min, float max) throws com.bravavex.jpdf.PdfException {
    float number = getNumberValue(operand);
    if (!PdfElement.skipChecks) {
      if (number < min) {
        return min;
      }
      if (number > max) {
        return max;
      }
    } else if (!(number <= min)) {
      return max;
    }
    return number;
  }

  /**
   * Pops one operand and returns it only if it is a PdfArray; otherwise it throws with
   * decodedStrings[4].
   */
  final protected com.bravavex.jpdf.objects.PdfArray getArrayValue(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();

    if (PdfElement.skipChecks || sourceObj instanceof com.bravavex.jpdf.objects.PdfArray) {
      return (com.bravavex.jpdf.objects.PdfArray) sourceObj;
    } else {
      throw new com.bravavex.jpdf.PdfException(decodedStrings[4] + getTypeName() + "");
    }
  }

  /**
   * With skipChecks off, a PdfNumber2 is returned first, and only if that test fails is the
   * operand tested as a PdfName. An operand that is neither throws with decodedStrings[5].
   */
  final protected com.bravavex.jpdf.objects.PdfObject getNumberOrName(com.bravavex.jpdf.parse.OperandStack operand) throws com.bravavex.jpdf.PdfException {
    Object sourceObj = operand.pop();
    boolean matches = sourceObj instanceof com.bravavex.jpdf.objects.PdfNumber2;
    if (!PdfElement.skipChecks) {
      if (matches) {
        return (com.bravavex.jpdf.objects.PdfNumber2) sourceObj;
      }
      matches = sourceObj instanceof com.bravavex.jpdf.objects.PdfName;
    }
    if (!matches) {
      throw new com.bravavex.jpdf.PdfException(decodedStrings[5] + getTypeName() + "");
    }
    return (com.bravavex.jpdf.objects.PdfName) sourceObj;
  }

  /**
   * The state check runs before the trailer. If checkType throws a RenderException, writeTrailer
   * still runs before the exception is rethrown, so the trailer hook sees both outcomes.
   * PdfException and IOException are not caught and skip this second call.
   */
  final public void writeAndFinish(com.bravavex.jpdf.render.RenderContext commandStream) throws com.bravavex.jpdf.PdfException, java.io.IOException, com.bravavex.jpdf.render.RenderException {
    try {
      checkType(commandStream);
      writeTrailer(commandStream);
    } catch (com.bravavex.jpdf.render.RenderException ex) {
      writeTrailer(commandStream);
      throw ex;
    }
  }

  /**
   * Must be called before getSettings or resolveRange. resolveRange dereferences the field
   * directly and throws NullPointerException while it is null.
   */
  final public void setSource(com.bravavex.jpdf.render2.ShadingSource context_) {
    context = context_;
  }

  /**
   * With skipChecks off, a state of 0 or 6 passes. Any other value, for example 3, throws a
   * RenderException that carries the type name and that state.
   */
  protected void checkType(com.bravavex.jpdf.render.RenderContext commandStream) throws com.bravavex.jpdf.render.RenderException {
    int currentType = commandStream.state;
    if (PdfElement.skipChecks || currentType != 0) {
      if (currentType != 6) {
        throw new com.bravavex.jpdf.render.RenderException(getTypeName(), currentType);
      }
    }
  }

  /**
   * An empty name yields null, which create later treats as an unknown key. A missing class turns
   * the checked ClassNotFoundException into NoClassDefFoundError, an Error that escapes the static
   * initializer as it is.
   */
  static Class loadClass(String className) {
    if (className.length() == 0) {
      return null;
    }
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Forwards both names to the current ShadingSource unchanged, so the lookup depends entirely on
   * the source passed to setSource.
   */
  protected com.bravavex.jpdf.objects.PdfObject resolveRange(com.bravavex.jpdf.objects.PdfName xb, com.bravavex.jpdf.objects.PdfName xbParam) throws com.bravavex.jpdf.PdfException, java.io.IOException {
    return context.resolveObject(xb, xbParam);
  }

  final public com.bravavex.jpdf.render2.ShadingSource getContext() {
    return context;
  }

  // Strings shorter than two characters get their first character masked
  private static char[] decryptChars(String inputStr) {
    // toCharArray returns a fresh array, so decodeString can change it in place without touching
    // the argument string.
    char[] inputChars = inputStr.toCharArray();

    // Combined with the position-0 mask in decodeString, a one-character input ends up XORed with
    // 92 ^ 4 = 88.
    if (inputChars.length == 1) {
      inputChars[0] ^= 4;
    }

    return inputChars;
  }

  // XORs every character with a repeating five-value key and interns the result
  private static String decodeString(char[] inputChars) {
    // The mask is picked by position modulo five. Index 7, for example, gives 7 % 5 = 2 and uses
    // 79. XOR is its own inverse, so applying the same masks again restores the input.
    for (int i = 0, len = inputChars.length; i < len; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 92;
          break;
        case 1:
          mask = 34;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 4;
          break;
      }
      inputChars[i] = (char) (inputChars[i] ^ mask);
    }

    // Interning makes equal results share one String instance. HashMap lookups in create still
    // compare keys with equals.
    return new String(inputChars).intern();
  }
}
