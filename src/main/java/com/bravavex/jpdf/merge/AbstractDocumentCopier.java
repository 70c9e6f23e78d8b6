/*
 * Provides the shared machinery for copying a PDF document's objects into a target document, while
 * subclasses decide how references and object contents are copied. copyDocument resets its
 * per-document maps. When compaction is on, it then gathers the font programs reachable from every
 * page, page link, form-field annotation and the catalog's resources, and pairs each one with an
 * equal font already recorded by collectEntries or copyObject. It then lists the references that
 * only the matched fonts reach as unused. copyObject clones and registers one object, and
 * replaceReferences rewrites the indirect references inside a copied dictionary or array through
 * copyReference. With compaction on, collectEntries must run before copyObject or copyDocument,
 * since both use the list it creates.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.page2.ObjectTable;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.util.RefMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * AbstractDocumentCopier.java
 * This is a super class for classes which copy documents
 */

public abstract class AbstractDocumentCopier {
    protected AnnotationList catalog = null;
    protected ObjectTable xrefTable = null;
    
    /**
     * When false, copyDocument stops after resetting its maps, collectEntries leaves its list
     * empty, resolveMapped returns null and copyObject records no fonts.
     */
    private boolean compactRefs = false;
    /**
     * Counts copyObject calls and is not reset by any method here, so the rebuild interval spans
     * every document this copier handles.
     */
    private int objectCount = 0;
    /**
     * Font programs already in the target document, filled by collectEntries and extended by
     * copyObject; copyDocument matches source fonts against it by equality.
     */
    private ArrayList indirectObjects = null;
    /**
     * References reached from matched source fonts but from no unmatched root; refilled by each
     * copyDocument call.
     */
    private ArrayList unusedObjects = null;
    /**
     * Maps a source font's attributes to the attributes of the equal target font; cleared by each
     * copyDocument call and read by resolveMapped.
     */
    private RefMap objectMap = null;
    
    /**
     * A low-bits mask, so count & mask is zero once every 1024 increments.
     */
    private static final int CHECK_INTERVAL_MASK = 1023;
    
    public AbstractDocumentCopier(boolean compactRefs) {
      this.compactRefs = compactRefs;
   }
   
   protected abstract void copyContents(PdfObject source, PdfObject target, PdfDocument doc) throws PdfException, IOException;
   protected abstract void prepareCopy(PdfObject obj, PdfDocument doc); 
   
   /**
    * Lets the subclass prepare first, then clones the original, clears the clone's attributes,
    * registers it in the target document and only then lets the subclass copy its contents into
    * it.
    */
   protected PdfObject copyObject(PdfObject original, PdfDocument doc) throws PdfException, IOException {
       prepareCopy(original, doc);
       
       PdfObject copy = original.copy();
       copy.setAttributes(null);
       doc.registerObject(copy);
       flushPeriodically(doc);
              
       // Recording the new font lets later copyDocument calls pair equal source fonts with it.
       if (compactRefs && (copy instanceof FontProgram))
       		indirectObjects.add(copy);
       
       copyContents(original, copy, doc);
       
       return copy;
       
   }     
   
   /**
    * Appends the reference list of each element, walking coll from its end; each element gets its
    * own list, so a reference reached from two elements appears twice. A non-positive size falls
    * back to 10 as the initial capacity.
    */
   protected ArrayList collectObjects(ArrayList coll, int size, boolean excludeCatalog, List generalExclude) throws IOException, PdfException {
      int len;
      int i;
      ArrayList result;
      
      size = (size > 0) ? size : 10;
      result = new ArrayList(size);
          
      len = coll.size();
      for(i = len - 1; i >= 0; i--) 
          result.addAll(collectReferenced((PdfObject)coll.get(i), size, excludeCatalog, generalExclude));       
      
      return result;
      
   }   
   
