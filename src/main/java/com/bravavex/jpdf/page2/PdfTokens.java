package com.bravavex.jpdf.page2;

/**
 * The keywords of the PDF file structure, as bytes.
 */
final class PdfTokens {

	/**
	 * The header of a new file, with the comment of binary bytes that marks the file as binary.
	 */
	static final byte[] HEADER = { '%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', '%', (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3, '\n' };

	static final byte[] ENDOBJ = { 'e', 'n', 'd', 'o', 'b', 'j' };

	static final byte[] STARTXREF = { 's', 't', 'a', 'r', 't', 'x', 'r', 'e', 'f' };

	static final byte[] EOF = { '%', '%', 'E', 'O', 'F' };

	static final byte[] XREF = { 'x', 'r', 'e', 'f' };

	static final byte[] TRAILER = { 't', 'r', 'a', 'i', 'l', 'e', 'r' };

	/**
	 * The keyword that follows the trailer dictionary.
	 */
	static final byte[] TRAILER_END = STARTXREF;

	/**
	 * The count of a subsection of one entry, written after its first object number.
	 */
	static final byte[] ONE_ENTRY_COUNT = { ' ', '1' };

	static final byte[] IN_USE = { ' ', 'n' };

	static final byte[] FREE = { ' ', 'f' };

	private PdfTokens() {
	}
}
