/*
 * Holds a set of 8×8 integer blocks (patterns) and numbered slots that each refer to one pattern
 * by index, plus paired per-pattern tables, an origin, padding, a mode and flags. Callers fill it
 * through the setters. setSlotRange and setSlotExtra create slots on demand, setPattern stores a
 * block and links it into every registered slot with that index, and putTable files table pairs by
 * style. transpose and the two mirror methods rebuild a pattern and pass it back through
 * setPattern so linked slots follow. describe flattens everything into a HashMap of text entries
 * whose keys and fragments come from a label table built once at class load.
 */
package com.bravavex.jpeg;

import java.util.HashMap;
import java.util.Iterator;

public class TileSet {

	public final static int NO_VALUE  = -1;
	public final static int FLAG_NONE  =  0;
	public final static int FLAG_ONE  =  1;
	public final static int FLAG_TWO  =  2;
	public final static int STATE_CLOSED  = -2;
	/**
	 * Every pattern is read as BLOCK_SIZE rows of BLOCK_SIZE values stored row by row, so a
	 * value's index is row * 8 + column; the loops below touch BLOCK_AREA (64) entries.
	 */
	public final static int BLOCK_SIZE = 8;
	public final static int BLOCK_AREA  = BLOCK_SIZE * BLOCK_SIZE;
	public final static int ORIENT_NORMAL  =  0;
	public final static int ORIENT_ALT  =  1;
	public final static int PAD_DEFAULT  =  4;
	public final static int[] EMPTY = new int[] {};

	/**
	 * Maps a slot number (Integer) to its Slot; setCellCount empties it.
	 */
	protected HashMap slots;
	/**
	 * Maps a pattern index (Integer) to its int[] block.
	 */
	protected HashMap patterns;
	/**
	 * maskRows and maskCols are filled as a pair under the same key by putTable for any style
	 * other than ORIENT_NORMAL; describe walks maskRows' keys and reads maskCols with each one.
	 */
	protected HashMap maskRows;
	protected HashMap maskCols;
	/**
	 * horizontalBits and verticalBits are the same kind of pair, filled for ORIENT_NORMAL.
	 */
	protected HashMap horizontalBits;
	protected HashMap verticalBits;

	protected int originX = 0;
	protected int originY = 0;

	/**
	 * Largest startX and startY passed to setSlotRange; they only grow and nothing here resets
	 * them, not even setCellCount.
	 */
	protected int maxWidth = 0;
	protected int maxHeight = 0;

	protected int paddingTop = 0;
	protected int paddingLeft = 0;
	protected int paddingRight = 0;
	protected int paddingBottom = 0;
	
	protected int cellCount = 0;
	/**
	 * Starts at NO_VALUE, which describe reports through its default branch.
	 */
	protected int mode = NO_VALUE;
	protected int flags = FLAG_NONE;
	
	public TileSet() {
		slots = new HashMap();
		patterns = new HashMap();
		maskRows = new HashMap();
		maskCols = new HashMap();
		horizontalBits = new HashMap();
		verticalBits = new HashMap();
	}