   protected ArrayList collectReferenced(PdfObject obj, int size, boolean excludeCatalog, List generalExclude) throws IOException, PdfException {
     ArrayList result;
     
     size = (size > 0) ? size : 10;
     result = new ArrayList(size);
     
     // With the flag set, the object's own attributes value leads the list, ahead of the
     // references found inside it.
     if (excludeCatalog) 
     	result.add(obj.getAttributes());        
     collectReferences(result, obj, generalExclude);
        
     return result;
      
   }

   protected IndirectRef resolveMapped(IndirectRef source) {
     // Without compaction objectMap is never filled, so null means no mapping exists.
     if (!compactRefs) return null;
     return (IndirectRef)objectMap.get(source);
   }

   protected abstract IndirectRef copyReference(IndirectRef source);
   
   
   /**
    * Example: the 1024th call makes objectCount 1024, whose low ten bits are zero, so the target
    * document is rebuilt; calls 1 to 1023 skip it.
    */
   protected void flushPeriodically(PdfDocument doc) throws IOException, PdfException {
      if ((++objectCount & CHECK_INTERVAL_MASK) == 0) { //every 1024 objects
          doc.rebuild();
      }
   }      

   
   protected void collectEntries(PdfDocument doc) throws IOException, PdfException {
   
       // Created on first use and reused afterwards; when compaction is off it stays empty.
       if (null == indirectObjects) 
           indirectObjects = new ArrayList(10);
               
       if (!compactRefs) return;
       indirectObjects.clear();
       
       // Gathers the fonts named in the resources of every appearance entry in the target
       // document's field tree.
       collectFromObject(indirectObjects, doc);
       
   }
   
   protected void copyDocument(PageSource src) throws IOException, PdfException {
       
       PdfDocument doc = src.getDocument();
       
       xrefTable = doc.getParser();
       catalog = doc.getParser().getResources().getFields();
                             
       if (null == objectMap) {
           objectMap = new RefMap(50);
       } else {
           objectMap.clear();
       }
       
       if (null == unusedObjects) {
           unusedObjects = new ArrayList(50);
       } else {
           unusedObjects.clear();
       }
                           
       // Without compaction the maps stay empty, so resolveMapped returns null and unusedObjects
       // stays empty.
       if (!compactRefs) return;
              
       ArrayList roots = new ArrayList(10);
       collectRoots(roots, src); 

       ArrayList nodes = new ArrayList(roots.size()); 
       
      int len;
      int i;
      
      len = roots.size();
      // Walking backward lets roots.remove(i) drop a matched font without shifting the indexes
      // still to visit. Example: with roots A, B, C and only B matched, B moves to nodes,
      // objectMap maps B's attributes to the target font's, and A and C stay as roots.
      for(i = len - 1; i >= 0; i--) {
           FontProgram obj = ((FontProgram)roots.get(i));
           if (indirectObjects.contains(obj)) {
	           FontProgram pattern = (FontProgram)indirectObjects.get(indirectObjects.indexOf(obj));
      	       objectMap.put(obj.getAttributes(), pattern.getAttributes());
      	       nodes.add(roots.remove(i));
           }     
      }     
      
       // toCheck holds what unmatched fonts still reach and allRef holds what matched fonts reach;
       // the size times three is only an initial capacity, and zero falls back to 10.
       ArrayList toCheck = collectObjects(roots, roots.size() * 3, true, null);
       ArrayList allRef = collectObjects(nodes, nodes.size() * 3, true, null);
       
      len = allRef.size();
      // A reference reachable only through matched fonts is recorded as unused, since objectMap
      // redirects those fonts; one also reached from an unmatched font is kept.
      for(i = len - 1; i >= 0; i--) {
           IndirectRef obj = ((IndirectRef)allRef.get(i));
           if (!toCheck.contains(obj)) 
           	unusedObjects.add(obj);
      }
      
      // The temporary lists are emptied; the results remain in objectMap and unusedObjects.
      roots.clear();
      nodes.clear();      
      toCheck.clear();
      allRef.clear();
      
   }

