/*
 * Checks how StyleFactory turns a revision and a P value into a PageStyle, and how toBits maps P
 * onto PermissionBits. Revision 2 reads only the four basic bits, revision 3 also reads the
 * extended ones, PermissionBits can be turned back into P, and forScale picks the revision from a
 * version number.
 */
package com.bravavex.jpdf.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.bravavex.jpdf.security.PermissionBits;

/**
 * The access permissions (P) of the revisions 2 to 4 of the standard security handler.
 */
public class PermissionsTest {

	@Test
	public void revisionTwoReadsTheFourBitsOfP() {
		// print (bit 3) and copy (bit 5) granted, modify and annotate refused
		PageStyle style = StyleFactory.getInstance().forTypeWithValue(2, 0xFFFFFFC0 | 4 | 16);
		assertEquals(2, style.getRevision());
		PermissionBits bits = style.toBits();
		assertTrue(bits.canPrint());
		// In revision 2, high-quality printing and accessibility extraction are reported as
		// granted along with print and copy.
		assertTrue(bits.canPrintHighQuality());
		assertTrue(bits.canCopy());
		assertTrue(bits.canExtractForAccessibility());
		assertFalse(bits.canModify());
		assertFalse(bits.canAnnotate());
		// Bit 9 is set by the mask, yet fill forms is refused, since revision 2 reads only the
		// four basic bits.
		assertFalse(bits.canFillForms());
	}

	@Test
	public void revisionThreeReadsTheExtendedBits() {
		// print without full quality, fill forms (bit 9) and assemble (bit 11)
		PageStyle style = StyleFactory.getInstance().forTypeWithValue(3, 4 | 256 | 1024);
		PermissionBits bits = style.toBits();
		assertTrue(bits.canPrint());
		// With bit 12 clear, getPrintMode gives 1 and high-quality printing is refused.
		assertEquals(1, bits.getPrintMode());
		assertFalse(bits.canPrintHighQuality());
		assertTrue(bits.canFillForms());
		assertTrue(bits.canAssemble());
		// Bits 5 and 10 are clear, so copy and accessibility extraction are refused.
		assertFalse(bits.canExtractForAccessibility());
		assertFalse(bits.canCopy());
		// Revision 4 is kept as given even with a P of 0.
		assertEquals(4, StyleFactory.getInstance().forTypeWithValue(4, 0).getRevision());
	}

	@Test
	public void bitsRoundTripThroughP() {
		PermissionBits bits = new PermissionBits();
		bits.setRounded(true);
		bits.setInvisible(0);
		bits.setBold(true);
		bits.setClosed(true);
		PageStyle style = StyleFactory.getInstance().forTypeWithColor(4, bits);
		// The four setters give P = 4 + 512 + 1024 + 2048 = 3588, read back through getLineWidth.
		// That value decodes to high-quality printing but not to modification.
		assertEquals(4 | 512 | 1024 | 2048, style.getLineWidth().intValue());
		assertTrue(style.toBits().canPrintHighQuality());
		assertFalse(style.toBits().canModify());
	}

	@Test
	public void pdfVersionSelectsTheRevision() {
		assertEquals(2, StyleFactory.getInstance().forScale(1.3f).getRevision());
		assertEquals(3, StyleFactory.getInstance().forScale(1.4f).getRevision());
		assertEquals(4, StyleFactory.getInstance().forScale(1.5f).getRevision());
		// without a P value every permission is granted
		assertTrue(StyleFactory.getInstance().forScale(1.4f).toBits().canAssemble());
		assertTrue(StyleFactory.getInstance().forScale(1.4f).supportsEncryption());
	}
}
