package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfPageTreeNode;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.outline.OutlineNode;
import com.bravavex.jpdf.parse.Codes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PdfMerger extends PageMerger  {
	private int pageOffset = 0;

	public PdfMerger() {
	}

	/**
	 * Merges the given files one after the other into the destination document.
	 * @param dest The destination document.
	 * @param files The files merged into the destination document.
	 * @param direction Where the pages are placed. Negative numbers put the page trees of the destination
	 *      and of the merged file side by side under a new root; otherwise the pages are inserted at
	 *      position direction - 1.
	 */
	public void mergeFiles(PdfDocument dest, File [] files, int direction) throws IOException, PdfException {
		boolean save = (dest.getSettings().isAppendMode());
		dest.getSettings().setAppendMode(false);
		for(int i = 0; i < files.length; i++) {
			PdfDocument secondary = new PdfDocument(files[i]);
			mergeDocuments(dest,secondary, false, true);
			pageOffset = dest.getParser().getObjectCount() - 1;
			copyObjects(dest,secondary);
			mergePages(dest,secondary,direction);
			mergeAnnotationLists(dest,secondary);
			mergeOutline(dest,secondary);
			mergeCatalog(dest,secondary);
			secondary.close();

			appendPages(true, dest, pageOffset);
		}
		appendPages(false, dest, pageOffset);

		dest.rebuild();
		dest.getSettings().setAppendMode(save);
	}

	/**
	 * Merges a single document into the destination document.
	 * @param dest The destination document.
	 * @param secondary The document merged into the destination document.
	 * @param direction Where the pages are placed. Negative numbers put the page trees of the destination
	 *      and of the merged document side by side under a new root; otherwise the pages are inserted at
	 *      position direction - 1.
	 */
	public void append(PdfDocument dest, PdfDocument secondary, int direction) throws IOException, PdfException {
		boolean save = (dest.getSettings().isAppendMode());
		dest.getSettings().setAppendMode(false);

		mergeDocuments(dest,secondary, true, true);
		pageOffset = dest.getParser().getObjectCount() - 1;
		copyObjects(dest,secondary);
		mergePages(dest,secondary,direction);
		mergeAnnotationLists(dest,secondary);
		mergeOutline(dest,secondary);
		mergeCatalog(dest,secondary);

		appendPages(false, dest, pageOffset);

		dest.rebuild();
		dest.getSettings().setAppendMode(save);
	}

	/**
	 * Merges the given documents one after the other into the destination document.
	 * @param dest The destination document.
	 * @param files The documents merged into the destination document.
	 * @param direction Where the pages are placed. Negative numbers put the page trees of the destination
	 *      and of the merged document side by side under a new root; otherwise the pages are inserted at
	 *      position direction - 1.
	 */
	public void mergeDocuments(PdfDocument dest, PdfDocument[] files, int direction) throws IOException, PdfException {
		boolean save = (dest.getSettings().isAppendMode());
		dest.getSettings().setAppendMode(false);

		for(int i = 0; i < files.length; i++ ){
			mergeDocuments(dest,files[i], false, true);
			pageOffset = dest.getParser().getObjectCount() - 1;
			copyObjects(dest,files[i]);
			mergePages(dest,files[i],direction);
			mergeAnnotationLists(dest,files[i]);
			mergeOutline(dest,files[i]);
			mergeCatalog(dest,files[i]);

			appendPages(true, dest, pageOffset);
		}
		appendPages(false, dest, pageOffset);

		dest.rebuild();
		dest.getSettings().setAppendMode(save);
		
	}

	//  Copies the entries missing in dest from src, except for the keys in the exclusion list
	private void copyMissingEntries(PdfDictionary dest, PdfDictionary src, List list) throws PdfException, IOException{
		for(Iterator i = src.keyIterator(); i.hasNext(); ){
			PdfName oKey = (PdfName)i.next();
			if(list == null || !list.contains( oKey)){
				if(!dest.getMap().containsKey(oKey)){
					PdfObject oldRef = (PdfObject)src.getMap().get(oKey);
					dest.put( oKey, oldRef.copy());
				}
			}
		}
	}

	//  Adds the entries missing in dest from src without copying their values
	private void copyMissingReferences(PdfDictionary dest, PdfDictionary src) throws PdfException, IOException{
		for(Iterator i = src.keyIterator(); i.hasNext(); ){
			PdfName oKey = (PdfName)i.next();
			if(!dest.containsKey(oKey)){
				PdfObject oldRef = (PdfObject)src.getMap().get(oKey);
				dest.put( oKey, oldRef);
			}
		}
	}

	private PdfObject loadRenumbered(PdfDocument dest, IndirectRef oldRef, Codes type) throws IOException, PdfException{
		return dest.resolveObject(renumber(oldRef), type);
	}

	private IndirectRef renumber(IndirectRef oldRef){
		return IndirectRef.of(oldRef.getNumber() + pageOffset, 0);
	}

	//  Copies every object of the secondary document into the destination document, so that
	//  each object keeps its number shifted by pageOffset. Invalid objects are replaced by nulls.
	private void copyObjects(PdfDocument dest, PdfDocument secondary) throws IOException, PdfException{
		IndirectRef oldPageRef = null;
		IndirectRef newPageRef = null;

		int nPages2 = secondary.getParser().getObjectCount();

		PdfPageTreeNode kidsDict2 = secondary.getParser().getResources().getNameTree();

		for(int i = 1; i < nPages2; i++){
			boolean fIsValidDict = shouldCopyObject(secondary,i);
			if(fIsValidDict){
				PdfObject onPageRef_ = secondary.getObjectByNumber(i);
				oldPageRef = onPageRef_.getReference();
				
				int pagenumber = oldPageRef.getNumber();
				fIsValidDict = (pagenumber == i);
				if(fIsValidDict){
					PdfObject oldPageCopy = onPageRef_.copy();
					oldPageCopy.setReference(null);

					newPageRef = dest.registerObject(oldPageCopy );

					//  Resolve named destinations and renumber the references of the copy
					//  to avoid conflicts with the destination document
					if(kidsDict2 != null)
						resolveNamedDestinations(oldPageCopy, secondary, kidsDict2);
					renumberReferences(oldPageCopy, null, dest, secondary);
				}
			}
			if(fIsValidDict == false){
				oldPageRef = null;
				newPageRef = dest.registerObject(new PdfNull());
			}

			//  The copy must have received the renumbered object number
			if(oldPageRef != null && renumber(oldPageRef).getNumber() != newPageRef.getNumber())
				throw new PdfException(messages[1]);
			checkpoint(dest);
		}
	}

	//  Replaces named destinations in the dictionary, and in the dictionaries nested in it,
	//  by copies of the destinations found in the name tree
	private void resolveNamedDestinations(PdfObject renamedPage, PdfDocument oldDocument, PdfPageTreeNode kidsDict2) throws PdfException, IOException{
		if(!PdfDictionary.isDictionary(renamedPage))
			return;

		PdfDictionary renamedDictToUpdate = (PdfDictionary) renamedPage;		 

		for(Iterator itr = renamedDictToUpdate.entryIterator(); itr.hasNext();){
			Map.Entry key = (Map.Entry)itr.next();
			PdfName name = (PdfName)key.getKey();
			PdfObject refVal = (PdfObject)renamedDictToUpdate.getMap().get(name);
			if(name.sameAs( PdfKeys.DEST)){
				name = PdfKeys.DESTS;
			}
			else if(!name.sameAs( PdfKeys.D)){
				name = null;
			}

			//  A destination given by name is replaced by a copy of the destination it names
			if(name != null){
				if(PdfString.isString(refVal)){
					refVal = kidsDict2.getEntry(name, refVal);
					if(refVal == null)
						continue;

					PdfObject cloud = !PdfDictionary.isDictionary(refVal) ? refVal : ((PdfDictionary)refVal).get(PdfKeys.D);

					cloud = cloud.copy();
					//  The copy gets no object number of its own
					cloud.setReference(null);

					key.setValue(cloud);
					continue;
				}
			}
			if(PdfDictionary.isDictionary(refVal)){
				resolveNamedDestinations(refVal, oldDocument, kidsDict2);
			}
		}
	}


	//  Replace all indirect refs with the renumbered versions and copy the referenced
	//  objects that still have to be copied to the new doc
	private void renumberReferences(PdfObject renamedPage, List keys, PdfDocument dest, PdfDocument oldDocument) throws IOException, PdfException{
		IndirectRef newRef = null;
		PdfObject newObject = null;
		IndirectRef pageRef = null;

		if(PdfDictionary.isDictionary(renamedPage)){
			for(Iterator itr = ((PdfDictionary)renamedPage).entryIterator(); itr.hasNext();){
				Map.Entry nxtKey = (Map.Entry)itr.next();
				PdfName name = (PdfName)nxtKey.getKey();

				//  Keys in the exclusion list are left untouched
				if(keys != null && keys.contains( name))
					continue;
				PdfObject refVal = (PdfObject)((PdfDictionary)renamedPage).getMap().get(name);

				if(!IndirectRef.isIndirectRef(refVal)){
					renumberReferences(refVal, keys, dest, oldDocument);
					continue;
				}
				pageRef = (IndirectRef)refVal;
				if(renumberMap.containsKey(pageRef)){
					newRef = (IndirectRef)renumberMap.get(pageRef);
					newRef = IndirectRef.of(newRef.getNumber(),newRef.getGeneration());
				}
				else{
					if(copiedPageRefs.contains(pageRef)){
						while(copiedPageRefs.contains(pageRef))
							copiedPageRefs.remove(pageRef);

						newObject = dest.getObject(renumber(pageRef));
						if(newObject != null){
							newObject = oldDocument.getObject(pageRef);
							newObject.setReference(renumber(pageRef));
							newObject.setDocument(dest);
							dest.registerObject(newObject);
							renumberReferences(newObject, keys, dest, oldDocument);
						}
					}
					newRef = renumber(pageRef);
				}
				nxtKey.setValue(newRef);
			}
		}
		else if(PdfArray.isArray(renamedPage)){
			ArrayList<PdfObject> kids = ((PdfArray)renamedPage).getItems();
			for(int i = kids.size(); --i >= 0;){
				PdfObject kid = kids.get(i);
				if(!IndirectRef.isIndirectRef(kid)){
					renumberReferences(kid, keys, dest, oldDocument);
					continue;
				}
				pageRef = (IndirectRef)kid;
				if(renumberMap.containsKey(pageRef)){
					newRef = (IndirectRef)renumberMap.get(pageRef );
					newRef = IndirectRef.of(newRef.getNumber(),newRef.getGeneration());
				}
				else{
					if(copiedPageRefs.contains(pageRef)){
						while(copiedPageRefs.contains(pageRef))
							copiedPageRefs.remove(pageRef);

						newObject = dest.getObject(renumber(pageRef ));
						if(newObject != null){
							newObject = oldDocument.getObject(pageRef);
							newObject.setReference(renumber(pageRef));
							dest.registerObject(newObject);
							renumberReferences(newObject, keys, dest, oldDocument);
						}
					}
					newRef = renumber(pageRef);
				}
				kids.set(i,newRef );
			}
		}
	}

	//  Adds the page tree of the secondary document to the page tree of the destination document.
	//  A negative direction puts both trees under a new root, otherwise the pages are inserted
	//  at position direction - 1.
	private void mergePages(PdfDocument dest,PdfDocument secondary, int direction) throws IOException, PdfException {
		PdfPageLink newTop;
		if(direction<0){
			newTop = new PdfPageLink();
			dest.registerObject(newTop);
			PdfArray kids2 = new PdfArray();
			newTop.setKids(kids2);

			PdfPageLink head1 = dest.getParser().getResources().getPageTreeRoot();
			kids2.add(head1);
			head1.setParent(newTop);

			PdfPageLink head2 = (PdfPageLink) dest.getObject(renumber(secondary.getParser().getResources().getPageTreeRoot().getReference()));
			kids2.add(head2);
			head2.setParent(newTop);

			dest.getParser().getResources().setPages(newTop);
			newTop.setCount( head1.getCount() + head2.getCount());
			checkpoint(dest);
			return;
		}
		insertPages(dest.getParser().getResources().getPageTreeRoot(), 0, (PdfPageLink) dest.getObject(renumber(secondary.getParser().getResources().getPageTreeRoot().getReference())), direction-1);		
		checkpoint(dest);
	}

	/**
	 *	Inserts copyNode at the given page position below kidsNode, whose first page
	 *	has the position headCount. Returns false if the position lies outside kidsNode.
	 */
	private boolean insertPages(PdfPageLink kidsNode, int headCount, PdfPageLink copyNode, int position) throws PdfException, IOException{
		int lastposition = headCount + kidsNode.getCount() - 1;
		if(position >= headCount && position <= lastposition+1){
			PdfArray kids = kidsNode.getKids();
			if(position != headCount && position != lastposition+1){
				for(int i = 0; ; i++){
					if(i >= kids.size()){
						throw new PdfException(messages[2]);
					}
					PdfObject kid = kids.get(i);
					if(PdfPageLink.isPageLink( kid)){
						PdfPageLink kidNode = (PdfPageLink)kid;
						int kidCount = kidNode.getCount();
						if(position <= headCount + kidCount - 1){
							insertPages(kidNode,headCount, copyNode, position);
							kidsNode.setCount( kidsNode.getCount() + copyNode.getCount());
							return true;
						}
						headCount = headCount + kidCount;
					}
					else{
						if(headCount == position)
						{
							kids.insert(i,copyNode);
							copyNode.setParent(kidsNode);
							kidsNode.setCount( kidsNode.getCount() + copyNode.getCount());
							return true;
						}
						headCount++;
					}
				}
			}
			if(position == headCount)
				kids.insert(0,copyNode);
			else
				kids.add(copyNode);
			copyNode.setParent(kidsNode);
			kidsNode.setCount( kidsNode.getCount() + copyNode.getCount());
			return true;
		}
		return false;
	}

	//  Puts the merged annotation list of both documents into the destination catalog
	private void mergeAnnotationLists(PdfDocument dest, PdfDocument secondary ) throws IOException, PdfException{
		AnnotationList newResources = null;

		if(this.rightResources == null)
			return;
		this.rightResources = renumber(this.rightResources);
		if(this.leftResources == null){
			if(rightRefsCopied)
			{
				PdfPageTree pageTree = (PdfPageTree)dest.resolveObject(rightResources, Codes.PAGE_TREE); 
				newResources = pageTree.getAnnotationList();
				newResources = (AnnotationList)newResources.copy();
				dest.registerObject(newResources);
			}
			else
				newResources = (AnnotationList)dest.resolveObject(rightResources, Codes.ANNOTATION_LIST);
		}
		else{
			newResources = combineAnnotationLists(dest);
		}
		dest.getParser().getResources().setFields(newResources);
		checkpoint(dest);
	}



	private AnnotationList combineAnnotationLists(PdfDocument dest) throws IOException, PdfException{
		AnnotationList oldResources;
		AnnotationList newResources = null; 
		if(leftFallbackUsed){
			newResources = ((PdfPageTree)dest.resolveObject(leftResources, Codes.PAGE_TREE)).getAnnotationList();
			newResources.copy();
			dest.registerObject(newResources);
			dest.getParser().getResources().setFields(newResources);
		}
		else
			newResources = (AnnotationList)dest.resolveObject(leftResources, Codes.ANNOTATION_LIST);

		oldResources =rightRefsCopied ? 
				((PdfPageTree)dest.resolveObject(rightResources, Codes.PAGE_TREE)).getAnnotationList() :
				(AnnotationList)dest.resolveObject(rightResources, Codes.ANNOTATION_LIST);

		mergeFormFields(newResources.getFields(), oldResources.getFields(), dest);

		List list = new ArrayList();
		list.add(PdfKeys.FIELDS);
		copyMissingEntries(newResources, oldResources, list);
		//  The nested font dictionary of the secondary document is added by reference,
		//  keeping the entries the destination already has
		PdfDictionary newDict = (PdfDictionary)newResources.get(PdfKeys.DEFAULT_RESOURCES);
		PdfDictionary oldDict = oldResources.getResources();
		if(oldDict != null && oldDict.containsKey(PdfKeys.FONT)){
			if(!newDict.containsKey(PdfKeys.FONT))
				newDict.put(PdfKeys.FONT, new PdfDictionary());
			newDict = (PdfDictionary)newDict.get(PdfKeys.FONT);
			oldDict = (PdfDictionary)oldDict.get(PdfKeys.FONT);
			copyMissingReferences(newDict, oldDict);
		}
		return newResources;
	}

	//  Adds the outline of the secondary document to the destination catalog
	private void mergeOutline(PdfDocument dest, PdfDocument secondary ) throws IOException, PdfException{
		OutlineNode pageTreeRoot;

		if(this.pageTreeRoot != null){
			this.pageTreeRoot = renumber(this.pageTreeRoot);
			pageTreeRoot = (OutlineNode)dest.resolveObject(this.pageTreeRoot, Codes.OUTLINE);
		}
		else
			return;

		PdfPageTree primaryInfo = dest.getParser().getResources();
		if(primaryInfo.hasOutline()){
			dest.getParser().getResources().getOutline().add(pageTreeRoot);
			return;
		}
		dest.getParser().getResources().setOutline(pageTreeRoot);
	}


	//  Copies the catalog entries the destination document lacks
	private void mergeCatalog(PdfDocument dest, PdfDocument secondary ) throws IOException, PdfException{
		PdfPageTree mediaParent = (PdfPageTree)loadRenumbered(dest, secondary.getParser().getResources().getReference(), Codes.PAGE_TREE); 

		List list = new ArrayList();
		list.add(PdfKeys.ACRO_FORM);
		list.add( PdfKeys.OUTLINES);

		copyMissingEntries(dest.getParser().getResources(), mediaParent, list);
	}


	private static final String[] messages = new String[]{"".intern(),"".intern(),"".intern()};
}
