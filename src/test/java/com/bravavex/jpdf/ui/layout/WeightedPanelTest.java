/*
 * Checks WeightedPanel's horizontal layout. Plain components keep their preferred width, and a
 * filled component given a fixed 60 gets exactly that width. The filling components split what is
 * left by weight, with 2-pixel gaps between them and above and below.
 */
package com.bravavex.jpdf.ui.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class WeightedPanelTest {

	private static JPanel box(int width, int height) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(width, height));
		return p;
	}

	@Test
	public void fixedWidthsComeFirstAndFillingComponentsShareTheRestByWeight() {
		WeightedPanel panel = new WeightedPanel();
		JPanel plain = box(40, 10);
		JPanel fixed = box(999, 20);
		JPanel one = box(5, 5);
		JPanel three = box(5, 5);
		panel.addComponent(plain);
		panel.addFilledWeighted(fixed, false, 60f);
		panel.addFilled(one, true);
		panel.addWeighted(three, 3);
		panel.setSize(306, 50);
		panel.doLayout();

		// 306 - 3 gaps of 2 - 40 - 60 = 200 shared 1:3
		assertEquals(new Rectangle(0, 2, 40, 46), plain.getBounds());
		// Each component sits at y 2 with height 46, the panel height of 50 less a gap above and
		// below. x advances by width plus gap: 0, 42, 104 and 156.
		assertEquals(new Rectangle(42, 2, 60, 46), fixed.getBounds());
		assertEquals(new Rectangle(104, 2, 50, 46), one.getBounds());
		assertEquals(new Rectangle(156, 2, 150, 46), three.getBounds());
	}

	@Test
	public void thePreferredSizeSumsWidthsAndGaps() {
		WeightedPanel panel = new WeightedPanel();
		panel.addComponent(box(40, 10));
		panel.addFilled(box(30, 20), true);
		assertEquals(new Dimension(40 + 2 + 30, 20 + 2 * 2), panel.getPreferredSize());
	}
}
