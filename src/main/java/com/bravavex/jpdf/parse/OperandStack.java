/*
 * Keeps parser operands on an ArrayList used as a stack, with marker objects pushed to open arrays
 * and dictionaries. beginArray and beginDict record the index of their marker. When a recorded
 * index has been reset to UNSET, findArrayStart and findDictStart scan down from the top for the
 * marker and cache what they find. pop resets a cached index once the element at or below it is
 * removed, and clear resets both.
 */
package com.bravavex.jpdf.parse;

import java.util.ArrayList;
import java.util.EmptyStackException;

public final class OperandStack extends ArrayList {
   public static String openMarker = "[";
   /**
    * Set by the static block below, which builds it character by character with a key chosen by
    * position modulo 5.
    */
   public static String dictMarker;

   static {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int index = 0; index < length; ++index) {
         char ch = chars[index];
         short key;
         switch(index % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 46;
            break;
         case 2:
            key = 117;
            break;
         case 3:
            key = 58;
            break;
         default:
            key = 47;
         }

         chars[index] = (char)(ch ^ key);
      }

      dictMarker = (new String(chars)).intern();
   }

   /**
    * Resets both cached indexes so they do not point into contents that were removed.
    */
   public void clear() {
      super.clear();
      this.arrayStart = UNSET;
      this.dictStart = UNSET;
   }

   public int findArrayStart() {
      if (Settings.alternateFlow) {
         return arrayStart;
      } else {
         if (this.arrayStart == UNSET) {
            this.arrayStart = this.findFromTop(openMarker);
         }

         return this.arrayStart;
      }
   }

   public int findDictStart() {
      if (Settings.alternateFlow) {
         return dictStart;
      } else {
         if (this.dictStart == UNSET) {
            this.dictStart = this.findFromTop(dictMarker);
         }

         return this.dictStart;
      }
   }

   /**
    * Returns the higher of the two marker indexes, the most recently opened container. For
    * example, arrayStart 4 and dictStart 1 give 4; with neither marker present the result is -1.
    */
   public int findLastMarker() {
      int dictIndex = this.findDictStart();
      int arrayIndex = this.findArrayStart();
      return Settings.alternateFlow ? arrayIndex : (arrayIndex > dictIndex ? arrayIndex : dictIndex);
   }

   public Object peek() {
      int size = this.size();
      if (size == 0) {
         throw new EmptyStackException();
      }

      return this.get(size - 1);
   }

   /**
    * Removing the element at or below a cached start also invalidates that cache. For example,
    * with stack [a, "[", b] and arrayStart 1, popping b leaves the index alone, and popping the
    * marker resets it to UNSET.
    */
   public Object pop() {
      boolean alternate = Settings.alternateFlow;
      int index = this.size();
      int top = index;
      if (!alternate) {
         if (index == 0) {
            throw new EmptyStackException();
         }

         index -= 1;
         top = index;
      }

      int start = this.arrayStart;
      if (!alternate) {
         if (top <= start) {
            this.arrayStart = UNSET;
            if (!alternate) {
               return this.remove(index);
            }
         }

         top = index;
         start = this.dictStart;
      }

      if (top <= start) {
         this.dictStart = UNSET;
      }

      return this.remove(index);
   }

   public Object push(Object item) {
      this.add(item);
      return item;
   }

   /**
    * The size is recorded before the push, so arrayStart is the marker's own index. With nested
    * arrays only the inner index is kept, and after its marker is popped the next lookup rescans
    * for the outer one.
    */
   public void beginArray() {
      this.arrayStart = this.size();
      this.push(openMarker);
   }

   public void beginDict() {
      this.dictStart = this.size();
      this.push(dictMarker);
   }

   /**
    * Counts from the top, so the top element gives 1 and an absent one gives -1. lastIndexOf
    * compares with equals, unlike the identity test in findFromTop.
    */
   public int depthOf(Object item) {
      int index = this.lastIndexOf(item);
      if (Settings.alternateFlow) {
         return index;
      } else {
         if (index >= 0) {
            return this.size() - index;
         }

         return -1;
      }
   }

   // Scans down from the top for the very same marker instance; -1 if absent.
   private int findFromTop(Object marker) {
      boolean alternate = Settings.alternateFlow;
      int index = this.size();
      boolean step;
      if (alternate) {
         step = false;
      } else {
         step = true;
      }

      while(true) {
         if (step) {
            --index;
            if (index >= 0) {
               step = false;
               continue;
            }

            return -1;
         }

         if (this.get(index) == marker) {
            return index;
         }

         step = true;
      }
   }

   // marker position not looked up yet
   private static final int UNSET = -2;
   /**
    * UNSET (-2) differs from the -1 that findFromTop returns, so "not looked up" and "looked up
    * but absent" stay distinct.
    */
   private int dictStart = UNSET;
   private int arrayStart = UNSET;
}
