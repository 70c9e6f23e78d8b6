/*
 * Builds form field hierarchies from FormField and PdfLinkAnnotation objects and checks how
 * FieldTree indexes them by full dotted name. In both hand-built trees size is 2, counting the
 * leaf fields but not their parent. findField throws PdfFormatException for an unknown name, while
 * lookup returns null for a name that belongs to a non-leaf field. The last test fills /Fields
 * only after the catalog was registered and builds the tree from the document itself.
 */
package com.bravavex.jpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.field.appearance.PdfLinkAnnotation;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.form.FormField;

import org.junit.Test;

public class FieldTreeTest {

    @Test
    public void fieldsAreFoundByTheirFullNames() throws Exception {
        FormField person = new FormField();
        person.setName(new PdfString("person"));
        PdfLinkAnnotation name = new PdfLinkAnnotation();
        name.setName(new PdfString("name"));
        name.setValue(new PdfString("Ada"));
        person.addKid(name);
        FormField age = new FormField();
        age.setName(new PdfString("age"));
        PdfArray roots = new PdfArray();
        roots.add(person);
        roots.add(age);

        FieldTree tree = new FieldTree(roots);
        // Two leaves, person.name and age; the parent person is not counted.
        assertEquals(2, tree.size());
        assertEquals("Ada", tree.findField("person.name").getValue().toString());
        // After the tree is built, the kid's contents hold its full name, the parent's partial
        // name joined to its own with a dot.
        assertEquals("person.name", name.getContents());
        assertEquals(age, tree.lookup("age"));
        // A non-leaf name gives null from lookup, whereas an unknown name makes findField throw.
        assertNull(tree.lookup("person"));
        try {
            tree.findField("nobody");
            fail("unknown field");
        } catch (PdfFormatException expected) {
        }
        assertEquals(person, name.get(PdfKeys.PARENT));
    }

    /**
     * An unregistered field carrying only its partial name.
     */
    private static FormField field(String name) {
        FormField field = new FormField();
        field.setName(new PdfString(name));
        return field;
    }

    @Test
    public void linkedFieldsRegisterAndAreFoundByTheirFullNames() throws Exception {
        PdfDocument document = new PdfDocument();
        FormField parent = field("parent");
        FormField a = field("a");
        FormField b = field("b");
        parent.addKid(a);
        parent.addKid(b);
        // Only the parent is registered; the two kids are reached through its kids.
        document.registerObject(parent);
        PdfArray roots = new PdfArray();
        roots.add(parent);

        FieldTree tree = new FieldTree(roots);
        assertEquals(2, tree.size());
        assertSame(a, tree.lookup("parent.a"));
        assertSame(b, tree.lookup("parent.b"));
    }

    @Test
    public void entriesPutAfterRegistrationResolve() throws Exception {
        PdfDocument document = new PdfDocument();
        AnnotationList form = new AnnotationList();
        // the catalog is registered when the document is made: the form and its /Fields come later
        document.getParser().getResources().setFields(form);
        PdfArray fields = new PdfArray();
        form.setFields(fields);
        for (String name : new String[] { "x", "y", "z" })
            fields.add(document.registerObject(field(name)));

        // Built from the document, so the tree reaches the three fields through the catalog's
        // form.
        assertEquals(3, new FieldTree(document).size());
    }
}
