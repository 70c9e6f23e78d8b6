package com.bravavex.jpdf.signing;

/**
 * One line of a signature validation report: a kind (0 passed, 1 warning, 2 failed) and a label.
 */
public final class Token {
	public static final int PASSED = 0;
	public static final int WARNING = 1;
	public static final int FAILED = 2;

	private final int kind;
	private final String label;

	public Token(int kind, String label) {
		this.kind = kind;
		this.label = label;
	}

	public int getKind() {
		return kind;
	}

	public String getLabel() {
		return label;
	}
}
