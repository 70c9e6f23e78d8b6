/*
 * Turns parsed PDF dictionaries into typed objects. Each public create method reads a few keys of
 * the given dictionary and runs a fixed series of tests in which the first match wins. It then
 * builds the chosen class, calls load on it with that same dictionary and returns it.
 * createPattern hands widget dictionaries to createAnnotation, which relies on the private
 * field-type and flag tests near the end of the class. The shared instance and the message strings
 * used for logging and errors are built once in the static initializer, and the class keeps no
 * other state.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.util.TraceLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfStreamRef;
import com.bravavex.jpdf.action.ArrayAction;
import com.bravavex.jpdf.action.ChoiceField;
import com.bravavex.jpdf.action.ChoiceField2;
import com.bravavex.jpdf.action.PlainAction;
import com.bravavex.jpdf.action.FieldGroup;
import com.bravavex.jpdf.action.FormField2;
import com.bravavex.jpdf.action.NamedAction;
import com.bravavex.jpdf.action.ResetAction;
import com.bravavex.jpdf.action.ResetAction2;
import com.bravavex.jpdf.action.SubmitAction;
import com.bravavex.jpdf.action.TextField;
import com.bravavex.jpdf.action.ModeAction;
import com.bravavex.jpdf.action.UriAction;
import com.bravavex.jpdf.action.UriAction2;
import com.bravavex.jpdf.action.UriAction3;
import com.bravavex.jpdf.action.UrlSpec;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationLink;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.PdfCircleAnnotation;
import com.bravavex.jpdf.field.appearance.PdfHighlightAnnotation;
import com.bravavex.jpdf.field.appearance.PdfLinkAnnotation;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.field.appearance.TextFieldWidget;
import com.bravavex.jpdf.objects.function.PdfFlateStream;
import com.bravavex.jpdf.objects.function.PdfLzwStream;
import com.bravavex.jpdf.objects.function.PdfRawStream;
import com.bravavex.jpdf.objects.function.PdfTextStream;
import com.bravavex.jpdf.objects.image.ImageResource;
import com.bravavex.jpdf.objects.image.PdfStreamXref;
import com.bravavex.jpdf.objects.outline.PdfOutlineBase;
import com.bravavex.jpdf.objects.outline.PdfOutlineEntry;
import com.bravavex.jpdf.objects.outline.PdfOutlineEntryTitled;
import com.bravavex.jpdf.objects.outline.PdfOutlineRoot;
import com.bravavex.jpdf.objects.outline.PdfOutlineTitled;
import com.bravavex.jpdf.objects.xobject.DefaultXObject;
import com.bravavex.jpdf.objects.xobject.PdfXObject;
import com.bravavex.jpdf.dictionary.TypeAlphaDict;
import com.bravavex.jpdf.dictionary.TypeBetaDict;

import java.io.IOException;

/**
 * Holds no per-call state, so the single instance returned by getInstance can be shared by all
 * callers.
 */
public final class ObjectFactory {
   private ObjectFactory() {
   }

   /**
    * Returns the object built in the static initializer; the private constructor leaves this as
    * the only way to obtain one.
    */
   public static ObjectFactory getInstance() {
      return instance;
   }

