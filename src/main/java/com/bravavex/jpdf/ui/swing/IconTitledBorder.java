/*
 * Paints a titled border with an icon before the title text. With no icon it defers to
 * TitledBorder. Otherwise it first finds the icon and text positions for the title position and
 * places them on the left. It then paints the inner border, clipping it into strips around the
 * title when the line would cross the text. Last it draws the text and icon, then restores the
 * caller's font and colour. textPoint and iconPoint are scratch fields that each paint overwrites.
 */
package com.bravavex.jpdf.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Делаем TitledBorder с иконкой )
 **/
public final class IconTitledBorder extends TitledBorder {
    /**
     * Иконка заголовка )
     **/
    protected Icon icon;
    /**
     * Scratch positions for the text baseline and the icon, recomputed on each paint.
     */
    private Point textPoint = new Point();
    private Point iconPoint = new Point();
    /**
     * With TITLE_MARGIN this shrinks the label rectangle by 2 pixels on each side.
     */
    private static final int EDGE_OFFSET = 2;
    /**
     * Horizontal gap between the icon and the title text.
     */
    private static final int ICON_GAP = 4;
    /**
     * Distance from the border's left inset to the icon.
     */
    protected static final int TITLE_INSET = 8;
    private static final int TITLE_MARGIN = 4;
    /**
     * Ключ для рамки )
     **/
    private static final String borderKey;

    static {
        // Each character is XOR-ed with one of five keys chosen by its position modulo 5; the
        // result is the UIManager key used by the no-argument constructor.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        borderKey = new String(chars).intern();
    }

	/**
	 * Создает пустую рамку с рамкой по умолчанию
	 **/
    public IconTitledBorder() {
        super(UIManager.getBorder(borderKey));
    }

	/**
	 * Создает пустую рамку с указанием обработки текста и рамкой
	 * @param border  The border.
	 **/
    public IconTitledBorder(Border border) {
        super(border);
    }

	/**
	 * Создает пустую рамку с указанием обработки текста и рамкой
	 * @param border  The border.
	 * @param title  The string title.
	 **/
    public IconTitledBorder(Border border, String title) {
        super(border, title);
    }

	/**
	 * Создает пустую рамку с указанием обработки
	 * текста, рамкой и иконкой
	 * @param border  The border.
	 * @param title  The string title.
	 * @param icon The icon to display.
	 **/
    public IconTitledBorder(Border border, String title, Icon icon) {
        super(border, title);
        // A null icon is allowed and makes painting fall back to the plain titled border.
        setIcon (icon);
    }

	/**
	 * Добавляет иконку
	 * @param icon The icon to display.
	 **/
    public void setIcon (Icon icon) {
        this.icon = icon;
    }

	/**
	 * Получаем иконку
	 **/
    public Icon getIcon () {
        return icon;
    }

