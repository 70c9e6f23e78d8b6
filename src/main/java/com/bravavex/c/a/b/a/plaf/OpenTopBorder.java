package com.bravavex.c.a.b.a.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/** Border class implementing an instance that is open (i.e. has no top). */
public class OpenTopBorder implements Border {
  /** The border color. */
  Color color;

  /**
   * Constructs an OpenTopBorder with the specified color.
   *
   * @param color the color of the border
   */
  public OpenTopBorder(Color color) {
    this.color = color;
  }

  public Insets getBorderInsets(Component c) {
    return new Insets(0, 1, 1, 1);
  }

  public boolean isBorderOpaque() {
    return true;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(color);
    g.drawLine(x, y, x, y + height - 1);
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
  }
}