   /**
    * Chooses a page-tree class when Settings.alternateFlow is false. An explicit NODE_TYPE of
    * PAGE_LINK_TYPE gives a PdfPageLink, and one of PAGE_TYPE gives a PdfPage. Otherwise the type
    * is inferred: COUNT together with KIDS gives a page link, and a PARENT gives a page. Anything
    * else becomes a plain PdfDictionary.
    */
   public PdfDictionary createObject(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      boolean matched = PdfKeys.PAGE_LINK_TYPE.equals(dictionary.get(PdfKeys.NODE_TYPE));
      PdfDictionary result;
      Object value;
      checkType: {
         if (!alternate) {
            if (matched) {
               result = new PdfPageLink();
               if (!alternate) {
                  result.load(dictionary);
                  return result;
               }
            }

            value = PdfKeys.PAGE_TYPE;
            if (alternate) {
               break checkType;
            }

            matched = PdfKeys.PAGE_TYPE.equals(dictionary.get(PdfKeys.NODE_TYPE));
         }

         if (matched) {
            result = new PdfPage();
            if (!alternate) {
               result.load(dictionary);
               return result;
            }
         }

         // COUNT alone is not enough for a page link. For example, a dictionary with COUNT and
         // PARENT but no KIDS falls through to the parent check and becomes a PdfPage.
         value = dictionary.get(PdfKeys.COUNT);
      }

      if (!alternate) {
         if (value != null) {
            value = dictionary.get(PdfKeys.KIDS);
            if (!alternate) {
               if (value != null) {
                  // a node with children is typed as a page link
                  dictionary.put(PdfKeys.NODE_TYPE, PdfKeys.PAGE_LINK_TYPE);
                  // The inferred type is written into the dictionary before load runs, so load
                  // reads it, and the caller's dictionary keeps the added entry afterwards.
                  result = new PdfPageLink();
                  if (!alternate) {
                     result.load(dictionary);
                     return result;
                  }
               }

               value = dictionary.get(PdfKeys.PARENT);
            }
         } else {
            value = dictionary.get(PdfKeys.PARENT);
         }
      }

      checkParent: {
         if (!alternate) {
            if (value == null) {
               break checkParent;
            }

            // a node with a parent is typed as a page
            dictionary.put(PdfKeys.NODE_TYPE, PdfKeys.PAGE_TYPE);
         }

         // Reached with a PARENT entry present, so the dictionary has just been marked as a page.
         result = new PdfPage();
         if (!alternate) {
            result.load(dictionary);
            return result;
         }
      }

      // Fallback for a dictionary that has no recognised type, lacks COUNT with KIDS and has no
      // PARENT.
      result = new PdfDictionary();
      result.load(dictionary);
      return result;
   }

   /**
    * Maps the ACTION_TYPE name to an action or field class by testing fixed keys in order, where
    * the first match wins. A missing ACTION_TYPE, or a name matching none of the keys, gives the
    * base FormField of the action package.
    */
   public com.bravavex.jpdf.action.FormField createDictionaryValue(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName type = (PdfName)dictionary.get(PdfKeys.ACTION_TYPE);
      com.bravavex.jpdf.action.FormField action;
      select: {
         if (!alternate) {
            if (type == null) {
               action = new com.bravavex.jpdf.action.FormField();
               break select;
            }
         }

         // The order of these tests decides the result if a name could match more than one key, so
         // new keys must be placed with that in mind.
         boolean matched = type.matches(PdfKeys.CHOICE_FIELD);
         if (!alternate) {
            if (matched) {
               action = new ChoiceField();
               break select;
            }

            matched = type.matches(PdfKeys.URI_ACTION);
         }

         if (!alternate) {
            if (matched) {
               action = new UriAction();
               break select;
            }

            matched = type.matches(PdfKeys.URI_ACTION2);
         }

         if (!alternate) {
            if (matched) {
               action = new UriAction2();
               break select;
            }

            matched = type.matches(PdfKeys.URI_ACTION3);
         }

         if (!alternate) {
            if (matched) {
               action = new UriAction3();
               break select;
            }

            matched = type.matches(PdfKeys.SUBMIT_ACTION);
         }

         if (!alternate) {
            if (matched) {
               action = new SubmitAction();
               break select;
            }

            matched = type.matches(PdfKeys.TEXT_FIELD);
         }

         if (!alternate) {
            if (matched) {
               action = new TextField();
               break select;
            }

            matched = type.matches(PdfKeys.TYPE_ENTRY);
         }

         if (!alternate) {
            if (matched) {
               action = new ModeAction();
               break select;
            }

            matched = type.matches(PdfKeys.ARRAY_ACTION);
         }

         if (!alternate) {
            if (matched) {
               action = new ArrayAction();
               break select;
            }

            matched = type.matches(PdfKeys.URL_SPEC);
         }

         if (!alternate) {
            if (matched) {
               action = new UrlSpec();
               break select;
            }

            matched = type.matches(PdfKeys.FORM_FIELD2);
         }

         if (!alternate) {
            if (matched) {
               action = new FormField2();
               break select;
            }

            matched = type.matches(PdfKeys.CHOICE_FIELD2);
         }

         if (!alternate) {
            if (matched) {
               action = new ChoiceField2();
               break select;
            }

            matched = type.matches(PdfKeys.RESET_ACTION);
         }

         if (!alternate) {
            if (matched) {
               action = new ResetAction();
               break select;
            }

            matched = type.matches(PdfKeys.NAMED_ACTION);
         }

         if (!alternate) {
            if (matched) {
               action = new NamedAction();
               break select;
            }

            matched = type.matches(PdfKeys.FIELD_GROUP);
         }

         if (!alternate) {
            if (matched) {
               action = new FieldGroup();
               break select;
            }

            matched = type.matches(PdfKeys.EMPTY_ENTRY);
         }

         if (!alternate) {
            if (matched) {
               action = new PlainAction();
               break select;
            }

            matched = type.matches(PdfKeys.RESET_ACTION2);
         }

         // RESET_ACTION2 is the last key tested; any name still unmatched falls to the base class
         // below.
         if (matched) {
            action = new ResetAction2();
         } else {
            action = new com.bravavex.jpdf.action.FormField();
         }
      }

      // Every branch ends here, so each chosen class is loaded from the same dictionary exactly
      // once.
      action.load(dictionary);
      return action;
   }

