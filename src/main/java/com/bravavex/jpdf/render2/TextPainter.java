/*
 * Lays out and draws text inside a box whose size comes from setSize, which must be called before
 * paint because width and height start at zero. paint measures with the graphics' font metrics and
 * builds lines with layoutLines. When fitFont is set it shrinks the font one point at a time until
 * the lines fit the height. It then draws each line offset by the alignments and restores the
 * constructor's font on the graphics.
 */
package com.bravavex.jpdf.render2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Paints a text into a box: broken into lines at the box width, aligned horizontally and vertically.
 */
public final class TextPainter {
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	private String text;
	private Font font;
	private int alignment;
	private int verticalAlignment;
	private boolean wrap;
	private boolean fitFont;
	private float width;
	private float height;

	/**
	 * @param alignment 0 left, 1 centered, 2 right
	 * @param verticalAlignment 0 top, 1 centered, 2 bottom
	 * @param wrap break lines longer than the box width at spaces
	 * @param fitFont shrink the font until the text fits the box
	 */
	public TextPainter(String text, Font font, int alignment, int verticalAlignment, boolean wrap, boolean fitFont) {
		// A null text becomes empty, so layoutLines yields no lines and paint draws nothing.
		this.text = (text == null) ? "" : text;
		this.font = font;
		this.alignment = alignment;
		this.verticalAlignment = verticalAlignment;
		this.wrap = wrap;
		this.fitFont = fitFont;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Splits at kept '\n' tokens: a break after another break, or at the start, adds an empty
	 * line, so "a\n\nb" gives "a", "", "b". A trailing break adds nothing. Wrapped paragraphs are
	 * filled greedily word by word.
	 */
	private ArrayList layoutLines(FontMetrics fm) {
		ArrayList lines = new ArrayList();
		StringTokenizer paragraphs = new StringTokenizer(text, "\n", true);
		boolean lastWasBreak = true;
		while (paragraphs.hasMoreTokens()) {
			String paragraph = paragraphs.nextToken();
			if (paragraph.equals("\n")) {
				if (lastWasBreak) {
					lines.add("");
				}
				lastWasBreak = true;
				continue;
			}
			lastWasBreak = false;
			if (!wrap || fm.stringWidth(paragraph) <= width) {
				lines.add(paragraph);
				continue;
			}
			StringBuffer line = new StringBuffer();
			StringTokenizer words = new StringTokenizer(paragraph, " ");
			while (words.hasMoreTokens()) {
				String word = words.nextToken();
				String candidate = line.length() == 0 ? word : line + " " + word;
				// The length check keeps a word wider than the box alone on its line instead of
				// emitting an empty line.
				if (line.length() > 0 && fm.stringWidth(candidate) > width) {
					lines.add(line.toString());
					line.setLength(0);
					line.append(word);
				} else {
					line.setLength(0);
					line.append(candidate);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}

	/**
	 * Paints the text with its box at the origin of the graphics.
	 */
	public void paint(Graphics2D g) {
		Font used = font;
		g.setFont(used);
		FontMetrics fm = g.getFontMetrics(used);
		ArrayList lines = layoutLines(fm);
		// Example: three lines of height 14 in a 30-high box need 42, so the font shrinks; it
		// never goes below 1 point.
		while (fitFont && used.getSize2D() > 1 && lines.size() * fm.getHeight() > height) {
			used = used.deriveFont(used.getSize2D() - 1);
			g.setFont(used);
			fm = g.getFontMetrics(used);
			lines = layoutLines(fm);
		}
		float textHeight = lines.size() * fm.getHeight();
		float y;
		if (verticalAlignment == 1) {
			y = (height - textHeight) / 2;
		} else if (verticalAlignment == 2) {
			y = height - textHeight;
		} else {
			y = 0;
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			float lineWidth = fm.stringWidth(line);
			float x;
			if (alignment == ALIGN_CENTER) {
				x = (width - lineWidth) / 2;
			} else if (alignment == ALIGN_RIGHT) {
				x = width - lineWidth;
			} else {
				x = 0;
			}
			// drawString takes the baseline, so the ascent is added to the line's top.
			g.drawString(line, x, y + fm.getAscent());
			y += fm.getHeight();
		}
		g.setFont(font);
	}
}
