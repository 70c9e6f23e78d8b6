/*
 * Resolves a TypeGammaDict from one PdfDocument into another when its REAL_OBJECT entry holds a
 * plain number. The copy belongs to the target document, and its getRealObject is null.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;

import org.junit.Test;

import static org.junit.Assert.*;

public class TypeGammaDictTest {

	@Test
	public void resolvingIntoAnotherDocumentKeepsADestinationThatIsNoArray() throws Exception {
		PdfDocument source = new PdfDocument();
		PdfDocument target = new PdfDocument();
		TypeGammaDict dictionary = new TypeGammaDict();
		// A number, not an array, sits under REAL_OBJECT.
		dictionary.put(PdfKeys.REAL_OBJECT, new PdfNumber2(3));
		source.registerObject(dictionary);
		TypeGammaDict copy = (TypeGammaDict) dictionary.resolve(target);
		assertSame(target, copy.getDocument());
		assertNull(copy.getRealObject());
	}
}