   /**
    * Builds an annotation from its SUBTYPE. LINK gives a PdfAnnotationLink, and WIDGET is passed
    * to createAnnotation for field-specific classes. A missing or other subtype gives a
    * PdfAnnotationBase.
    */
   public PdfAnnotationBase createPattern(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfAnnotationBase annotation = null;
      PdfName subtype = (PdfName)dictionary.get(PdfKeys.SUBTYPE);
      select: {
         if (!alternate) {
            if (subtype == null) {
               break select;
            }
         }

         boolean matched = subtype.matches(PdfKeys.LINK);
         if (!alternate) {
            if (matched) {
               annotation = new PdfAnnotationLink();
               break select;
            }

            matched = subtype.matches(PdfKeys.WIDGET);
         }

         if (matched) {
            // createAnnotation loads the object itself, so it is returned directly without a
            // second load. Its FormField result is usable here as a PdfAnnotationBase.
            return this.createAnnotation(dictionary);
         }
      }

      // annotation is still null here for a missing or unrecognised subtype, and the base class is
      // created in its place.
      PdfAnnotationBase result = annotation;
      if (!alternate) {
         if (result == null) {
            annotation = new PdfAnnotationBase();
         }

         annotation.load(dictionary);
         result = annotation;
      }

      return result;
   }

