/*
 * Sets up a two-leaf name tree under one root, with low holding key b and high holding key x. The
 * tests check that a leaf keeps its keys sorted, that findEntry on the root routes a key to the
 * right leaf, and that add replaces a value while remove deletes it.
 */
package com.bravavex.jpdf.objects.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfString;

import org.junit.Before;
import org.junit.Test;

public class PdfOutlineBaseTest {

    /**
     * JUnit builds a new test instance per method, so every test starts from fresh nodes.
     */
    private final PdfOutlineTitled low = new PdfOutlineTitled();
    private final PdfOutlineTitled high = new PdfOutlineTitled();
    private final PdfOutlineNode root = new PdfOutlineNode();

    @Before
    public void twoLeavesUnderOneNode() throws Exception {
        // The root is initialized before its kids are added, and the leaves get their entries only
        // after addKid.
        root.initialize();
        root.addKid(low);
        root.addKid(high);
        low.add(new PdfString("b"), new PdfNumber2(2));
        high.add(new PdfString("x"), new PdfNumber2(24));
    }

    @Test
    public void nameTreeLeafKeepsKeysSortedAndInnerNodesFindTheirLeaf() throws Exception {
        // a sorts before the existing b, so it must go to the front of the leaf's names array, as
        // the check on element 0 shows.
        low.add(new PdfString("a"), new PdfNumber2(1));

        // findEntry returns the leaf, and get on that leaf then gives the value for the key.
        assertEquals(1, ((PdfNumber2) root.findEntry(new PdfString("a")).get(new PdfString("a"))).intValue());
        assertEquals(24, ((PdfNumber2) root.findEntry(new PdfString("x")).get(new PdfString("x"))).intValue());
        assertEquals("a", ((com.bravavex.jpdf.objects.PdfArray) low.get(PdfOutlineBase.NAMES)).get(0).toString());

        low.remove(new PdfString("a"));
        assertNull(low.get(new PdfString("a")));
    }

    @Test
    public void aKeyBeforeALeafGoesToTheLeafBeforeItAndAddingAKeyAgainReplacesItsValue() throws Exception {
        // c falls before high's first key x, so it goes to the leaf before, low. a falls before
        // every leaf and goes to the first one.
        assertTrue(root.findEntry(new PdfString("a")) == low);
        assertTrue(root.findEntry(new PdfString("c")) == low);

        // Adding b again replaces its value 2 with 3 instead of adding a second entry.
        low.add(new PdfString("b"), new PdfNumber2(3));
        assertEquals(3, ((PdfNumber2) low.get(new PdfString("b"))).intValue());
        low.remove(new PdfString("b"));
        assertNull(low.get(new PdfString("b")));
    }
}
