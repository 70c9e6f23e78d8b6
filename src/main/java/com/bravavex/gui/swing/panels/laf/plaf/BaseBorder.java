package com.bravavex.gui.swing.panels.laf.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

import com.bravavex.gui.swing.panels.ToggleComponent;

/**
 * Border of a ToggleComponent: a rounded frame, filled with a gradient when
 * the border is filled, and a line on the side the component is laid out
 * along.
 */
public class BaseBorder implements Border {

    protected final ToolbarBaseUI ui;

    public BaseBorder(ToolbarBaseUI ui) {
        this.ui = ui;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(3, 3, 3, 3);
    }

    public boolean isBorderOpaque() {
        return isFilled();
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        paintBorder((ToggleComponent) c, g, x, y, width, height);
    }

    protected void paintBorder(ToggleComponent toggle, Graphics g, int x, int y, int w, int h) {
        g.setColor(getBorderColor(toggle));
        if (isFilled()) {
            paintFill(toggle, g, x, y, w, h, toggle.getBackground(), g.getColor());
        }
        paintDecoration(toggle, g, x, y, w, h);
    }

    /** The colour the frame is drawn in. */
    protected Color getBorderColor(ToggleComponent toggle) {
        return toggle.getForeground();
    }

    /** Fills the frame with a gradient from the first colour to the second. */
    protected void paintFill(ToggleComponent toggle, Graphics g, int x, int y, int w, int h,
            Color from, Color to) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(toggle.isVertical()
                ? new GradientPaint(x, y, from, x + w, y, to)
                : new GradientPaint(x, y, from, x, y + h, to));
        g2.fillRoundRect(x, y, w - 1, h - 1, 6, 6);
        g2.setColor(to);
    }

    /** Draws the frame, and a line along the side the component runs along. */
    protected void paintDecoration(ToggleComponent toggle, Graphics g, int x, int y, int w, int h) {
        g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
        if (toggle.isVertical()) {
            g.drawLine(x + 1, y + 3, x + 1, y + h - 4);
        } else {
            g.drawLine(x + 3, y + 1, x + w - 4, y + 1);
        }
    }

    /** Whether the frame is filled. */
    protected boolean isFilled() {
        return false;
    }
}
