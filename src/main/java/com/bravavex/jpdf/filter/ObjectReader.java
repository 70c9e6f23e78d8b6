/*
 * Turns a content stream into a sequence of operator objects. Every constructor goes through init,
 * which wraps the input in a tokenizer and sets up an empty operand stack; the byte-array form
 * reads from memory, the others from the source's own input stream. Each nextObject call parses
 * operand tokens onto the stack until a token names an operator, then hands the stack to that
 * operator and tags it with the source. close releases the tokenizer and drops every field, so no
 * call may follow it.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.OperatorFactory;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.parse.ObjectTokenizer;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.render2.ShadingSource;
import com.bravavex.util.ByteInput;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ObjectReader {
   private ObjectTokenizer tokenizer;
   private ShadingSource source;
   private OperandStack operands;
   private OperatorFactory factory;

   public ObjectReader(byte[] data, PdfPage page) {
      this.init(page, (InputStream)(new ByteArrayInputStream(data)));
   }

   public ObjectReader(PageDictionary page) throws PdfException, IOException {
      this.init(page, page.getInputStream());
   }

   public ObjectReader(PdfPage page) throws PdfException, IOException {
      this.init(page, page.getInputStream());
   }

   public ObjectReader(PdfPage2 page) throws PdfException, IOException {
      this.init(page, page.getInputStream());
   }

   public ObjectReader(ShadingSource source, InputStream stream) {
      this.init(source, stream);
   }

   private void init(ShadingSource source, InputStream stream) {
      this.tokenizer = new ObjectTokenizer(new ByteInput(stream));
      this.operands = new OperandStack();
      this.source = source;
      this.factory = new OperatorFactory();
   }

   // collects operands until a token names an operator
   private PdfBaseObject readNext() throws IOException, PdfException {
      String token;
      PdfBaseObject object;
      do {
         token = this.tokenizer.readToken();
         if(token == null) {
            return null;
         }

         object = this.factory.createOperator(token);
         if(object != null) {
            object.setParameter(this.operands);
            // Clearing the stack after setParameter starts the next operator with an empty stack.
            this.operands.clear();
            return object;
         }

         // The token is not an operator, so it is pushed back for the parser to read again as an
         // operand on the shared stack.
         this.tokenizer.pushBack(token);
         PdfParser.getInstance().parseToken(this.source.getRoot(), this.tokenizer, this.operands, Codes.OBJECT_MODE);
      } while(this.tokenizer.hasMoreTokens());

      // Operands still on the stack when the tokens run out are not returned as an object.
      return null;
   }

   public void close() throws IOException {
      this.tokenizer.close();
      this.tokenizer = null;
      this.operands = null;
      this.factory = null;
      this.source = null;
   }

   public PdfBaseObject nextObject() throws IOException, PdfException {
      PdfBaseObject object = this.readNext();
      if(object == null) {
         return null;
      }

      object.setSource(this.source);
      return object;
   }
}
