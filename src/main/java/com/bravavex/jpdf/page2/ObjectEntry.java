/*
 * Mutable record for one numbered object, holding its state (free, in use or compressed), offset,
 * generation, loaded object and a pending flag. The state queries and setFree read the state
 * differently depending on PdfPage.skipFlag.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.objects.PdfObject;

public final class ObjectEntry {
	public static final int FREE = 0;
	private boolean pending = false;
	public static final int IN_USE = 1;
	public static final int COMPRESSED = 2;

	static {
		// decodes the stored separator text
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		separator = new java.lang.String(chars).intern();
	}

	private PdfObject object;
	private int generation;
	private static final java.lang.String separator;
	/**
	 * An entry made with the no-argument constructor starts in use (1).
	 */
	private int state = 1;
	private int offset;

	ObjectEntry() {
	}

	ObjectEntry(final int offset, final int generation,
		final int state)
	{
		this.offset = offset;
		this.generation = generation;
		this.state = state;
	}

	public int getGeneration() {
		return generation;
	}

	public PdfObject getObject() {
		return object;
	}

	public int getOffset() {
		return offset;
	}

	public int getState() {
		return state;
	}

	public boolean isCompressed() {
		// With skipFlag 0, the state is compared with its constant, so state 2 gives true.
		// Otherwise only the low bit is tested, so the same state 2 gives false.
		int flag = state;
		if (PdfPage.skipFlag == 0) {
			flag = flag == 2 ? 1 : 0;
		}
		return (flag & 1) != 0;
	}

	public boolean isFree() {
		int flag = state;
		if (PdfPage.skipFlag == 0) {
			flag = flag == 0 ? 1 : 0;
		}
		return (flag & 1) != 0;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isInUse() {
		int flag = state;
		if (PdfPage.skipFlag == 0) {
			flag = flag == 1 ? 1 : 0;
		}
		return (flag & 1) != 0;
	}

	public void setFree(final boolean free) {
		if (free) {
			state = 0;
			if (PdfPage.skipFlag == 0) {
				return;
			}
		}
		// Clearing the free flag always sets state 1, so a compressed entry becomes in use rather
		// than keeping state 2.
		state = 1;
	}

	public void setGeneration(final int generation) {
		this.generation = generation;
	}

	public void setPending(final boolean pending) {
		if (isFree()) {
		}
		this.pending = pending;
	}

	public void setObject(final PdfObject object) {
		this.object = object;
	}

	public void setOffset(final int offset) {
		this.offset = offset;
	}

	public void setState(final int state) {
		this.state = state;
	}

	@Override
	public java.lang.String toString() {
		// Prints state, offset and generation separated by spaces, then the separator and the
		// pending flag.
		return new StringBuffer().append(state).append(" ").append(offset)
			.append(" ").append(generation).append(separator).append(
				pending
			).toString();
	}
}
