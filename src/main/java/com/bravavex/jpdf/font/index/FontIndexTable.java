/*
 * Parses font structures out of a keyed dictionary: each read method looks up an offset under a
 * key from STRINGS, seeks the given CharStringReader there and parses what follows. readCharset
 * builds a per-glyph id table, readGlyphData and readEntries split an offset index into byte
 * arrays or nested dictionaries, and readCodes assigns one code per glyph. Every read method seeks
 * before reading, so its result does not depend on where earlier calls left the reader, though
 * each one moves it.
 */
package com.bravavex.jpdf.font.index;

import com.bravavex.util.FloatStack;
import com.bravavex.util.TraceLog;
import java.awt.FontFormatException;
import java.io.IOException;

final class FontIndexTable extends CffDict {
   /**
    * Lookup keys and message text, built once in the static initializer; indexes 0 and 2 to 8 are
    * dictionary keys, while 1, 9 and 10 only feed messages.
    */
   private static final String[] STRINGS;

   /**
    * An absent offset counts as 0, so the method returns null; offsets 1 and 2 return shared
    * predefined arrays without reading the font.
    */
   public int[] readCharset(CharStringReader reader, int glyphCount) throws FontFormatException, IOException {
      Number offsetValue = (Number)this.get(STRINGS[2]);
      int offset = offsetValue == null ? 0 : offsetValue.intValue();
      // offsets 0..2 select a predefined charset instead of data in the font
      switch(offset) {
      case 0:
         return null;
      case 1:
         return PredefinedCharsets.EXPERT;
      case 2:
         return PredefinedCharsets.EXPERT_SUBSET;
      default:
         reader.seek((long)offset);
      }

      int[] glyphIds = new int[glyphCount];
      // Glyph 0 is fixed at id 0, so every format starts filling at index 1.
      glyphIds[0] = 0;
      int format = reader.read();
      switch(format) {
      case 0:
         for(int index = 1; index < glyphCount; ++index) {
            glyphIds[index] = reader.readBigEndian(2);
         }

         return glyphIds;
      case 1:
         // ranges with a one-byte count of remaining ids
         int index = 1;

         // Each range is a start id plus a count of ids after it, so the inner loop is inclusive:
         // first=5, left=2 fills 5, 6, 7, and stops early once glyphCount entries are filled.
         while(index < glyphCount) {
            int first = reader.readBigEndian(2);
            int left = reader.read();

            for(int i = 0; i <= left && index < glyphCount; ++i) {
               glyphIds[index++] = first + i;
            }
         }

         return glyphIds;
      case 2:
         // ranges with a two-byte count of remaining ids
         int position = 1;

         while(position < glyphCount) {
            int first = reader.readBigEndian(2);
            int left = reader.readBigEndian(2);

            for(int i = 0; i <= left && position < glyphCount; ++i) {
               glyphIds[position++] = first + i;
            }
         }

         return glyphIds;
      default:
         // Any format byte other than 0, 1 or 2 is rejected.
         throw new FontFormatException(new StringBuffer().append(STRINGS[1]).append(format).toString());
      }
   }

   public boolean hasData() {
      return this.get(STRINGS[0]) != null;
   }

   /**
    * The offsets array has one more entry than there are items; item i spans offsets[i] to
    * offsets[i+1] and is read straight after the previous one, e.g. offsets {1,4,4} give lengths 3
    * and 0.
    */
   public byte[][] readGlyphData(CharStringReader reader) throws IOException, FontFormatException {
      reader.seek((long)((Number)this.get(STRINGS[3])).intValue());
      int[] offsets = reader.readIndexOffsets();
      int count = offsets.length - 1;
      byte[][] data = new byte[count][];

      for(int i = 0; i < count; ++i) {
         int length = offsets[i + 1] - offsets[i];
         if (length < 0) {
            throw new FontFormatException("Invalid index offsets");
         }

         data[i] = new byte[length];
         reader.read(data[i]);
      }

      return data;
   }

   public FontEntry[] readEntries(CharStringReader reader) throws IOException, FontFormatException {
      reader.seek((long)((Number)this.get(STRINGS[5])).intValue());
      int[] offsets = reader.readIndexOffsets();
      int count = offsets.length - 1;
      FontEntry[] entries = new FontEntry[count];

      for(int i = 0; i < count; ++i) {
         // Each entry's dictionary is read from its slice of the index, then GlyphFactory builds
         // glyph data from that dictionary using the same reader.
         FontIndexTable dict = reader.readDict(offsets[i], offsets[i + 1] - offsets[i]);
         GlyphData glyphData = GlyphFactory.getInstance().create(reader, dict);
         FontEntry entry = new FontEntry();
         entry.setGlyphData(glyphData);
         entries[i] = entry;
      }

      return entries;
   }

   public int getCount() {
      Number value = (Number)this.get(STRINGS[4]);
      return value == null ? 0 : value.intValue();
   }

   public int getOffsetSize() {
      Object value = this.get(STRINGS[6]);
      // Falls back to 2 when the key is absent.
      return value == null ? 2 : ((Number)value).intValue();
   }

   public FloatStack getMatrix() {
      // Returns null when the key is absent.
      return (FloatStack)this.get(STRINGS[7]);
   }

   /**
    * Format 0 stores one code byte per entry; any other format stores ranges whose code covers
    * indexes from the previous bound up to, but not including, the new one.
    */
   public int[] readCodes(CharStringReader reader, int glyphCount, int codeCount) throws IOException {
      reader.seek((long)((Number)this.get(STRINGS[8])).intValue());
      int format = reader.read();
      int[] codes = new int[codeCount];
      if (format == 0) {
         for(int i = 0; i < codeCount; ++i) {
            codes[i] = reader.read();
         }

         return codes;
      }

      int rangeCount = reader.readBigEndian(2);
      int first = reader.readBigEndian(2);
      int next = 0;

      for(int range = 0; range < rangeCount; ++range) {
         int code = reader.read();
         next = reader.readBigEndian(2);

         // With first=0 and ranges (3,4) then (7,10), indexes 0 to 3 get 3 and 4 to 9 get 7;
         // indexes past codeCount are skipped.
         for(int i = Math.max(first, 0); i < next && i < codeCount; ++i) {
            codes[i] = code;
         }

         first = next;
      }

      // the closing sentinel is expected to equal the glyph count
      if (next != glyphCount) {
         // A mismatch is only logged, and the codes are still returned.
         TraceLog.logMessage(STRINGS[10], STRINGS[9]);
      }

      return codes;
   }

   /**
    * Each character is XORed with one of five key values picked by its position modulo 5, and the
    * result is interned.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 106;
            break;
         case 2:
            key = 1;
            break;
         case 3:
            key = 37;
            break;
         default:
            key = 108;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   static {
      String[] strings = new String[11];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      strings[9] = decode("");
      strings[10] = decode("");
      STRINGS = strings;
   }
}
