/*
 * Hex-encodes each byte written into two lowercase hexadecimal characters on the wrapped stream,
 * with an optional newline so that no line holds more than 80 digits. Every digit goes through
 * writeWithBreak, which tracks how many characters are left on the current line. finish ends the
 * data with a '>' marker only once, flushes, and also finishes the wrapped stream when it is
 * Finishable. close calls finish before closing, so closing alone ends the encoding.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AsciiHexOutputStream extends FilterOutputStream implements Finishable {
   private boolean finished;
   private static final int LINE_LENGTH = 80;
   /**
    * Characters still allowed on the current line. It starts at 80 and counts down only while line
    * breaks are enabled.
    */
   private int remaining;
   private boolean lineBreaks;
   private static final String[] messages;

   public AsciiHexOutputStream(OutputStream stream) {
      this((OutputStream)stream, true);
   }

   public AsciiHexOutputStream(OutputStream stream, boolean lineBreaks) {
      super(stream);
      this.remaining = 80;
      this.finished = false;
      this.lineBreaks = lineBreaks;
   }

   public void close() throws IOException {
      this.finish();
      super.close();
   }

   public void finish() throws IOException {
      if(!this.finished) {
         // The flag is set first, so later finish or close calls write nothing more. The marker
         // below bypasses writeWithBreak, so it is not counted against the line length.
         this.finished = true;
         // end of data marker
         super.write(62);
         this.flush();
         if(this.out instanceof Finishable) {
            ((Finishable)this.out).finish();
         }

      }
   }

   public void write(int value) throws IOException {
      // Masking keeps the value in 0..255, so the hex string has one or two digits. For example,
      // 10 gives "a", written as '0' then 'a', and 171 gives "ab".
      String hex = Integer.toHexString(value & 255);
      switch(hex.length()) {
      case 1:
         this.writeWithBreak(48);
         this.writeWithBreak(hex.charAt(0));
         return;
      case 2:
         this.writeWithBreak(hex.charAt(0));
         this.writeWithBreak(hex.charAt(1));
         return;
      default:
         throw new IOException(messages[0] + value + messages[1]);
      }
   }

   // starts a new line once the current one is full, if line breaks are enabled
   private void writeWithBreak(int value) throws IOException {
      if(this.lineBreaks) {
         // The newline is written before the 81st character rather than after the 80th, so the
         // output never ends with a trailing newline, and the newline itself is not counted.
         if(this.remaining == 0) {
            this.remaining = 80;
            super.write(10);
         }

         --this.remaining;
      }

      super.write(value);
   }

   // XOR-decodes the message table
   static {
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 112;
            break;
         case 1:
            key = 64;
            break;
         case 2:
            key = 18;
            break;
         case 3:
            key = 82;
            break;
         default:
            key = 58;
         }

         chars[index] = (char)(chars[index] ^ key);
      }
      strings[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 112;
            break;
         case 1:
            key = 64;
            break;
         case 2:
            key = 18;
            break;
         case 3:
            key = 82;
            break;
         default:
            key = 58;
         }

         chars[index] = (char)(chars[index] ^ key);
      }
      strings[1] = (new String(chars)).intern();
      messages = strings;
   }
}
