/*
 * Paints an IconTitledBorder over a red LineBorder into a 300 by 100 image and measures the break
 * in its top line. This checks that the title width is taken from the title font and not from the
 * 8-point font set on the Graphics.
 */
package com.bravavex.jpdf.ui.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class IconTitledBorderTest {

    @Test
    public void leavesAGapInTheLineAsWideAsTheTitleInTheTitleFont() {
        JPanel panel = new JPanel();
        Font titleFont = new Font(Font.DIALOG, Font.PLAIN, 30);
        IconTitledBorder border = new IconTitledBorder(new LineBorder(Color.RED), "Title",
                new ImageIcon(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB)));
        // The 30-point title font is far larger than the 8-point font set on the Graphics below,
        // so a gap sized with the wrong font would come out much narrower.
        border.setTitleFont(titleFont);
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setFont(new Font(Font.DIALOG, Font.PLAIN, 8));
        g.setClip(0, 0, 300, 100);
        border.paintBorder(panel, g, 0, 0, 300, 100);
        g.dispose();

        // the top line is the first row with red in it; count its pixels in the gap between its red ends
        int y = 0;
        while (!hasRed(image, y)) {
            y++;
        }
        int first = 0, last = 299, gap = 0;
        // Scans in from each side to the first red pixel, so the count below covers only pixels
        // between the line's two red ends.
        while (image.getRGB(first, y) != Color.RED.getRGB()) {
            first++;
        }
        while (image.getRGB(last, y) != Color.RED.getRGB()) {
            last--;
        }
        for (int x = first; x <= last; x++) {
            if (image.getRGB(x, y) != Color.RED.getRGB()) {
                gap++;
            }
        }
        // title, icon gap (4) and icon, with 4 before and 6 after
        assertEquals(panel.getFontMetrics(titleFont).stringWidth("Title") + 4 + 6 + 10, gap);
    }

    private static boolean hasRed(BufferedImage image, int y) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (image.getRGB(x, y) == Color.RED.getRGB()) {
                return true;
            }
        }
        return false;
    }
}