   /**
    * Picks a widget class from FIELD_TYPE and the FIELD_FLAGS bits, trying the tests in a fixed
    * order. Text fields are tried first, then buttons as check box and radio, then the bit-17
    * button, the two choice tests and signatures; anything unmatched becomes a plain FormField.
    */
   public FormField createAnnotation(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      boolean matched = this.isTextField(dictionary);
      FormField field;
      select: {
         if (!alternate) {
            if (matched) {
               field = new PdfLinkAnnotation();
               break select;
            }

            // This test comes before the radio test, so a button with no flags or with neither bit
            // 16 nor bit 17 set becomes a check box. It also returns true for a dictionary whose
            // field type is not a button but which has both PARENT and APPEARANCE_STATE.
            matched = this.isBit1516Clear(dictionary);
         }

         if (!alternate) {
            if (matched) {
               field = new CheckBoxAppearance();
               break select;
            }

            matched = this.isBit16Set(dictionary);
         }

         if (!alternate) {
            if (matched) {
               field = new RadioButtonAppearance();
               break select;
            }

            // For example, flags 32768 match the radio test above, while flags 98304 fail it
            // because bit 17 is also set, and they reach this test, which matches them.
            matched = this.isBit17Set(dictionary);
         }

         if (!alternate) {
            if (matched) {
               field = new PdfHighlightAnnotation();
               break select;
            }

            matched = this.isBit18Set(dictionary);
         }

         if (!alternate) {
            if (matched) {
               field = new TextFieldWidget();
               break select;
            }

            // A choice field with bit 18 set has already matched above, so this catches choice
            // fields where it is clear or where flags are missing.
            matched = this.isBit18Clear(dictionary);
         }

         if (!alternate) {
            if (matched) {
               field = new PdfCircleAnnotation();
               break select;
            }

            matched = this.isSignatureField(dictionary);
         }

         // Signature is tested last; a field type matching none of the tests, or no field type,
         // ends as the base FormField.
         if (matched) {
            field = new SignatureWidget();
         } else {
            field = new FormField();
         }
      }

      field.load(dictionary);
      return field;
   }

   /**
    * Builds a function object from FUNCTION_TYPE: 0 gives PdfTextStream, 2 gives PdfFlateStream, 3
    * gives PdfLzwStream and 4 gives PdfRawStream. The entry must be present and numeric for the
    * cast and intValue call to succeed.
    */
   public PdfDictionary createFunction(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfDictionary function;
      switch (((PdfNumber2)dictionary.get(PdfKeys.FUNCTION_TYPE)).intValue()) {
         default:
            // unknown types are logged and handled like type 0
            TraceLog.logMessage(messages[1], messages[2]);
         // Type 1 has no case of its own, so it goes through default: it is logged with messages 1
         // and 2 and then builds a PdfTextStream like type 0.
         case 0:
            function = new PdfTextStream();
            if (!alternate) {
               break;
            }
         case 2:
            function = new PdfFlateStream();
            if (!alternate) {
               break;
            }
         case 3:
            function = new PdfLzwStream();
            if (!alternate) {
               break;
            }
         case 4:
            function = new PdfRawStream();
            break;
      }

      function.load(dictionary);
      return function;
   }

   /**
    * Picks the XObject class by key presence. BETA_ENTRY is checked first, so a dictionary with
    * both entries becomes a TypeBetaDict; ALPHA_ENTRY alone gives a TypeAlphaDict and neither
    * gives a DefaultXObject.
    */
   public PdfXObject createXObject(PdfDictionary dictionary) throws IOException, PdfException {
      Object value = dictionary.get(PdfKeys.BETA_ENTRY);
      PdfXObject xobject;
      if (!Settings.alternateFlow) {
         if (value != null) {
            xobject = new TypeBetaDict();
            xobject.load(dictionary);
            return xobject;
         }

         value = dictionary.get(PdfKeys.ALPHA_ENTRY);
      }

      if (value != null) {
         xobject = new TypeAlphaDict();
      } else {
         xobject = new DefaultXObject();
      }

      xobject.load(dictionary);
      return xobject;
   }