    private void collectRoots(ArrayList result, PageSource src) throws IOException, PdfException {
    
        PdfPage page = null;
        int index = 0;
        // Pages are read from index 0 until getPage returns null, so the page count need not be
        // known beforehand.
        while ((page = src.getPage(index)) != null) {
            collectFromPage(result, page);        
            index++;
        }
        
        AnnotationList catalog = src.getDocument().getParser().getResources().getFields();
 
        // Without a field catalog, only page fonts are collected.
        if (catalog == null) return;
                  
        PdfDict dRoot = catalog.getResources();
        
        if (dRoot != null) {
        	collectFromDictionary(result, dRoot);
        }    
                    
        return;      
    
    }
      
    private void collectFromObject(ArrayList result, PdfDocument doc) throws IOException, PdfException {

        FormField root = new DocumentFormField(doc, 1);                
      
        collectFromNode(result, root);  
      
    }     
          
    /**
     * Collects fonts from each appearance entry's resources, then recurses into kids from last to
     * first, so a whole field subtree is covered.
     */
    private void collectFromNode(ArrayList result, FormField node) throws IOException, PdfException {

        PdfDictionary dict = node.getAppearanceDictionary();
        
        if (dict != null) {
           for (Iterator iter = dict.entryIterator(); iter.hasNext(); ) {
               Object key = ((Map.Entry)iter.next()).getKey();

               // The loop body ends in break, so it acts as a single check: entries without a
               // resources key are skipped.
               while (((PdfDictionary)dict.getObject((PdfName)key)).containsKey(PdfKeys.RESOURCES)) {
                  PdfDict value = (PdfDict)(((PdfDictionary)dict.getObject((PdfName)key)).getTyped(PdfKeys.RESOURCES, Codes.RESOURCES));
                  
                  collectFromDictionary(result, value);
                  
                  break;                  
               }
           }
        }
        
        PdfArray kids = node.getKids();
        
        if (kids == null) return;

      int len;
      int i;
      
      len = kids.size();
      for(i = len - 1; i >= 0; i--) {
            collectFromNode(result, (FormField)kids.getTyped(i, Codes.FIELD));
      }

            
    }  
      
    private void collectFromPage(ArrayList result, PdfPage page) throws IOException, PdfException {
    
        PdfDict dRoot = page.getResources();
        
        if (dRoot != null) {
        	collectFromDictionary(result, dRoot);
        }
        
        // Page links form a chain followed through getNext until null, each adding its own
        // resources.
        PdfPageLink start = page.getFirstLink();
        
        while (start != null) {
           dRoot = start.getResources();
           if (dRoot != null) {
              collectFromDictionary(result, dRoot);
           }
           start = start.getNext();
        }        
    
        PdfArray annots = page.getAnnotations();
        
                                                      
      int len;
      int i;
      
      // Only annotations that are form fields are walked; other annotations are not searched for
      // fonts.
      len = annots.size();
      for(i = len - 1; i >= 0; i--) {
            PdfObject obj = annots.getTyped(i, Codes.ANNOTATION);
            if (FormField.isField(obj))
            	  collectFromNode(result, (FormField)obj);
      }
            
    }
       