	public HashMap describe() {
		HashMap summary = new HashMap();

		// The values -2, 0, 1 and 2 each get their own label; any other mode, NO_VALUE included,
		// falls to the default.
		switch (mode) {
			case TileSet.STATE_CLOSED:
				summary.put(label(13), label(2));
				break;
			case ORIENT_NORMAL:
				summary.put(label(13), label(0));
				break;
			case ORIENT_ALT:
				summary.put(label(13), label(14));
				break;
			case FLAG_TWO:
				summary.put(label(13), label(9));
				break;
			default:
				summary.put(label(13), label(6));
		}

		summary.put(label(17), new Integer(originX));
		summary.put(label(18), new Integer(originY));
	  	summary.put(label(16), new Integer(cellCount));
		summary.put(label(19), new Integer(flags));

		String s;
		int[] p;

		Iterator slotIter = slots.values().iterator();
		while (slotIter.hasNext()) {
			Slot slot = (Slot)slotIter.next();

			StringBuffer sb = new StringBuffer();
			sb.append(label(22));
			sb.append(slot.startX);
			sb.append(label(7));
			sb.append(slot.startY);
			sb.append(label(5));
			sb.append(slot.patternIndex);
			summary.put(label(4) + slot.index, sb.toString());
		}

		Iterator patternIter = patterns.keySet().iterator();
		while (patternIter.hasNext()) {
			int n = ((Integer)patternIter.next()).intValue();
			p = (int[])patterns.get(new Integer(n));
			// Prints each block as eight lines where line i lists p[i], p[i+8] … p[i+56], so each
			// printed line shows one stored column. Values are right-aligned to three characters:
			// 7 gets two spaces, 42 one, 123 none.
			s = "\n";
			for (int i = 0; i < BLOCK_SIZE; i++) {
				for (int j = 0; j < BLOCK_SIZE; j++) {
					if (p[i + j * BLOCK_SIZE] < 100) s += " ";
					if (p[i + j * BLOCK_SIZE] < 10) s += " ";
					s += p[i + j * BLOCK_SIZE];
				}
				s += "\n";
			}
			summary.put(label(21) + n, s);
		}

		int[] a;
		String alist;
		Integer n;
		Iterator maskRowIter = maskRows.keySet().iterator();
		while (maskRowIter.hasNext()) {
			n = (Integer)maskRowIter.next();

			a = (int[])maskRows.get(n);

			// Each entry holds the maskRows values separated by spaces, then their sum, then each
			// maskCols value prefixed by its position.
			int ca = 0;
			alist = label(1);
			for (int j = 0; j < a.length; j++) {
				alist += a[j] + " ";
				ca += a[j];
			}
			alist += ca + "";

			a = (int[])maskCols.get(n);
			alist += label(23);
			for (int j = 0; j < a.length; j++) {
				alist += (j) + "" + a[j] + " ";
			}
			summary.put(label(15) + n, alist);
		}

		Iterator horizontalIter = horizontalBits.keySet().iterator();
		while (horizontalIter.hasNext()) {
			n = (Integer)horizontalIter.next();

			a = (int[])horizontalBits.get(n);
		
			// Same layout as the mask entries, built from horizontalBits, their sum and
			// verticalBits.
			int ca = 0;	
			alist = label(1);
			for (int j = 0; j < a.length; j++) {
				alist += a[j] + " ";
				ca += a[j];
			}

			alist += ca + "";
			a = (int[])verticalBits.get(n);
			alist += label(23);
			for (int j = 0; j < a.length; j++) {
				alist += (j) + "" + a[j] + " ";
			}

			summary.put(label(3) + n, alist);
		}

		summary.put(label(20),
			label(12) + paddingTop
			+ label(10) + paddingLeft
			+ label(11) + paddingRight
			+ label(8) + paddingBottom
		);

		return summary;
	}
	
