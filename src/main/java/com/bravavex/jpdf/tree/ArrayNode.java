/*
 * Page-tree node backed by a TypeBetaDict, adding only a factory method to what TreeNode2
 * provides. fromContext looks up its class by name, caches it in a static field and asks the page
 * tree's factory for a new instance. It also flips the shared checkEnabled flag whenever
 * PdfCounter.count is nonzero, which changes how later TreeNode2 calls behave.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.ObjectCache;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.dictionary.TypeBetaDict;

import java.io.IOException;

public class ArrayNode extends TreeNode2 {

	static Class cachedClass3;

  private static final String encodedName = decode("");

  // XOR-decodes an obfuscated string with a repeating five-value key.
  private static String decode(String text) {

	  char[] ch = text.toCharArray();

	  for(int slot = 0; slot < ch.length; slot++){

		  int constant;

	      switch(slot % 5){
	    	  case 0:
	    	    constant = 51;
	    	    break;
	    	  case 1:
	    	    constant = 109;
	    	    break;
	    	  case 2:
	    		constant = 50;
	    	    break;
	    	  case 3:
	    	    constant = 34;
	    	    break;
	    	  default:
	    	    constant = 86;
	    	    break;
	      }

	      ch[slot] = (char)(ch[slot] ^ constant);
	  }

	  return new String(ch).intern();
  }

	public static ArrayNode fromContext(PdfDocument2 doc)
			throws PdfException, IOException {

		boolean check = checkEnabled;

		ObjectCache root = doc.document.getPageTree();

		Class clz = cachedClass3;

		// While checkEnabled is set, the lookup is skipped and clz keeps the cached value, which
		// may be null.
		if (check) {
			// pass
		} else if (clz == null) {
			clz = resolveClass(encodedName);
			cachedClass3 = clz;
		} else {
			clz = cachedClass3;
		}

		ArrayNode node = (ArrayNode) root.getFactory(clz).create(doc.document, cachedClass3, null);

		if(PdfCounter.count !=0){
			// The flip uses the value read on entry, so two calls made with a nonzero counter
			// restore the original setting.
			checkEnabled = !check;
		}

		return node;
	}


  ArrayNode(TypeBetaDict node) {
    super(node);
  }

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
