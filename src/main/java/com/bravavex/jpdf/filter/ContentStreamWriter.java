/*
 * Writes content-stream text and objects to a page's content output. Given a PdfPage, the
 * constructor creates a new stream, registers it with the page's root and attaches it to the
 * page's contents. The PdfPage2 and PageDictionary forms write to the output stream that the page
 * itself provides. close flushes, finishes a Finishable stream, closes it and drops it; after that
 * isClosed is true and any write throws IOException.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.util.ByteFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ContentStreamWriter {
   private OutputStream out = null;
   private static final String[] messages;

   public ContentStreamWriter(PdfPage page) throws PdfException, IOException {
      PdfObject contents = page.getContents();
      PdfStream2 stream = new PdfStream2();
      // The stream is registered before its reference is added to the page's contents below.
      page.getRoot().registerObject(stream);
      stream.updateAttributes();
      this.out = stream.getOutputStream();
      if(contents == null) {
         page.setValue(stream);
      } else if(PdfStream2.isIndirect(contents)) {
         PdfArray array = new PdfArray();
         array.add(contents.getReference());
         array.add(stream.getReference());
         page.removeKey(PdfKeys.CONTENTS);
         page.setValue(array);
      } else {
         // Any other existing contents value, neither indirect nor an array, is rejected with its
         // type code in the message.
         if(!PdfArray.isArray(contents)) {
            throw new PdfException(messages[1] + contents.getTypeCode());
         }

         ((PdfArray)contents).add(stream.getReference());
         page.setValue(contents);
      }

   }

   public ContentStreamWriter(PdfPage2 page) throws PdfException, IOException {
      this.out = page.getOutputStream();
   }

   public ContentStreamWriter(PageDictionary page) throws PdfException, IOException {
      this.out = page.getOutputStream();
   }

   public void close() throws IOException {
      if(!this.isClosed()) {
         this.out.flush();
         if(this.out instanceof Finishable) {
            ((Finishable)this.out).finish();
         }

         this.out.close();
         // Nulling the stream is what marks the writer closed, so a second close does nothing.
         this.out = null;
      }

   }

   public boolean isClosed() {
      return this.out == null;
   }

   public void writeLine(String line) throws IOException {
      if(this.isClosed()) {
         throw new IOException(messages[0]);
      } else {
         // The line is wrapped in newlines, which keeps it apart from whatever was written before
         // and after it.
         this.out.write(10);
         this.out.write(ByteFormat.toBytes(line));
         this.out.write(10);
      }
   }

   public void writeObject(PdfBaseObject object) throws PdfException, IOException {
      if(this.isClosed()) {
         throw new IOException(messages[0]);
      } else {
         object.writeTo(this.out);
         this.out.write(10);
      }
   }

   public void writeObjects(ArrayList objects) throws PdfException, IOException {
      // Each element must be a PdfBaseObject or the cast fails. If a write throws, the objects
      // before it have already been written.
      int count = objects.size();
      int index = 0;

      while(index < count) {
         this.writeObject((PdfBaseObject)objects.get(index));
         ++index;
      }

   }

   // XOR-decodes the message table
   static {
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 6;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 21;
            break;
         case 3:
            key = 78;
            break;
         default:
            key = 32;
         }

         chars[index] = (char)(chars[index] ^ key);
      }
      strings[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 6;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 21;
            break;
         case 3:
            key = 78;
            break;
         default:
            key = 32;
         }

         chars[index] = (char)(chars[index] ^ key);
      }
      strings[1] = (new String(chars)).intern();
      messages = strings;
   }
}