   /**
    * Builds an outline node. With OUTLINE_ROOT present it becomes a PdfOutlineTitled when TITLE
    * exists, or a PdfOutlineRoot otherwise. Without it the node needs a COUNT, and then becomes a
    * PdfOutlineEntryTitled or a PdfOutlineEntry depending on TITLE.
    */
   public PdfOutlineBase createOutline(PdfDictionary dictionary) throws PdfException, IOException {
      boolean alternate = Settings.alternateFlow;
      Object value = dictionary.get(PdfKeys.OUTLINE_ROOT);
      PdfOutlineBase outline;
      if (!alternate) {
         if (value != null) {
            if (dictionary.get(PdfKeys.TITLE) != null) {
               outline = new PdfOutlineTitled();
               outline.load(dictionary);
               return outline;
            }

            outline = new PdfOutlineRoot();
            outline.load(dictionary);
            return outline;
         }

         value = dictionary.get(PdfKeys.COUNT);
      }

      // A dictionary with neither OUTLINE_ROOT nor COUNT is rejected with a PdfException carrying
      // messages[0] instead of being loaded.
      if (!alternate) {
         if (value == null) {
            throw new PdfException(messages[0]);
         }

         value = dictionary.get(PdfKeys.TITLE);
      }

      if (value != null) {
         outline = new PdfOutlineEntryTitled();
      } else {
         outline = new PdfOutlineEntry();
      }

      outline.load(dictionary);
      return outline;
   }

   /**
    * Picks a stream class from SUBTYPE. FORM gives a PdfPage2, and any subtype other than IMAGE
    * gives a plain PdfStreamRef. IMAGE gives a PdfStreamXref when IMAGE_MASK is true, or an
    * ImageResource when it is false or absent.
    */
   public PdfStreamRef createXref(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName subtype = (PdfName)dictionary.get(PdfKeys.SUBTYPE);
      boolean matched = PdfKeys.FORM.matches(subtype);
      PdfStreamRef stream;
      PdfObject value;
      checkSubtype: {
         if (!alternate) {
            if (matched) {
               stream = new PdfPage2();
               stream.load(dictionary);
               return stream;
            }

            value = PdfKeys.IMAGE;
            if (alternate) {
               break checkSubtype;
            }

            matched = ((PdfName)value).matches(subtype);
         }

         if (!matched) {
            stream = new PdfStreamRef();
            stream.load(dictionary);
            return stream;
         }

         value = (PdfObject)dictionary.get(PdfKeys.IMAGE_MASK);
      }

      checkMask: {
         if (!alternate) {
            if (value == null) {
               break checkMask;
            }
         }

         // IMAGE_MASK must hold a PdfBoolean here; a non-null entry of another type fails the
         // cast.
         if (((PdfBoolean)value).getValue()) {
            stream = new PdfStreamXref();
            stream.load(dictionary);
            return stream;
         }
      }

      stream = new ImageResource();
      stream.load(dictionary);
      return stream;
   }

