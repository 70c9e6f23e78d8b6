/*
 * Wraps a link annotation node as a page-content object, giving typed read and write access to its
 * action, its real object and its count. Reads go through getNode and writes through getTarget,
 * and each value is passed through convert, so getPage and setPage pair FormField with
 * ObjectWrapper, while getResource and setResource pair PdfRealObject with NamedOperator.
 * fromContext builds new instances through the root dictionary's factory, looking the class up by
 * name and keeping it in a static field. The static sequence from PageNode and PdfCounter.count
 * tie fromContext and setResource together: each reads one of them and may change the other.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationLink;
import com.bravavex.jpdf.pdfobject.PdfRealObject;
import com.bravavex.jpdf.operators.NamedOperator;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.io.IOException;

public class PageContent extends PageNode {
  public static final int TYPE_SINGLE = 1;
  public static final int TYPE_NONE   = 0;
  public static final int TYPE_DOUBLE = 0x02;
  public static final int TYPE_TRIPLE = 0x03;

  /**
   * Class found by loadClass on the first fromContext call made while sequence is zero; shared by
   * all later calls and null until then.
   */
  static Class loadedClass;

  /**
   * Class name handed to loadClass, computed once during class initialization, so decode has
   * already run before any fromContext call.
   */
  private static final String encodedClassName = decode("");

  // XOR-decodes an obfuscated string with a repeating five-value key.
  private static String decode(String text){
    char[] ch = text.toCharArray();

    for(int position = 0; position < ch.length; position++){
      int constant;

      // The key value is picked by position modulo 5, so positions 0, 5 and 10 share one value,
      // positions 1, 6 and 11 share the next, and so on.
      switch(position % 5){
    	  case 0:
    	    constant = 126;
    	    break;
    	  case 1:
    	    constant = 75;
    	    break;
    	  case 2:
    		constant = 79;
    	    break;
    	  case 3:
    	    constant = 116;
    	    break;
    	  default:
    	    constant = 41;
    	    break;
      }

      // XOR with the same key value restores the input, so applying decode twice gives back the
      // original text.
      ch[position] = (char)(ch[position] ^ constant);
    }

    // intern returns the pooled instance, so equal decoded names share one String object.
    String result = new String(ch).intern();

    return result;
  }

  PageContent(PdfAnnotationLink node) {
    super(node);
  }

  public static PageContent fromContext(PdfDocument2 doc) throws PdfException, IOException {
	  final int seq = sequence;

    LoaderRegistry root = doc.document.getRootDict();

    Class clz = loadedClass;

    // While sequence is nonzero, the class lookup is skipped and clz keeps whatever loadedClass
    // held.
    if(seq != 0){
      //pass
    } else if(clz == null){
      clz = loadClass(encodedClassName);
      loadedClass = clz;
    } else{
      clz = loadedClass;
    }

    // The factory is chosen by clz, but create receives loadedClass; after a first lookup both
    // hold the same class, because loadedClass was just assigned.
    PageContent page = (PageContent) root.getFactory(clz).create(doc.document, loadedClass, null);
    // Each call made while sequence is nonzero adds one to the shared counter that setResource
    // checks.
    if(seq != 0){
      PdfCounter.count += 1;
    }
    return page;
  }

  /**
   * Returns null when the annotation has no action; otherwise returns the action converted to its
   * wrapper form.
   */
  public ObjectWrapper getPage() throws PdfException, IOException {
    FormField obj = ((PdfAnnotationLink) this.getNode()).getAction();
    if (obj == null)
      return null;

    ObjectWrapper block = (ObjectWrapper) this.convert(obj);
    return block;
  }

  public NamedOperator getResource() throws PdfException, IOException {
    PdfRealObject page = (PdfRealObject) ((PdfAnnotationLink) this.getNode()).getRealObject();
    if (page == null)
      return null;

    NamedOperator block = (NamedOperator) this.convert(page);
    return block;
  }

  public int getCount() throws PdfException, IOException {
    return ((PdfAnnotationLink) this.getNode()).getCountValue();
  }

  /**
   * Counterpart of getPage: converts the wrapper back to a FormField and stores it on the write
   * target.
   */
  public void setPage(ObjectWrapper block) throws PdfException, IOException {
    FormField action = (FormField) this.convert(block);
    ((PdfAnnotationLink) this.getTarget()).setAction(action);
  }

  public void setResource(NamedOperator block) throws PdfException, IOException {
    // Value at entry, so the update below is relative to it: an entry value of 2 becomes 3.
    final int seq = sequence;
    PdfRealObject page = (PdfRealObject) this.convert(block);
    ((PdfAnnotationLink) this.getTarget()).setRealObject(page);

    // Once fromContext has counted at least once, each call moves sequence one past its entry
    // value.
    if(PdfCounter.count != 0){
     sequence = seq + 1;
    }
  }

  public void setCount(int count) throws PdfException, IOException {
    ((PdfAnnotationLink) this.getTarget()).setCount(count);
  }

  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so fromContext
   * needs no extra throws clause.
   */
  static Class loadClass(String className){
    try{
    Class c = Class.forName(className);
      return c;
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
