/*
 * Page-tree node backed by a TypeGammaDict that exposes the dictionary's real object as a
 * NamedOperator. fromContext follows the same pattern as the other tree nodes: it looks up the
 * class name, caches the class and creates an instance through the page tree's factory. Unlike
 * ArrayNode and ValueNode, it leaves checkEnabled and PdfCounter untouched. getContent reads from
 * the node and setContent writes to the target, converting between PdfRealObject and
 * NamedOperator.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.ObjectCache;
import com.bravavex.jpdf.dictionary.TypeGammaDict;
import com.bravavex.jpdf.pdfobject.PdfRealObject;
import com.bravavex.jpdf.operators.NamedOperator;

import java.io.IOException;

public class StreamNode extends TreeNode2 {

	static Class cachedClass4;

  private static final String encodedName = decode("");

  // XOR-decodes an obfuscated string with a repeating five-value key.
  private static String decode(String text){
    char[] seq = text.toCharArray();

    for(int idx=0; idx<seq.length; idx++){
  		int constant;

  		// The key value is picked by index modulo 5; index 7, for example, uses the case-2 value.
  		switch(idx % 5){
		case 0:
		  constant = 103;
		  break;
		case 1:
		  constant = 44;
		  break;
		case 2:
		  constant = 25;
		  break;
		case 3:
		  constant = 29;
		  break;
		default:
		  constant = 31;
		  break;
    }

    seq[idx] = (char)(seq[idx] ^ constant);
  }

  String result = new String(seq).intern();

    return result;
  }

  public static StreamNode fromContext(PdfDocument2 doc) throws PdfException, IOException {

	boolean check = checkEnabled;

    ObjectCache root = doc.document.getPageTree();

    Class clz = cachedClass4;

    // While checkEnabled is set, the lookup is skipped and create receives whatever cachedClass4
    // already holds.
    if(check){
    	// pass
    }else if(clz == null){
    	clz = resolveClass(encodedName);
        cachedClass4 = clz;
    } else{
    	clz = cachedClass4;
    }

    StreamNode node = (StreamNode) root.getFactory(clz).create(doc.document, cachedClass4, null);

    return node;
  }

  StreamNode(TypeGammaDict node) {
    super(node);
  }

  /**
   * Returns null when the dictionary holds no real object, instead of passing null to convert.
   */
  public NamedOperator getContent() throws PdfException, IOException {
    PdfRealObject page = ((TypeGammaDict) this.getNode()).getRealObject();
    if (page == null)
      return null;

    NamedOperator block = (NamedOperator) this.convert(page);
    return block;
  }

  /**
   * Inverse of getContent: converts the operator back to a PdfRealObject and stores it on the
   * write target.
   */
  public void setContent(NamedOperator block) throws PdfException, IOException {
    PdfRealObject page = (PdfRealObject) this.convert(block);
    ((TypeGammaDict) this.getTarget()).setRealObject(page);
  }


  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so fromContext keeps its throws clause
   * limited to PdfException and IOException.
   */
  static Class resolveClass(String name){

	  Class c = null;

	  try{
	   c = Class.forName(name);
	  }
	  catch(ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
	  }

  return c;
  }
}
