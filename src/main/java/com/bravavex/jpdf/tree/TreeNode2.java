/*
 * Abstract base for page-tree nodes backed by BaseDictionary objects. It wraps a dictionary as a
 * ValueNode, ArrayNode or StreamNode according to its type, links nodes to each other, and walks
 * to the first and last child, the siblings, the kids and the parent. Reads use getNode, the
 * wrapped object, while edits go through getTarget. Each navigation method looks up one class by
 * name, caches it in cachedClass and asks the root dictionary's factory to wrap the linked
 * dictionary. The static checkEnabled flag, shared by all subclasses and flipped by
 * ArrayNode.fromContext, changes wrapNode, equals, checkIndex, computeIndex and the class lookups.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.ChoiceField;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.dictionary.BaseDictionary;
import com.bravavex.jpdf.dictionary.TypeAlphaDict;
import com.bravavex.jpdf.dictionary.TypeBetaDict;
import com.bravavex.jpdf.dictionary.TypeGammaDict;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

public abstract class TreeNode2 extends BasePage {
	/**
	 * Class shared by the six navigation methods; it is set by whichever of them first runs while
	 * checkEnabled is false.
	 */
	static Class cachedClass;
	/**
	 * Global switch rather than a per-node setting; changing it alters the behaviour of every
	 * TreeNode2 instance at once.
	 */
	public static boolean checkEnabled;

	  /**
	   * Entry 0 is the class name used by the navigation lookups; entries 1 and 2 go before and
	   * after the index in checkIndex's error message.
	   */
	  private static final String[] encodedNames = {decode(""), decode(""), decode("")};

	  // XOR-decodes an obfuscated string with a repeating five-value key.
	  private static String decode(String text){

		  char[] ch = text.toCharArray();

		  for(int counter = 0; counter < ch.length; counter++){

		      int constant;

		      // The key value is picked by counter modulo 5, so counters 3 and 8 use the same
		      // value.
		      switch(counter % 5){
		    	  case 0:
		    	    constant = 79;
		    	    break;
		    	  case 1:
		    	    constant = 10;
		    	    break;
		    	  case 2:
		    		constant = 2;
		    	    break;
		    	  case 3:
		    	    constant = 61;
		    	    break;
		    	  default:
		    	    constant = 80;
		    	    break;
		      }

		      int letter = (int) ch[counter];

		      ch[counter] = (char) (letter ^ constant);
		  }

		  String result = new String(ch).intern();
		  return result;
	  }

	  protected TreeNode2(BaseDictionary node) {
		    super(node);
		  }

		  /**
		   * Links this node's dictionary in through ref's write target, so the edit is made on ref
		   * and not on this node.
		   */
		  public void insertAfter(TreeNode2 ref) throws PdfException, IOException {
		    BaseDictionary node2 = (BaseDictionary) ref.getTarget();
		    node2.linkFrom((BaseDictionary) this.getNode());
		  }

		  /**
		   * Same as insertAfter but with linkTo, which puts this node's dictionary on the other
		   * side of ref.
		   */
		  public void insertBefore(TreeNode2 ref) throws PdfException, IOException {
		    BaseDictionary node2 = (BaseDictionary) ref.getTarget();
		    node2.linkTo((BaseDictionary) this.getNode());
		  }

		  /**
		   * Mirror of insertBefore: this node's target is edited and ref's dictionary is the
		   * argument.
		   */
		  public void linkNext(TreeNode2 ref) throws PdfException, IOException {
		    ((BaseDictionary) this.getTarget()).linkTo((BaseDictionary) ref.getNode());
		  }

		  public void linkPrevious(TreeNode2 ref) throws PdfException, IOException {
		    ((BaseDictionary) this.getTarget()).linkFrom((BaseDictionary) ref.getNode());
		  }

		  /**
		   * Returns idx unchanged when it is zero or more. A negative idx throws PdfException
		   * naming the index, unless checkEnabled is set, in which case it is returned as is, so
		   * -1 comes back as -1.
		   */
		  protected int checkIndex(int idx) throws PdfException {
			  final int min = 0;
			  if(idx < min){
			    if(checkEnabled){
			      // pass
			    }
			    else{
			    throw new PdfException(encodedNames[1] + idx + encodedNames[2]);
			    }
			  }
			    return idx;
		  }

		  /**
		   * Tests TypeAlphaDict, then TypeBetaDict, then TypeGammaDict, and wraps the node in the
		   * class of the first match, or returns null. With checkEnabled set, neither the beta
		   * test nor the gamma test runs, and the final line decides on the alpha result alone.
		   */
		  protected TreeNode2 wrapNode(BaseDictionary node) {

			    boolean check = checkEnabled;
			    boolean test = TypeAlphaDict.matches(node);

			    if(check){
			      // pass
			    } else if(test){
			      return new ValueNode((TypeAlphaDict) node);
			    } else {
			      test = TypeBetaDict.matches(node);
			    }

			    if(check){
			      // pass
			    }

			    else if (test){
			      return new ArrayNode((TypeBetaDict) node);
			    }
			    else{
			      test = TypeGammaDict.matches(node);
			    }

			    return test ? new StreamNode((TypeGammaDict) node) : null;
		  }

		  /**
		   * Identity comparison of the wrapped objects, so two wrappers over the same dictionary
		   * match while distinct but equal-looking objects do not.
		   */
		  public boolean isSameAs(TreeNode2 node) {
		    return this.getNode() == node.getNode();
		  }

		  /**
		   * Normally true only for another TreeNode2 that wraps the same object; with checkEnabled
		   * set, any TreeNode2 counts as equal, while null and other types do not.
		   */
		  public boolean equals(Object obj) {
		    boolean check = checkEnabled;
		    boolean match = obj instanceof TreeNode2;

		    if(check){
		      // pass
		    }
		    else{
		    return (match) ? this.isSameAs((TreeNode2) obj) : false;
		    }

		    return match;
		  }

		  /**
		   * Looks up and caches the wrapper class, then wraps the dictionary's first entry; the
		   * other navigation methods differ only in which link they read.
		   */
		  public TreeNode2 getFirstChild() throws PdfException, IOException {
		    LoaderRegistry root = this.getNode().getDocument().getRootDict();

		    Class clz = cachedClass;

		    if(checkEnabled){
		      // pass
		    }else if(clz == null){
		      clz = loadClass(encodedNames[0]);
		      cachedClass = clz;
		    } else{
		      clz = cachedClass;
		    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getFirst());

		    return node2;
		  }

		  public TreeNode2 getLastChild() throws PdfException, IOException {
			  LoaderRegistry root = this.getNode().getDocument().getRootDict();

			    Class clz = cachedClass;

			    if(checkEnabled){
			      // pass
			    }else if(clz == null){
			      clz = loadClass(encodedNames[0]);
			      cachedClass = clz;
			    } else{
			      clz = cachedClass;
			    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getLast());

		    return node2;
		  }

		  public TreeNode2 getNextSibling() throws PdfException, IOException {
			  LoaderRegistry root = this.getNode().getDocument().getRootDict();

			    Class clz = cachedClass;

			    if(checkEnabled){
			      // pass
			    }else if(clz == null){
			      clz = loadClass(encodedNames[0]);
			      cachedClass = clz;
			    } else{
			      clz = cachedClass;
			    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getNext());

		    return node2;
		  }

		  public TreeNode2 getPrevSibling() throws PdfException, IOException {
			  LoaderRegistry root = this.getNode().getDocument().getRootDict();

			    Class clz = cachedClass;

			    if(checkEnabled){
			      // pass
			    }else if(clz == null){
			      clz = loadClass(encodedNames[0]);
			      cachedClass = clz;
			    } else{
			      clz = cachedClass;
			    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getPrev());

		    return node2;
		  }

		  /**
		   * Wrapped object used for reads; every setter shown here writes through getTarget
		   * instead.
		   */
		  protected PdfObject getNode() {
		    return super.getObject();
		  }

		  protected PdfObject getTarget() throws IOException, PdfException {
		    return super.getTarget();
		  }

		  /**
		   * Index lookup without falling back to the parent or kids, so it returns -1 when the
		   * node carries no index-bearing value.
		   */
		  public int getIndex() throws PdfException, IOException {
		    return this.computeIndex(false);
		  }

		  /**
		   * Finds a PdfRealObject on the node and returns its page index. A gamma node supplies
		   * its real object, and an alpha node supplies the options of its form field when that
		   * field is a choice field. If nothing is found and fallback is true, it asks the parent
		   * first and then the kids, each through getIndex, so the search never goes more than one
		   * step. Example: an alpha node whose field is not a choice field, with a parent of index
		   * 3, yields 3 with fallback and -1 without.
		   */
		  public int computeIndex(boolean fallback) throws PdfException, IOException {
			  boolean check = checkEnabled;
			    PdfObject node = this.getNode();
			    PdfRealObject seValue = null;
			    boolean isTypeGamma = TypeGammaDict.matches(node);

			    if(check){
			      // with the flag set, a gamma node is read through the alpha accessors
			      if(isTypeGamma){
			        FormField form = ((TypeAlphaDict)node).getFormField();
			        seValue = ((ChoiceField)form).getOptions();
			      }
			    } else if(isTypeGamma){
			      seValue = ((TypeGammaDict) node).getRealObject();
			    } else if(TypeAlphaDict.matches(node)){
			      FormField form = ((TypeAlphaDict)node).getFormField();

			      if(ChoiceField.isChoice(form)){
			        seValue = ((ChoiceField)form).getOptions();
			      }
			    }

			    // With checkEnabled set, the page index is read directly, skipping the null check
			    // and the fallback below.
			    if(check){
			      return seValue.getRealValue().getPageIndex();
			    }

		    if(seValue == null){
		      if(fallback){
		        TreeNode2 parent = this.getParent();

		        if(parent != null){
		          return parent.getIndex();
		        }

		        TreeNode2 children = this.getChildren();

		        if(children != null){
		          return children.getIndex();
		        }
		      }
		      return -1;
		    }

		    return seValue.getRealValue().getPageIndex();
		  }

		  /**
		   * Wraps the dictionary's kids entry as a single node; computeIndex uses it as the second
		   * fallback.
		   */
		  public TreeNode2 getChildren() throws PdfException, IOException {
		    LoaderRegistry root = this.getNode().getDocument().getRootDict();

		    Class clz = cachedClass;

		    if(checkEnabled){
		      // pass
		    }else if(clz == null){
		      clz = loadClass(encodedNames[0]);
		      cachedClass = clz;
		    } else{
		      clz = cachedClass;
		    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getKids());

		    return node2;
		  }

		  public TreeNode2 getParent() throws PdfException, IOException {
		    LoaderRegistry root = this.getNode().getDocument().getRootDict();

		    Class clz = cachedClass;

		    if(checkEnabled){
		      // pass
		    }else if(clz == null){
		      clz = loadClass(encodedNames[0]);
		      cachedClass = clz;
		    } else{
		      clz = cachedClass;
		    }

		    TreeNode2 node2 = (TreeNode2) root.getFactory(clz).create(((BaseDictionary) this.getNode()).getParent());

		    return node2;
		  }

		  public String getName() throws PdfException, IOException {
		    return ((BaseDictionary) this.getNode()).getText();
		  }

		  public boolean hasFlag() {
		    return ((BaseDictionary) this.getNode()).isFlagged();
		  }

		  public boolean isLeaf() {
		    return ((BaseDictionary) this.getNode()).isLeaf();
		  }

		  public void setFlag(boolean flag) throws PdfException, IOException {
		    ((BaseDictionary) this.getTarget()).setFlag(flag);
		  }

		  public void setName(String text) throws PdfException, IOException {
			    ((BaseDictionary) this.getTarget()).setName(text);
		  }

		  /**
		   * ClassNotFoundException becomes NoClassDefFoundError, so the navigation methods need no
		   * extra throws clause.
		   */
		  static Class loadClass(String cls){

			  Class c = null;

			  try{
				   c = Class.forName(cls);
				  }

				  catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				  }

			 return c;
		  }


}