	public void setMode(int i) {
		mode = i;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setBounds(int x, int y) {
		originX = x;
		originY = y;
	}
	
	/**
	 * Changing the count discards every slot, so call this before setSlotRange or setSlotExtra for
	 * the new set.
	 */
	public void setCellCount(int n) {
		cellCount = n;
		slots.clear();
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * Creates the slot if absent, so it can come before or after setSlotExtra; it does not assign
	 * slot.pattern, which setPattern does.
	 */
	public void setSlotRange(int n, int x, int y, int pattern) {
		Slot slot = (Slot)slots.get(new Integer(n));
		if (slot == null) {
			slot = new Slot(n, this);
			slots.put(new Integer(n), slot);
		}
		slot.startX = x;
		slot.startY = y;
		slot.patternIndex = pattern;

		if (x > maxWidth) {
			maxWidth = x;
		}

		if (y > maxHeight) {
			maxHeight = y;
		}
	}

	public void setSlotExtra(int n, int arg1, int arg2) {
		Slot slot = (Slot)slots.get(new Integer(n));
		if (slot == null) {
			slot = new Slot(n, this);
			slots.put(new Integer(n), slot);
		}
		slot.extraA = arg1;
		slot.extraB = arg2;
	}

	/**
	 * Stores the array itself and points each slot currently holding this index at it; slots
	 * registered later are not updated here.
	 */
	public void setPattern(int pattern, int[] bits) {
		patterns.put(new Integer(pattern), bits);

		Iterator slotIter = slots.values().iterator();
		while (slotIter.hasNext()) {
			Slot slo = (Slot)slotIter.next();
			if (slo.patternIndex == pattern) slo.pattern = bits;
		}
	}

	public int[] getPattern(int pattern) {
		return ((int[])patterns.get(new Integer(pattern)));
	}	

	public HashMap getPatternMap() {
		return patterns;
	}
	
	/**
	 * Only ORIENT_NORMAL goes to the horizontal/vertical pair; any other style value lands in the
	 * mask pair. Reusing a key replaces both arrays.
	 */
	public void putTable(int style, int pattern, int[] arg1, int[] arg2) {
		if (style == ORIENT_NORMAL) {
			horizontalBits.put(new Integer(pattern), arg1);
			verticalBits.put(new Integer(pattern), arg2);
			return;
		}

		maskRows.put(new Integer(pattern), arg1);
		maskCols.put(new Integer(pattern), arg2);
	
	}
	
	public void setPadding(int top, int left, int right, int bottom) {
		paddingTop = top;
		paddingLeft = left;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/**
	 * Needs at least 64 entries. dst[i + 8j] = src[j + 8i], so index 10 (row 1, column 2) moves to
	 * index 17. The new array goes through setPattern so linked slots see it, and src is left
	 * unchanged.
	 */
	public void transpose(int n) {
		int[] src = getPattern(n);
		if (src == null) return;
		int[] dst = new int[src.length];
		for (int i = 0; i < BLOCK_SIZE; i++) {
			for (int j = 0; j < BLOCK_SIZE; j++) {
				dst[i + j * BLOCK_SIZE] = src[j + i * BLOCK_SIZE];
			}
		}
		setPattern(n, dst);
	}

	/**
	 * Reverses each row in place of the block: index 0 swaps with 7, 8 with 15.
	 */
	public void mirrorHorizontal(int n) {
		int[] src = getPattern(n);
		if (src == null) return;
      int[] dst = new int[src.length];
      for (int i = 0; i < BLOCK_SIZE; i++) {
         for (int j = 0; j < BLOCK_SIZE; j++) {
             dst[i * BLOCK_SIZE + (BLOCK_SIZE - j - 1)] = src[i * BLOCK_SIZE + j];
         }
     }
     setPattern(n, dst);
	}
	/**
	 * Reverses row order: row 0 (indexes 0–7) moves to row 7 (56–63).
	 */
	public void mirrorVertical(int n) {
		int[] src = getPattern(n);
		if (src == null) return;
      int[] dst = new int[src.length];
      for (int i = 0; i < BLOCK_SIZE; i++) {
         for (int j = 0; j < BLOCK_SIZE; j++) {
			     dst[(BLOCK_SIZE - i - 1) * BLOCK_SIZE + j] = src[i * BLOCK_SIZE + j];
         }
      }
		setPattern(n, dst);
	}

	/**
	 * Rounds the quotient up for a positive divisor: 17/8 gives 2 remainder 1, so 3; 16/8 stays 2.
	 * For negative a the remainder is not positive and truncation already rounds up. b of zero
	 * throws ArithmeticException.
	 */
	public static int ceilDiv(int a, int b) {
		int c = a / b;
		int m = a % b;
		if (m > 0) c++;
		return c;
	}

	private static final String[] labels;
	static {
		// Built once at class load; describe uses indexes 0 to 23, and label throws
		// ArrayIndexOutOfBoundsException for any other code.
		String[] words = new String[24];

		words[0] = unscramble("");
		words[1] = unscramble("");
		words[2] = unscramble("");
		words[3] = unscramble("");
		words[4] = unscramble("");
		words[5] = unscramble("");
		words[6] = unscramble("");
		words[7] = unscramble("");
		words[8] = unscramble("");
		words[9] = unscramble("");
		words[10] = unscramble("");
		words[11] = unscramble("");
		words[12] = unscramble("");
		words[13] = unscramble("");
		words[14] = unscramble("");
		words[15] = unscramble("");
		words[16] = unscramble("");
		words[17] = unscramble("");
		words[18] = unscramble("");
		words[19] = unscramble("");
		words[20] = unscramble("");
		words[21] = unscramble("");
		words[22] = unscramble("");
		words[23] = unscramble("");

		labels = words;
	}

	private static String label(int code) {
		return labels[code];
	}

	// Reverses the XOR scrambling applied to the stored labels.
	private static String unscramble(String text) {
		char[] chars = text.toCharArray();

		// The key cycles through five values by position; because XOR is its own inverse, running
		// the routine twice returns the input. intern returns the shared instance of the result.
		for (int i = 0, len = chars.length; i < len; i++) {
			char key;
			switch (i % 5) {
				case 0: key = 0x3E; break;
				case 1: key = 0x46; break;
				case 2: key = 0x59; break;
				case 3: key = 0x55; break;
				default: key = 0x69;
			}
			chars[i] = (char)(chars[i] ^ key);
		}

		return new String(chars).intern();
	}

}
