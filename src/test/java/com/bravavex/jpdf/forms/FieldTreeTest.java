package com.bravavex.jpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.field.appearance.PdfLinkAnnotation;
import com.bravavex.jpdf.objects.PdfArray;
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
        assertEquals(2, tree.size());
        assertEquals("Ada", tree.findField("person.name").getValue().toString());
        assertEquals("person.name", name.getContents());
        assertEquals(age, tree.lookup("age"));
        assertNull(tree.lookup("person"));
        try {
            tree.findField("nobody");
            fail("unknown field");
        } catch (PdfFormatException expected) {
        }
        assertEquals(person, name.get(PdfKeys.PARENT));
    }
}
