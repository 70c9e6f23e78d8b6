package com.bravavex.jpdf.signing;

import java.util.ArrayList;

/**
 * The lines ({@link Token}) of a signature validation report, in the order the checks ran.
 */
public final class TokenList {
	private final ArrayList tokens = new ArrayList();

	public TokenList() {
	}

	public void add(int kind, String label) {
		tokens.add(new Token(kind, label));
	}

	public Object get(int index) {
		return tokens.get(index);
	}

	public int size() {
		return tokens.size();
	}
}
