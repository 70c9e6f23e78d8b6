/*
 * Checks how CMap maps two-byte codes to characters. The decode helper packs the high and low
 * bytes as two chars of a StringBuffer, decodes from offset 0 into a GlyphBuffer and returns the
 * first glyph, so each assertion traces one code through CodeMapper.decode.
 */
package com.bravavex.jpdf.q.i.cmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;

import org.junit.Test;

public class CMapTest {

	private static int decode(CodeMapper map, int high, int low) {
		GlyphBuffer out = new GlyphBuffer();
		map.decode(out, new StringBuffer().append((char) high).append((char) low), 0);
		return out.get(0);
	}

	@Test
	public void consecutiveCharsMapAsARange() {
		// Codes 0x0120 to 0x0122 map to a, b and c, so 0x0121 gives b.
		CMap map = CMap.create(null, 0x0120, 2, new char[] { 'a', 'b', 'c' });

		assertEquals('b', decode(map, 0x01, 0x21));
		assertEquals('c', decode(map, 0x01, 0x22));
		assertEquals(2, map.getLastCodeLength());
		// the code after the range is not mapped
		assertEquals(0xfffd, decode(map, 0x01, 0x23));
	}

	@Test
	public void otherCharsMapOneByOne() {
		CMap map = CMap.create(null, 0x10, 2, new char[] { 'x', 'q' });
		// The second create takes the first map as its first argument; the lookups below show that
		// both the 0x10 entries and the new 0x40 entry answer afterwards.
		map = CMap.create(map, 0x40, 2, new char[] { 'z' });

		assertEquals('q', decode(map, 0x00, 0x11));
		assertEquals('z', map.lookup(0x40));
	}

	@Test
	public void identityTakesTwoByteCodes() {
		assertEquals(0x0102, decode(IdentityCMap.getInstance(), 0x01, 0x02));
		// every name selects the identity CMap: the names of the predefined CMaps are hidden
		assertSame(CMap.identity, CMap.getByName("UniGB-UCS2-H"));
	}
}
