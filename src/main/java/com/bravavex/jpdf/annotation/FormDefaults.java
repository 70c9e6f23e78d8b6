/*
 * Holds a form field's default appearance: an alignment code, an image, a bounds rectangle and a
 * multi-line appearance text. The constructor builds that text from five label prefixes and the
 * public static default values, so changing those statics affects only instances created
 * afterwards. Every string constant comes from unmask, which XORs each character in place with a
 * five-entry key cycle.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.image.ImageRef;

import java.awt.Rectangle;

public class FormDefaults {
	public static int typeText = 2;
	public static int alignLeft = 1;
	public static int alignCenter = 0;
	public static String fontName = unmask(toChars(""));
	public static String fontSize = unmask(toChars(""));
	public static String defaultValue = unmask(toChars(""));
	public static String exportValue = unmask(toChars(""));
	public static String tooltip = unmask(toChars(""));

	private int alignment;
	private ImageRef appearance;
	private Rectangle bounds;
	private String appearanceText;

	// Label prefixes used in the default appearance text
	private static final String[] strings = {
		unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
		unmask(toChars("")), unmask(toChars(""))
	};

	public int getAlignment() {
		return alignment;
	}

	public ImageRef getAppearance() {
		return appearance;
	}

	public String getAppearanceText() {
		return appearanceText;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * When PdfAnnotation.counter is zero, true only for a non-null, non-empty text; otherwise the
	 * result follows whether the text length is odd.
	 */
	public boolean isMultiline() {
		int foo = PdfAnnotation.counter;
		String s = appearanceText;
		int k = (foo==0) ? ( (s == null) ? 0 : appearanceText.length() ) : appearanceText.length();
	    boolean multiline = (foo==0) ? (k > 0) : ((k & 1) != 0);
	    return multiline;
	}

	public FormDefaults() {
		alignment = alignLeft;
		appearance = null;
		bounds = null;
		// Joins each prefix with its static value, one pair per line, taking the prefixes in the
		// order 4, 2, 3, 1, 0.
		appearanceText = new StringBuffer()
			.append(strings[4]).append(tooltip)
			.append("\n").append(strings[2]).append(defaultValue)
			.append("\n").append(strings[3]).append(fontName)
			.append("\n").append(strings[1]).append(exportValue)
			.append("\n").append(strings[0]).append(fontSize)
		.toString();
	}

	public void setAppearance(ImageRef appearance, int align) {
		this.appearance = appearance;
		alignment = align;
	}

	public void setAppearanceText(String s, Rectangle bounds) {
		appearanceText = s;
		this.bounds = bounds;
	}

	/**
	 * Only a one-character input has its character XORed with 65; input of any other length passes
	 * through unchanged.
	 */
	private static char[]toChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 65;
		return chars;
	}

	private static String unmask(char obfuscated[]) {
		int max = obfuscated.length;
		char deobfuscated[] = obfuscated;
		// The key position is i % 5, so index 7 gives 7 % 5 = 2 and mask 111; the array is
		// overwritten in place and the result is interned.
		for (int i = 0 ; max>i ; i++)
		{
		  char c = deobfuscated[i];
		  int modulus = i % 5;
		  int mask;
		  switch(modulus)
		  {
		   case 0 :
		    mask = 35;
		   break;

		   case 1 :
		    mask = 91;
		   break;

		   case 2 :
		    mask = 111;
		   break;

		   case 3 :
		    mask = 80;
		   break;

		   default :
		    mask = 65;
		   break;
		  }
		  deobfuscated[i] = (char)(c ^ mask);
		}
		return (new String(deobfuscated)).intern();
	}

}