   /**
    * True only for a BUTTON field whose flags have the 65536 bit set, which is 1 shifted left by
    * 16, or bit 17 counting from 1. A missing field type or missing flags gives false, and flags
    * 98304 give true.
    */
   private boolean isBit17Set(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.BUTTON);
      if (alternate) {
         return matched;
      } else if (matched) {
         PdfNumber2 flags = (PdfNumber2)dictionary.get(PdfKeys.FIELD_FLAGS);
         if (flags == null) {
            return false;
         }

         return (flags.longValue() & 65536L) != 0L;
      } else {
         return false;
      }
   }

   /**
    * For a BUTTON field this is true when flags are missing or when both the 32768 and 65536 bits
    * are clear. For any other field type, or no field type, it is true only when both PARENT and
    * APPEARANCE_STATE are present.
    */
   private boolean isBit1516Clear(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      Object value = fieldType;
      if (!alternate) {
         if (fieldType != null) {
            if (fieldType.matches(PdfKeys.BUTTON)) {
               PdfNumber2 flags = (PdfNumber2)dictionary.get(PdfKeys.FIELD_FLAGS);
               if (flags == null) {
                  return true;
               }

               // 98304 is 32768 + 65536, bits 16 and 17 counting from 1. For example, flags 16384
               // give true and flags 32768 give false.
               return (flags.longValue() & 98304L) == 0L;
            }

            value = dictionary.get(PdfKeys.PARENT);
         } else {
            value = dictionary.get(PdfKeys.PARENT);
         }
      }

      if (!alternate) {
         if (value == null) {
            return false;
         }

         value = dictionary.get(PdfKeys.APPEARANCE_STATE);
      }

      return value != null;
   }

   /**
    * True only for a CHOICE field whose flags have the 131072 bit set, which is 1 shifted left by
    * 17, or bit 18 counting from 1. Missing flags give false.
    */
   private boolean isBit18Set(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.CHOICE);
      if (alternate) {
         return matched;
      } else if (matched) {
         PdfNumber2 flags = (PdfNumber2)dictionary.get(PdfKeys.FIELD_FLAGS);
         if (flags == null) {
            return false;
         }

         return (flags.longValue() & 131072L) != 0L;
      } else {
         return false;
      }
   }

   /**
    * The complement of isBit18Set for CHOICE fields: missing flags, or flags without the 131072
    * bit, give true. Non-choice fields and a missing field type give false.
    */
   private boolean isBit18Clear(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.CHOICE);
      if (alternate) {
         return matched;
      } else if (matched) {
         PdfNumber2 flags = (PdfNumber2)dictionary.get(PdfKeys.FIELD_FLAGS);
         if (flags == null) {
            return true;
         }

         return (flags.longValue() & 131072L) == 0L;
      } else {
         return false;
      }
   }

   /**
    * True only for a BUTTON field whose flags have the 32768 bit set and the 65536 bit clear. For
    * example, flags 32768 give true, flags 98304 give false and missing flags give false.
    */
   private boolean isBit16Set(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.BUTTON);
      if (alternate) {
         return matched;
      } else if (matched) {
         PdfNumber2 flags = (PdfNumber2)dictionary.get(PdfKeys.FIELD_FLAGS);
         if (flags == null) {
            return false;
         }

         long bits = flags.longValue();
         if ((bits & 32768L) == 0L) {
            return false;
         }

         // bit 16 set and bit 17 clear
         return (bits & 65536L) == 0L;
      } else {
         return false;
      }
   }

   /**
    * A missing field type gives false; otherwise the result is whether it matches SIGNATURE.
    */
   private boolean isSignatureField(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.SIGNATURE);
      if (alternate) {
         return matched;
      }

      return matched;
   }

   /**
    * A missing field type gives false; otherwise the result is whether it matches TEXT.
    */
   private boolean isTextField(PdfDictionary dictionary) throws IOException, PdfException {
      boolean alternate = Settings.alternateFlow;
      PdfName fieldType = (PdfName)dictionary.get(PdfKeys.FIELD_TYPE);
      if (!alternate) {
         if (fieldType == null) {
            return false;
         }
      }

      boolean matched = fieldType.matches(PdfKeys.TEXT);
      if (alternate) {
         return matched;
      }

      return matched;
   }

   /**
    * Assigned once in the static initializer and returned by getInstance.
    */
   private static final ObjectFactory instance;
   /**
    * Index 0 is the outline error text, and indexes 1 and 2 are the two arguments logged for an
    * unknown function type.
    */
   private static final String[] messages;

   static {
      // Holds exactly three entries, matching the indexes 0 to 2 that createOutline and
      // createFunction read.
      String[] encoded = new String[]{"".intern(), "".intern(), "".intern()};

      // decodes the message strings with a repeating five-value XOR key
      for(int entry = 0; entry < encoded.length; ++entry) {
         char[] chars = encoded[entry].toCharArray();
         int length = chars.length;

         for(int index = 0; index < length; ++index) {
            char ch = chars[index];
            short key;
            // The key depends only on the position modulo 5, so for example characters 2 and 7 use
            // the same key.
            switch(index % 5) {
            case 0:
               key = 83;
               break;
            case 1:
               key = 69;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 90;
               break;
            default:
               key = 105;
            }

            chars[index] = (char)(ch ^ key);
         }

         // The rebuilt text replaces the encoded entry in place, so the array assigned to messages
         // holds only processed strings.
         encoded[entry] = (new String(chars)).intern();
      }

      messages = encoded;
      instance = new ObjectFactory();
   }
}
