/*
 * Page-tree node backed by a TypeAlphaDict that exposes the dictionary's form field as an
 * ObjectWrapper. fromContext looks up the class by name, caches it and creates an instance through
 * the page tree's factory. When checkEnabled is set on entry, it adds one to PdfCounter.count, the
 * counter that ArrayNode.fromContext and PageContent.setResource check. getValue reads through
 * getNode and setValue writes through getTarget, converting between FormField and ObjectWrapper.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.ObjectCache;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.dictionary.TypeAlphaDict;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.io.IOException;

public class ValueNode extends TreeNode2 {

  static Class cachedClass2;

  private static final String encodedName = decode("");

  // XOR-decodes an obfuscated string with a repeating five-value key.
  private static String decode(String text){

	  char[] ch = text.toCharArray();

	 for(int idx = 0; idx < ch.length; idx++){

	  int constant;

      // The key value is picked by index modulo 5, so indexes 4 and 9 share the default value.
      switch(idx % 5){
    	  case 0:
    	    constant = 80;
    	    break;
    	  case 1:
    	    constant = 36;
    	    break;
    	  case 2:
    		constant = 63;
    	    break;
    	  case 3:
    	    constant = 49;
    	    break;
    	  default:
    	    constant = 125;
    	    break;
      }

      ch[idx] = (char)(ch[idx] ^ constant);
	 }

	 String result = new String(ch).intern();

	  return result;
  }

  public static ValueNode fromContext(PdfDocument2 doc) throws PdfException, IOException {

	  boolean check = checkEnabled;

	  ObjectCache root = doc.document.getPageTree();

    Class clz = cachedClass2;

    // While checkEnabled is set, the lookup is skipped and clz keeps the cached value.
    if(check){
      // pass
    }else if(clz == null){
      clz = resolveClass(encodedName);
      cachedClass2 = clz;
    } else{
      clz = cachedClass2;
    }

    ValueNode node = (ValueNode) root.getFactory(clz).create(doc.document, cachedClass2, null);

    // Counts only when the flag was set on entry, the reverse of ArrayNode, which flips the flag
    // when the counter is nonzero.
    if(check){
      PdfCounter.count += 1;
    }
    return node;
  }

  ValueNode(TypeAlphaDict node) {
    super(node);
  }

  /**
   * Converts the alpha dictionary's form field into its wrapper form through BasePage.convert.
   */
  public ObjectWrapper getValue() throws PdfException, IOException {
    FormField obj = ((TypeAlphaDict) this.getNode()).getFormField();
    ObjectWrapper block = (ObjectWrapper) this.convert(obj);

    return block;
  }

  /**
   * Inverse of getValue: converts the wrapper back to a FormField and stores it on the write
   * target.
   */
  public void setValue(ObjectWrapper value) throws PdfException, IOException {
    FormField obj = (FormField) this.convert(value);
    ((TypeAlphaDict) this.getTarget()).setFormField(obj);
  }

  /**
   * Wraps the checked lookup failure in NoClassDefFoundError, so fromContext declares only
   * PdfException and IOException.
   */
  static Class resolveClass(String name){

	  Class c = null;

	  try{
	   c = Class.forName(name);
	  } catch (ClassNotFoundException e) {
	   throw new NoClassDefFoundError(e.getMessage());
	  }

	  return c;
  }
}