    /**
     * Adds the font behind each resource name once; the while with break is a one-time test that
     * skips a font already collected, so result holds no duplicates.
     */
    private void collectFromDictionary(ArrayList result, PdfDict dict) throws PdfException, IOException {
        
        for (Iterator iter = dict.nameIterator(); iter.hasNext(); ) {            
            PdfName name = (PdfName)iter.next();
            FontProgram font = dict.getFont(name);
            
            while (!result.contains(font)) {
              result.add(font);
              break;
            }
        }
        
    }    

   
    /**
     * Gathers indirect references held directly or through nested dictionaries and arrays, without
     * following any reference, so referenced objects are not scanned. Excluded keys are skipped in
     * dictionaries, while array items are never tested against the list. Any other value ends the
     * recursion.
     */
    private void collectReferences(ArrayList result, PdfObject obj, List excludes) throws IOException, PdfException {

        boolean isDict = PdfDictionary.isDictionary(obj);				//check if dict
        
        {
          if (isDict) {
              PdfDictionary dict = (PdfDictionary)obj;
              
              for (Iterator iter = dict.keyIterator(); iter.hasNext(); ) {
                  PdfName name = (PdfName)iter.next();
                  
                  PdfObject old = null; 
                  
                  if (excludes != null)
                     if (excludes.contains(name)) continue;
                         
                  old = (PdfObject) dict.getMap().get(name);
                  
                  if (!IndirectRef.matchesType(old)) {
                     collectReferences(result, (PdfObject) old, excludes);
                  } else if (!result.contains(old)) {
                     result.add(old);
                  }
              }
              // Returning here keeps a dictionary from also being treated as an array.
              return;
          } 
        }

        {
          boolean isArray = PdfArray.isArray(obj);				//check if array
        
          if (!isArray) return;										//if neither handled return without doing anything

          PdfArray array = (PdfArray)obj;					//cast it to an array
          
          int len;
          int i;
          
          len = array.size();
          // Walking from the end adds an array's references in reverse order.
          for(i = len - 1; i >= 0; i--) {
              PdfObject old = array.getItems().get(i);
              
              if (!IndirectRef.matchesType(old)) {
               collectReferences(result, old, excludes);
              } else if (!result.contains(old)) {
               result.add(old);
              }
          }       
         
        }
      
    }

    private static final String[] errorMessages = { "", "" };

    /**
     * Rewrites in place every indirect reference inside obj, including those in nested direct
     * dictionaries and arrays, to the reference copyReference returns. It fails with PdfException
     * when copyReference returns null. Excluded keys keep their original values, references
     * included.
     */
    protected void replaceReferences(PdfObject obj, List excludes) throws PdfException, IOException {
      
       boolean isDict = PdfDictionary.isDictionary(obj);				//check if dict
       
       if (isDict) {
           PdfDictionary dict = (PdfDictionary)obj;
           
           for (Iterator iter = dict.entryIterator(); iter.hasNext(); ) {
               Map.Entry ent = (Map.Entry)iter.next();
               PdfName name = (PdfName)ent.getKey();
          	   
               PdfObject old = null; 
                
               if (excludes != null)
                  if (excludes.contains(name)) continue;
               
               old = (PdfObject) dict.getMap().get(name);
              
               if (IndirectRef.matchesType(old)) {
                   IndirectRef copy = copyReference((IndirectRef)old);
                   if (copy == null) {
                       // The message joins the container's reference string with that of the
                       // reference that could not be copied.
                       throw new PdfException(errorMessages[0] + obj.getAttributes().toReferenceString() + errorMessages[1] + ((IndirectRef)old).toReferenceString());
                   }    
                   // Setting the value through the entry changes the map without a structural
                   // change during iteration.
                   ent.setValue(copy);
               } else {
               	   // Non-reference values are recursed into; values that are neither dictionary
               	   // nor array pass both type checks unchanged.
               	   replaceReferences(old, excludes);
               }
           }
           
       } else {    
       
           boolean isArray = PdfArray.isArray(obj);				//check if array
           
           if (isArray) {				

               PdfArray array = (PdfArray)obj;					//cast it to an array
               
         			int len;
          		int i;
          
          		len = array.size();
          		for(i = len - 1; i >= 0; i--) {
          		    PdfObject old = array.getItems().get(i);
                
                if (IndirectRef.matchesType(old)) {
                    IndirectRef copy = copyReference((IndirectRef)old);
                    if (copy == null) {
                        throw new PdfException(errorMessages[0] + obj.getAttributes().toReferenceString() + errorMessages[1] + ((IndirectRef)old).toReferenceString());
                    }    
                    // Setting an existing index replaces the item, so the array length stays the
                    // same.
                    array.set(i, copy);
                } else {
               	      replaceReferences(old, excludes);
                }
            }
            
         }
       
      }  
      
   }          

}