    /**
     * Спасаем, если иконка не задана
     **/
	public void paintBorder (Component c, Graphics g, int x, int y, int w, int h) {
		// With no icon the border looks the same as an ordinary TitledBorder.
		if (icon == null) {
			super.paintBorder (c, g, x, y, w, h);
			return;
		}

		Border border = getBorder();
		String title = getTitle();
		// DEFAULT_POSITION is treated as TOP, so the clipping checks below for TOP apply to it
		// too.
		int titlePos = (getTitlePosition() == DEFAULT_POSITION)? TOP : getTitlePosition ();
		// With a null or empty title, only the inner border is painted and the icon is skipped.
		if (title == null || title.equals ("")) {
			if (border != null)
				border.paintBorder (c, g, x, y, w, h);
		}
		else {
			// For x=0, y=0, w=200, h=100 this gives the rectangle (2, 2, 196, 96).
			Rectangle labelR = new Rectangle (x + EDGE_OFFSET, y + EDGE_OFFSET, w - TITLE_MARGIN, h - TITLE_MARGIN);
			Font font = g.getFont();
			Color color = g.getColor();
			g.setFont (getFont(c));
			JComponent parent = (c instanceof JComponent) ? (JComponent)c : null;
			FontMetrics metrics = (parent == null) ? g.getFontMetrics(g.getFont()) : parent.getFontMetrics(g.getFont());
			// The taller of the icon and the text line; the bottom positions reserve this height.
			int fontHeight = Math.max (icon.getIconHeight(), metrics.getHeight());
			int descent = metrics.getDescent();
			int ascent = metrics.getAscent();
			// Covers text, gap and icon; 50-pixel text with a 16-pixel icon gives 70.
			int titleWidth = metrics.stringWidth (getTitle()) + ICON_GAP + icon.getIconWidth();
			// With no inner border, zero insets keep the arithmetic below valid.
			Insets borderInsets = (border != null)? border.getBorderInsets(c) : new Insets (0, 0, 0, 0);
			int justification = DEFAULT_JUSTIFICATION;
			switch (titlePos) {
				case ABOVE_TOP:
					// The shift is ascent plus descent plus 2; with ascent 12 and descent 3 the
					// rectangle moves down by 17 and loses 17 in height.
					int shift = ascent + descent + (Math.max (EDGE_OFFSET, TITLE_MARGIN) - EDGE_OFFSET);
					labelR.y += shift;
					labelR.height -= shift;
					textPoint.y = labelR.y - (descent + EDGE_OFFSET);
					iconPoint.y = labelR.y + EDGE_OFFSET;
					break;
				case DEFAULT_POSITION:
				case TOP:
					// The two EDGE_OFFSET terms cancel, so this is ascent/2, never below 0. With
					// ascent 12, labelR.y goes from 2 to 8. With top inset 2 and descent 3, the
					// baseline is 8-3+17/2=13 and the icon y is 8-1=7.
					int temp = Math.max (0, ascent / 2 + EDGE_OFFSET - EDGE_OFFSET);
					labelR.y += temp;
					labelR.height -= temp;
					textPoint.y = labelR.y - descent + (borderInsets.top + ascent + descent) / 2;
					iconPoint.y = labelR.y - borderInsets.top / 2;
					break;
				case BELOW_TOP:
					textPoint.y = labelR.y + borderInsets.top + ascent + EDGE_OFFSET;
					iconPoint.y = labelR.y - borderInsets.top - EDGE_OFFSET;
					break;
				case ABOVE_BOTTOM:
					textPoint.y = labelR.y + labelR.height - (borderInsets.bottom + descent + EDGE_OFFSET);
					iconPoint.y = labelR.y + labelR.height + borderInsets.bottom + EDGE_OFFSET;
					break;
				case BOTTOM:
					// Half of fontHeight is kept below the border so the title straddles the
					// bottom line.
					labelR.height -= fontHeight / 2;
					textPoint.y = labelR.y + labelR.height - descent + (ascent + descent - borderInsets.bottom) / 2;
					iconPoint.y = labelR.y + labelR.height + borderInsets.bottom / 2;
					break;
				case BELOW_BOTTOM:
					// The whole fontHeight is reserved so the title sits below the bottom line.
					labelR.height -= fontHeight;
					textPoint.y = labelR.y + labelR.height + ascent + EDGE_OFFSET;
					iconPoint.y = labelR.y + labelR.height - EDGE_OFFSET;
			}
			// The title is always laid out left-aligned, whatever justification the border holds.
			justification = LEFT;
			switch (justification) {
				case LEFT:
					// With labelR.x=2, left inset 2 and a 16-pixel icon, the icon goes at x=12 and
					// the text at x=32.
					iconPoint.x = labelR.x + TITLE_INSET + borderInsets.left;
					textPoint.x = iconPoint.x + icon.getIconWidth() + ICON_GAP;
					break;
				case RIGHT:
					iconPoint.x = labelR.x + labelR.width - (titleWidth + TITLE_INSET + borderInsets.right);
					textPoint.x = iconPoint.x - icon.getIconWidth() - ICON_GAP;
					break;
				case CENTER:
					iconPoint.x = labelR.x + (labelR.width - titleWidth) / 2;
					textPoint.x = iconPoint.x + icon.getIconWidth() + ICON_GAP;
			}
			// Сохраняем клип
			if (border != null) {
				// The border is painted whole unless, for TOP or BOTTOM, the title band overlaps
				// the line; then it is painted in clipped strips that leave the title area empty.
				if (!((titlePos == TOP) && (labelR.y > textPoint.y - ascent)
					 || ((titlePos == BOTTOM) && (labelR.y + labelR.height < textPoint.y + descent))))
						border.paintBorder (c, g, labelR.x, labelR.y, labelR.width, labelR.height);
				else {
					Rectangle clipR = new Rectangle();
					// The caller's clip is saved and restored after the strips.
					Rectangle saveR = g.getClipBounds();
					clipR.setBounds(saveR);
					//Clip left part
					if (intersectsClip (clipR, x, y, iconPoint.x - TITLE_MARGIN - x, h)) {
						g.setClip(clipR);
						border.paintBorder (c, g, labelR.x, labelR.y, labelR.width, labelR.height);
					};
					clipR.setBounds(saveR);
					//Clip right part
					if (intersectsClip (clipR, iconPoint.x + titleWidth + ICON_GAP + EDGE_OFFSET, y, x + w - (iconPoint.x + titleWidth + ICON_GAP + EDGE_OFFSET), h)) {
						g.setClip(clipR);
						border.paintBorder (c, g, labelR.x, labelR.y, labelR.width, labelR.height);
					};
					if (titlePos == TOP) {
						clipR.setBounds(saveR);
						// For TOP, a strip below the title's descent lets the part of the border
						// under the title still show.
						if (intersectsClip (clipR, iconPoint.x - TITLE_MARGIN, textPoint.y + descent, titleWidth + TITLE_INSET + EDGE_OFFSET, y + h - textPoint.y - descent)) {
							g.setClip(clipR);
							border.paintBorder (c, g, labelR.x, labelR.y, labelR.width, labelR.height);
						}
					} else {
						clipR.setBounds(saveR);
						// Otherwise a strip from the top down to the text's ascent covers the part
						// of the border above the title.
						if (intersectsClip (clipR, iconPoint.x - TITLE_MARGIN, y, titleWidth + TITLE_INSET + EDGE_OFFSET, textPoint.y - ascent - y)) {
							g.setClip(clipR);
							border.paintBorder (c, g, labelR.x, labelR.y, labelR.width, labelR.height);
						}
					}
					g.setClip(saveR);
				}
			}
			// Рисуем заголовок и иконку
			g.setColor (getTitleColor());
			g.drawString (getTitle (), textPoint.x, textPoint.y);
			// The icon is drawn 5 pixels above the computed icon position.
			icon.paintIcon (c, g, iconPoint.x, iconPoint.y - 5);
			// Восстанавливаем бывший шрифт и бывший цвет
			g.setFont (font);
			g.setColor (color);
		}
	}

	//Intersects "rectangle" in place with (x, y, width, height); returns true if the result is not empty
	private static boolean intersectsClip (Rectangle rectangle, int x, int y, int width, int height) {
		// For example, (0,0,100,50) with (80,10,40,100) becomes (80,10,20,40) and gives true;
		// disjoint areas give a width or height of 0 or less, so the result is false.
		int r1 = Math.max (x, rectangle.x), r2 = Math.min (x + width, rectangle.x + rectangle.width),
		    t1 = Math.max (y, rectangle.y), t2 = Math.min (y + height, rectangle.y + rectangle.height);
		//Calculate...
		rectangle.x = r1; rectangle.y = t1; rectangle.width = r2 - r1; rectangle.height = t2 - t1;
		//Seek for empty rectangle
		return (rectangle.width > 0 && rectangle.height > 0);
	}
}
