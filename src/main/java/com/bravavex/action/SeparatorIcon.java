/*
 * A fixed 16 by 16 icon that draws a white line beside a gray line to form a vertical divider.
 */
package com.bravavex.action;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class SeparatorIcon implements Icon {
	private final PanelTitleBar titleBar;

	SeparatorIcon(PanelTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 16;
	}

	public void paintIcon(Component anchor, Graphics g, int x, int y) {
		g.setColor(Color.white);
		// The x and y arguments are ignored, so the lines land at columns 2 and 3 of the Graphics
		// origin.
		g.drawLine(2, 2, 2, 14);
		g.setColor(Color.gray);
		g.drawLine(3, 2, 3, 14);
	}
}
