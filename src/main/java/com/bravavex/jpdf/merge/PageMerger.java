/*
 * Merges a second PDF document's pages, resources and form fields into a first one, called left
 * and right throughout. mergeDocuments checks the left document's crypto state, then records page
 * counts, the right outline root and both field-dictionary references, creates renumberMap and
 * copiedPageRefs, and can run collectObjects. collectObjects gathers resource objects reachable
 * from both documents and sorts the right ones into objects equal to a left object, which are
 * recorded as matched, and new ones, whose references go to objectRefs. appendPages later resolves
 * those references in the right document at a shifted object number. shouldCopy reads
 * copiedPageRefs, so it depends on mergeDocuments having run first, and mergeFormFields combines
 * field arrays, renaming right-hand fields whose names clash.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldTree;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.ObjectStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.page2.ObjectTable;
import com.bravavex.jpdf.page2.Trailer;
import com.bravavex.jpdf.objects.xref.XRefStream;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.util.RefMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PageMerger {
    /**
     * checkpoint clears the right document's cache when the counter's low ten bits are all zero,
     * which happens on every 1024th call.
     */
    private static final int flushMask = 0x3FF;

    /**
     * Set when the right field dictionary has no reference of its own and the resources object's
     * reference is stored in rightResources instead.
     */
    protected boolean rightRefsCopied = false;
    /**
     * Same as rightRefsCopied, but for leftResources.
     */
    protected boolean leftFallbackUsed = false;
    /**
     * References of right-hand objects that match a left-hand object; shouldCopy refuses these so
     * matched objects are not duplicated.
     */
    protected ArrayList copiedPageRefs = null;
    protected int leftPageCount = 0;
    protected int rightPageCount = 0;
    protected IndirectRef rightResources = null;
    protected IndirectRef pageTreeRoot = null;
    protected IndirectRef leftResources = null;
    /**
     * Maps a right-hand reference to the reference of the equal left-hand object found by
     * collectObjects.
     */
    protected RefMap renumberMap = null;
    /**
     * Running count used only by checkpoint.
     */
    private int objectCount = 0;
    /**
     * Left-hand objects gathered by collectObjects; appendPages appends the right objects it
     * resolves to this list.
     */
    private ArrayList pageObjects = null;
    /**
     * References of right-hand objects with no equal on the left, each held once, waiting for
     * appendPages.
     */
    private ArrayList objectRefs = null;

    /**
     * Resets all per-merge state first, so nothing from an earlier merge leaks into the next. For
     * example, with offset 100 a stored reference to object 12 is resolved as object 112,
     * generation 0, in the right document.
     */
    protected void appendPages(boolean clear,
                               PdfDocument right, int offset)
            throws IOException, PdfException {
        rightRefsCopied = false;
        leftFallbackUsed = false;
        rightResources = null;
        pageTreeRoot = null;
        leftResources = null;
        leftPageCount = 0;
        rightPageCount = 0;
        if (copiedPageRefs != null) {
            this.copiedPageRefs.clear();
            this.copiedPageRefs = null;
        }
        if (renumberMap != null) {
            renumberMap.clear();
            renumberMap = null;
        }

        // Both branches dereference pageObjects and objectRefs without a null check, so
        // collectObjects must have created them before this call.
        if (!clear) {
            objectCount = 0;
            pageObjects.clear();
            pageObjects = null;
            objectRefs.clear();
            objectRefs = null;
            return;
        }

        for (int index = 0; index < objectRefs.size(); index++) {
            IndirectRef ref =
                    (IndirectRef) objectRefs.get(index);
            IndirectRef updateRef =
                    IndirectRef.of(ref.getObjectNumber() + offset, 0);
            PdfObject rightObj = right.getObject(
                    updateRef);
            pageObjects.add(rightObj);
        }

        // Emptying the list keeps a later call from adding the same objects to pageObjects a
        // second time.
        objectRefs.clear();
    }

    /**
     * Compares with equals and stops at the first hit; an empty inner list gives false, and
     * scanning backwards does not change the result.
     */
    protected boolean containsAny(List outer,
                                  List inner) {
        for (int ii = inner.size() - 1; ii >= 0; --ii) {
            if (outer.contains(
                    inner.get(ii))) return true;
        }

        return false;
    }


    protected void checkpoint(PdfDocument right)
            throws IOException, PdfException {
        // The pre-increment makes the first call count as 1, so the cache is cleared on calls
        // 1024, 2048 and so on.
        if ((++objectCount & flushMask) == 0) {
            right.clearCache();
        }
    }

    /**
     * A PdfException is thrown unless the left document's crypto capabilities report hidden. The
     * steps run in order: loadResources throws on a right document with no pages before any map is
     * created, and the version is only ever raised. For example, left 1.4 and right 1.7 leave the
     * left at 1.7, while left 1.7 and right 1.4 change nothing.
     */
    protected void mergeDocuments(PdfDocument left, PdfDocument right,
                                  boolean clear, boolean append)
            throws IOException, PdfException {
        if (!left.getCryptoCapabilities().isHidden())
            throw new PdfException(strings[2]);

        loadResources(left, right);
        copyResourceRefs(left, right);

        renumberMap = new RefMap(100);

        copiedPageRefs = new ArrayList<>(50);

        if (append) {
            collectObjects(left, right, clear);
        }

        float leftVersion = left.getParser().getResources().getVersion();
        float rightVersion =
                right.getParser().getResources().getVersion();

        if (leftVersion < rightVersion)
            left.getParser().getResources().setVersion(rightVersion);
    }

    private void loadResources(PdfDocument leftDoc,
                               PdfDocument rightDoc)
            throws IOException, PdfException {
        leftPageCount = leftDoc.getNumberOfPages();
        rightPageCount = rightDoc.getNumberOfPages();

        if (rightPageCount == 0)
            throw new PdfException(strings[3]);

        // Reset here so pageTreeRoot stays null when the right document has no outline.
        pageTreeRoot = null;

        PdfPageTree rightPageTree =
                rightDoc.getParser().getResources();

        if (!rightPageTree.hasOutline()) return;

        PdfDictionary sourceRoot =
                rightPageTree.getOutline();

        pageTreeRoot = sourceRoot == null ? null :
                sourceRoot.getReference();

    }

    /**
     * The left-side list is rebuilt only when clear is set or it does not exist yet, so several
     * merges can reuse one scan of the left document.
     */
    private void collectObjects(PdfDocument left,
                                PdfDocument right, boolean clear)
            throws IOException, PdfException {
        ArrayList refs = new ArrayList(10);

        if (clear || pageObjects == null) {
            if (pageObjects == null) {
                pageObjects = new ArrayList(100);
                objectRefs = new ArrayList(50);
            } else {
                pageObjects.clear();
                objectRefs.clear();
            }

            collectDependencies(pageObjects, left);

            // The loop starts from the size before any growth; objects appended during the pass
            // are not visited by the loop, but collectValueDependencies already recursed into them
            // when it added them.
            for (int ii = pageObjects.size() - 1; ii >= 0; --ii) {
                collectValueDependencies(pageObjects, (PdfObject) pageObjects.get(ii), left);
            }
        }


        collectDependencies(refs, right);

        ArrayList leftRefs = new ArrayList(100);
        ArrayList leftObjs = new ArrayList(100);

        // split the right document's resources into those already known on the left and new ones
        for (int ii = refs.size() - 1; ii >= 0; --ii) {
            PdfObject rightObj = (PdfObject) refs.get(ii);

            if (rightObj == null) continue;

            // contains relies on equals, so a right object counts as known when it equals some
            // left object, not only when it is the same instance.
            if (pageObjects.contains(rightObj)) {
                leftRefs.add(rightObj);
                collectValueDependencies(leftRefs, rightObj, right);

                PdfObject leftObj =
                        (PdfObject) pageObjects.get(pageObjects.indexOf(rightObj));
            } else {
                leftObjs.add(rightObj);
                collectValueDependencies(leftObjs, rightObj, right);
            }
        }

        // Objects reached both as dependencies of known objects and of new ones are skipped here.
        // Each other match has its reference recorded in copiedPageRefs and is mapped to the equal
        // left object's reference.
        for (int ii = leftRefs.size() - 1; ii >= 0; --ii) {
            PdfObject rightObj = (PdfObject) leftRefs.get(ii);

            boolean found = leftObjs.contains(rightObj);

            if (!found) {
                copiedPageRefs.add(rightObj.getReference());

                found = pageObjects.contains(rightObj);

                if (found) {
                    PdfObject leftObj =
                            (PdfObject) pageObjects.get(pageObjects.indexOf(rightObj));
                    renumberMap.put(rightObj.getReference(), leftObj.getReference());
                }
            }
        }

        // The reference test keeps objectRefs free of duplicates when the same new object is
        // reached by several paths.
        for (int ii = leftObjs.size() - 1; ii >= 0; --ii) {
            PdfObject rightObj = (PdfObject) leftObjs.get(ii);

            if (!pageObjects.contains(rightObj)) {
                if (!objectRefs.contains(rightObj.getReference()))
                    objectRefs.add(rightObj.getReference());
            }
        }


        leftRefs.clear();
        leftObjs.clear();
        refs.clear();
    }

    /**
     * When a field dictionary exists but is stored directly, with no reference, the reference of
     * the resources object is used and the matching flag is set. When getFields returns null, the
     * reference stays null and the flag stays false.
     */
    private void copyResourceRefs(PdfDocument left,
                                  PdfDocument right)
            throws IOException, PdfException {
        PdfDictionary leftPage = null;
        PdfDictionary rightPage = null;

        leftPage = left.getParser().getResources().getFields();

        leftResources = leftPage == null ? null : leftPage.getReference();

        leftFallbackUsed = false;

        if (leftResources == null && leftPage != null) {
            leftResources = left.getParser().getResources().getReference();
            leftFallbackUsed = true;
        }

        rightPage = right.getParser().getResources().getFields();

        rightResources = rightPage == null ? null :
                rightPage.getReference();
        rightRefsCopied = false;

        if (rightResources == null && rightPage != null) {
            rightResources = right.getParser().getResources().getReference();
            rightRefsCopied = true;
        }

    }

    /**
     * Three outcomes. With no shared full names, the right entries are simply appended. If any
     * right name already carries the prefix, each top named right field is given a prefixed parent
     * with a free suffix. Otherwise one new parent takes all right fields, gets a suffix free of
     * left names, and is added to the left array.
     */
    protected void mergeFormFields(PdfArray left, PdfArray right, PdfDocument leftDoc)
            throws PdfException, IOException {
        FormField leftField = null;
        FormField rightField = null;
        ArrayList leftNames = new ArrayList(Arrays.asList(new FieldTree(left).getNames()));
        ArrayList rightNames = new ArrayList(Arrays.asList(new FieldTree(right).getNames()));
        boolean conflict = containsAny(leftNames, rightNames);

        if (!conflict) {
            left.addAll(right);
            return;
        }

        if (hasRenamedPrefix(rightNames)) {
            PdfArray terminals = copyReferencedArray(right, leftDoc);

            // Cleared so it only gathers names already assigned in this loop; later fields must
            // avoid these as well as the left names.
            rightNames.clear();

            for (int ii = 0; ii < terminals.size(); ++ii) {
                rightField = (FormField) terminals.get(ii, Codes.FIELD);

                int index = 0;
                boolean nameRenamed = rightField.getName().toString().startsWith(strings[0]);

                // A field without the prefix is wrapped in a new registered parent that carries
                // the prefixed name, so the renaming below can act on the parent.
                if (!nameRenamed) {
                    // wrap the field in a new parent that carries the prefixed name
                    FormField parentField = new FormField();
                    leftDoc.registerObject(parentField);
                    parentField.setName(new PdfString(strings[1]));

                    PdfArray refKids = new PdfArray();
                    parentField.setKids(refKids);
                    refKids.add(rightField);

                    FormField oldParentField = rightField.getParent();

                    if (oldParentField != null) {
                        // The new parent takes over the field's old slot in the former parent's
                        // kids, which keeps the field order unchanged.
                        index = oldParentField.getKids().indexOf(rightField.getReference());
                        oldParentField.getKids().set(index, parentField);
                    }

                    rightField.setParent(parentField);
                    rightField = parentField;
                }

                // The starting suffix is parsed as an integer from character index 9 of the name
                // onward; a non-numeric tail throws NumberFormatException.
                index = Integer.parseInt(rightField.getName().toString().substring(9));

                ArrayList names = new ArrayList(Arrays.asList(new FieldTree(rightField.getKids()).getNames()));

                // raise the numeric suffix until no full name collides any more
                while (containsAny(leftNames, names) || containsAny(rightNames, names)) {
                    index++;

                    // Each full name keeps its text from the first dot onward and gets the prefix
                    // plus the new index in front. A name such as prefix, 3, ".City" becomes
                    // prefix, 4, ".City"; a name with no dot makes substring throw.
                    for (int jj = names.size() - 1; jj >= 0; --jj) {
                        String suffix = (String) names.get(jj);
                        names.set(jj, strings[0] + index +
                                suffix.substring(suffix.indexOf('.')));
                    }
                }

                // The final suffix is written back only after the loop has found one that is free.
                rightField.setName(new PdfString(strings[0] + index));
                rightNames.addAll(names);
            }

            left.addAll(right);

            return;
        }

        // All right fields become kids of a single new registered parent, so their full names gain
        // that parent's name in front.
        leftField = new FormField();
        leftDoc.registerObject(leftField);
        leftField.setName(new PdfString(strings[1]));
        leftField.setKids(right);

        boolean addList = false;

        for (int ii = right.size() - 1; ii >= 0; --ii) {
            rightField =
                    (FormField) right.get(ii, Codes.FIELD);

            // The parent is marked modified if any child was, so the change is not lost when only
            // children were touched.
            addList |= rightField.isModified();

            rightField.setParent(leftField);
        }

        if (addList) {
            leftField.setModified(true);
        }

        int index = Integer.parseInt(leftField.getName().toString().substring(9));

        ArrayList names = new ArrayList(Arrays.asList(new FieldTree(leftField.getKids()).getNames()));

        // Unlike the branch above, only left names are checked, since all right fields share this
        // one parent.
        while (containsAny(leftNames, names)) {
            index++;

            for (int jj = names.size() - 1; jj >= 0; --jj) {
                String suffix = (String) names.get(jj);
                names.set(jj, strings[0] + index +
                        suffix.substring(suffix.indexOf('.')));
            }
        }

        leftField.setName(new PdfString(strings[0] + index));
        left.add(leftField);
    }

    /**
     * Gathers resource objects from the page tree, then from the field dictionary's own resources
     * and from each field's appearance resources; without a field dictionary only the page tree
     * contributes.
     */
    private void collectDependencies(ArrayList refs, PdfDocument lobj)
            throws IOException, PdfException {
        collectTreeDependencies(refs, lobj.getParser().getResources().getPageTreeRoot());

        AnnotationList page = lobj.getParser().getResources().getFields();

        if (page == null) return;

        PdfDict dict = page.getResources();

        if (dict != null)
            addAllRefs(refs, dict);

        PdfArray annotations = page.getFields();

        for (int ii = 0; ii < annotations.size(); ++ii) {
            FormField annot =
                    (FormField) annotations.get(ii, Codes.FIELD);
            collectDictDependencies(refs, annot);
        }
    }

    /**
     * Every value in the appearance dictionary is cast to PdfDictionary, so a value of another
     * type throws ClassCastException. Kids are walked recursively, so fields at every depth are
     * covered.
     */
    private void collectDictDependencies(ArrayList refs, FormField annotation)
            throws IOException, PdfException {
        PdfDictionary dict = null;

        dict = annotation.getAppearanceDictionary();

        if (dict != null) {
            Map.Entry entries = null;
            Iterator it = dict.entryIterator();
            PdfObject obj = null;

            while (it.hasNext()) {
                entries = (Map.Entry) it.next();
                obj = dict.get((PdfName) entries.getKey());

                if (((PdfDictionary) obj).containsKey(PdfKeys.RESOURCES)) {
                    addAllRefs(refs, (PdfDict) ((PdfDictionary) obj).get(PdfKeys.RESOURCES, Codes.DICTIONARY));
                }
            }
        }

        PdfArray kids = annotation.getKids();

        if (kids != null) {
            for (int jj = 0; jj < kids.size(); ++jj) {
                PdfObject obj =
                        kids.get(jj, Codes.FIELD);
                collectDictDependencies(refs, (FormField) obj);
            }
        }
    }

    /**
     * Intermediate nodes recurse. Leaf pages add their own resources only when these are not
     * inherited, since inherited ones come from an ancestor node already visited.
     */
    private void collectTreeDependencies(ArrayList refs,
                                         PdfPageLink nodeDict)
            throws IOException, PdfException {
        PdfDict dict = null;
        PdfArray kids = null;

        dict = nodeDict.getResources();

        if (dict != null)
            addAllRefs(refs, dict);

        kids = nodeDict.getKids();

        for (int ii = 0; ii < kids.size(); ii++) {
            PdfObject kid = kids.get(ii);
            boolean lastKid = PdfPageLink.isInstance(kid);

            if (lastKid) {
                collectTreeDependencies(refs,
                        (PdfPageLink) kid);
            } else {
                lastKid = ((com.bravavex.jpdf.objects.PdfPage) kid).isResourcesInherited();

                if (!lastKid)
                    addAllRefs(refs, ((com.bravavex.jpdf.objects.PdfPage) kid).getResources());
            }
        }
    }

    /**
     * Each resource is resolved by name and added once; an entry equal to one already in the list
     * is skipped.
     */
    private void addAllRefs(ArrayList list, PdfDict dict)
            throws PdfException, IOException {

        boolean found;

        for (Iterator nameList = dict.keyIterator(); nameList.hasNext(); ) {
            PdfObject obj =
                    dict.getResource((PdfName) nameList.next());

            found = list.contains(obj);

            if (!found) {
                found = list.add(obj);
            }
        }
    }

    /**
     * Depth-first walk of dictionaries and arrays. Direct values are walked in place, and
     * referenced objects are added and then walked. The check before each add stops the walk on
     * reference cycles.
     */
    private void collectValueDependencies(ArrayList refs, PdfObject tree, PdfDocument left)
            throws IOException, PdfException {

        PdfDictionary d = null;
        PdfArray kids = null;

        if (tree == null) {
            return;
        }

        if (PdfDictionary.isInstance(tree)) {
            d = (PdfDictionary) tree;

            Iterator dictIt = d.keyIterator();
            PdfName name = null;
            PdfObject dictObject = null;

            while (dictIt.hasNext()) {
                name = (PdfName) dictIt.next();
                dictObject = (PdfObject) d.getEntries().get(name);

                if (!IndirectRef.isInstance(dictObject)) {
                    collectValueDependencies(refs, dictObject, left);
                } else {
                    boolean found = refs.contains(left.getObject((IndirectRef) dictObject));

                    if (!found) {
                        refs.add(tree.getDocument().getObject((IndirectRef) dictObject));
                        collectValueDependencies(refs,
                                left.getObject((IndirectRef) dictObject), left);
                    }
                }
            }
        } else if (PdfArray.isInstance(tree)) {
            kids = (PdfArray) tree;

            for (int ii = 0; ii < kids.size(); ii++) {
                // getRaw gives the unresolved entry, so references can be told apart from direct
                // values.
                PdfObject kid = kids.getRaw().get(ii);

                if (!IndirectRef.isInstance(kid)) {
                    collectValueDependencies(refs, kid, left);
                } else {
                    boolean found = refs.contains(left.getObject((IndirectRef) kid));

                    if (!found) {
                        refs.add(left.getObject((IndirectRef) kid));
                        collectValueDependencies(refs, left.getObject((IndirectRef) kid), left);
                    }
                }
            }
        }
    }

    /**
     * Named fields are copied as references. Nameless nodes are descended into through their kids,
     * so the target receives the nearest named fields below each unnamed node; a nameless node
     * with no kids adds nothing. Every entry must be an IndirectRef or the cast fails.
     */
    private void copyFieldRefs(PdfArray sources, PdfArray target, PdfDocument leftDoc)
            throws PdfException, IOException {
        FormField sourceField = null;
        IndirectRef ref = null;

        for (int ii = 0; ii < sources.size(); ++ii) {
            ref = (IndirectRef) sources.getRaw().get(ii);
            sourceField =
                    (FormField) leftDoc.resolveObject(ref, Codes.FIELD);

            if (sourceField.getName() != null) {
                target.add(ref);
                continue;
            }

            if (sourceField.containsKey(PdfKeys.KIDS)) {
                copyFieldRefs(sourceField.getKids(),
                        target, leftDoc);
            }
        }
    }

    private PdfArray copyReferencedArray(PdfArray array, PdfDocument leftDoc)
            throws PdfException, IOException {
        PdfArray result = new PdfArray(20);

        copyFieldRefs(array, result, leftDoc);

        // Attaching binds the new array to the left document that will hold the renamed fields.
        result.attach(leftDoc);

        return result;
    }

    /**
     * Rejects null, plain content streams, page objects, trailers, object streams, cross-reference
     * streams, and objects already matched to a left-hand object by collectObjects.
     */
    protected boolean shouldCopy(PdfObject object) {
        if (object == null) return false;
        else if (ContentStream.isPlainStream(object)) return false;
        else if (PdfPage.hasTypeCode(object)) return false;
        else if (Trailer.isTrailer(object)) return false;
        else if (ObjectStream.isStreamType(object)) return false;
        else if (XRefStream.isInstance(object)) return false;
        else if (copiedPageRefs.contains(object.getReference())) return false;

        return true;
    }

    protected boolean shouldCopyObject(PdfDocument document, int objectIndex)
            throws IOException, PdfException {
        PdfObject obj = document.getParser();

        // Object numbers already in the document's object table are rejected before any lookup by
        // number is made.
        if (((ObjectTable) obj).containsObject(objectIndex))
            return false;

        obj = document.getObjectByNumber(objectIndex);

        return shouldCopy(obj);
    }

    /**
     * True when any name starts with the prefix; an empty list gives false.
     */
    protected boolean hasRenamedPrefix(List list) {
        for (int ii = list.size() - 1; ii >= 0; --ii) {
            if (((String) list.get(ii)).startsWith(strings[0]))
                return true;
        }

        return false;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();

        for (int ii = 0; ii < chars.length; ii++) {
            int key;

            switch (ii % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 44;
                    break;
            }

            chars[ii] = (char) (chars[ii] ^ key);
        }

        // Interning makes equal decoded strings share one instance; applying the same XOR again
        // restores the input.
        return new String(chars).intern();
    }

    /**
     * Filled once when the class loads. Entries 0 and 1 serve as the field-name prefix and the new
     * parent's name, and entries 2 and 3 as exception messages.
     */
    private static final String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
}
