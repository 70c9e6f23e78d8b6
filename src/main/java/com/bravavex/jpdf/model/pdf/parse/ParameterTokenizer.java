package com.bravavex.jpdf.model.pdf.parse;

/**
 * Splits a distinguished name or parameter list ("k=v, k=v") into its "k=v" parts.
 * Commas inside double quotes or escaped with a backslash do not split.
 */
public final class ParameterTokenizer {
	private final String text;
	private int position;

	public ParameterTokenizer(String text) {
		this.text = text;
		skipSpaces();
	}

	public boolean hasMoreTokens() {
		return position < text.length();
	}

	/**
	 * Returns the next part, without the separating comma and the spaces before it.
	 */
	public String nextToken() {
		StringBuffer sb = new StringBuffer();
		boolean quoted = false;
		while (position < text.length()) {
			char c = text.charAt(position++);
			if (c == '\\' && position < text.length()) {
				sb.append(c).append(text.charAt(position++));
			} else if (c == '"') {
				quoted = !quoted;
				sb.append(c);
			} else if (c == ',' && !quoted) {
				break;
			} else {
				sb.append(c);
			}
		}
		skipSpaces();
		return sb.toString().trim();
	}

	private void skipSpaces() {
		while (position < text.length() && Character.isWhitespace(text.charAt(position)))
			position++;
	}
}
