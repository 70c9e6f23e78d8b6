/*
 * Encodes bytes in the PDF RunLength format: a length byte n from 0 to 127 followed by n+1 literal
 * bytes, or 257 minus a run length followed by one repeated byte, with 128 marking the end.
 * lastByte holds the byte not yet committed and runLength counts its copies, while literals
 * buffers up to 128 bytes that did not repeat. For example, A A A B yields 254 A, then at finish 0
 * B and 128.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class RunLengthEncodeStream extends FilterOutputStream implements Encoder, Finishable {
   private boolean finished = false;
   private int runLength;
   private int literalCount;
   private int lastByte;
   private int[] literals = new int[128];

   public RunLengthEncodeStream(OutputStream stream) {
      super(stream);
      this.runLength = 1;
      this.literalCount = 0;
      this.lastByte = -1;
   }

   public void close() throws IOException {
      this.finish();
      super.close();
   }

   public void finish() throws IOException {
      if(!this.finished) {
         this.finished = true;
         // a pending byte outside a run is written as a literal
         if(this.runLength == 1 && this.lastByte >= 0) {
            this.literals[this.literalCount] = this.lastByte;
            ++this.literalCount;
         }

         this.flushRun();
         this.flushLiterals();
         super.write(128);
         this.flush();
         if(this.out instanceof Finishable) {
            ((Finishable)this.out).finish();
         }

      }
   }

   private void flushLiterals() throws IOException {
      if(this.literalCount > 0) {
         super.write(this.literalCount - 1);
         int index = 0;

         while(index < this.literalCount) {
            super.write((byte)this.literals[index]);
            ++index;
         }
      }

      this.literalCount = 0;
   }

   private void flushRun() throws IOException {
      if(this.runLength > 1) {
         // A run of 2 gives 255, and the longest run, 128, gives 129.
         super.write(257 - this.runLength);
         super.write(this.lastByte);
         this.lastByte = -1;
      }

      this.runLength = 1;
   }

   public void write(int value) throws IOException {
      value &= 255;
      if(this.lastByte >= 0) {
         if(value == this.lastByte) {
            // The pending literals come before the run in the input, so they must be written
            // before it.
            this.flushLiterals();
            ++this.runLength;
            if(this.runLength >= 128) {
               // the current byte is already counted in the written run
               this.flushRun();
               return;
            }
         } else if(this.runLength > 1) {
            this.flushRun();
         } else {
            // The previous byte did not repeat, so it joins the literal buffer, which is written
            // once it holds 128 bytes.
            this.literals[this.literalCount] = this.lastByte;
            ++this.literalCount;
            if(this.literalCount >= 128) {
               this.flushLiterals();
            }
         }
      }

      this.lastByte = value;
   }
}
