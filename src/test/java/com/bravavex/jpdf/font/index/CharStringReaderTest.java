/*
 * Writes a five-byte CFF dict to a temporary file and checks that CharStringReader.readDict
 * decodes the 16-bit operand as a signed number.
 */
package com.bravavex.jpdf.font.index;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CharStringReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void twoByteDictOperandIsSigned() throws Exception {
		File file = folder.newFile("dict.cff");
		FileOutputStream out = new FileOutputStream(file);
		// -100 as operand 28 (16-bit signed), then escaped operator 12 3: UnderlinePosition
		out.write(new byte[] { 28, (byte) 0xFF, (byte) 0x9C, 12, 3 });
		out.close();
		CharStringReader reader = new CharStringReader(file);
		try {
			// readDict(0, 5) spans all five bytes written; 0xFF9C read unsigned would be 65436,
			// but read signed it is 65436 - 65536 = -100.
			assertEquals(-100f, ((Number) reader.readDict(0, 5).get("UnderlinePosition")).floatValue(), 0);
		} finally {
			reader.close();
		}
	}
}
