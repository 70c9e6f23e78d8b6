/*
 * Checks that ResizableLayoutUI lays the children of a ResizableContainer out in a row by default
 * and in a column for direction 1, with 2 pixels between the children.
 */
package com.bravavex.c.a.b.a.plaf;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

import com.bravavex.gui.swing.panels.ResizableContainer;

public class ResizableLayoutUITest {

	private static JPanel box(int width, int height) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(width, height));
		return p;
	}

	@Test
	public void aRowOrAColumnByDirection() {
		ResizableContainer container = new ResizableContainer();
		container.setUI(new ResizableLayoutUI());
		JPanel first = box(30, 10);
		JPanel second = box(40, 20);
		container.add(first);
		container.add(second);

		container.setSize(100, 53);
		container.doLayout();
		// In a row, each child keeps its preferred width and takes the full height of 53; the
		// second child starts at 30 + 2 = 32.
		assertEquals(new Rectangle(0, 0, 30, 53), first.getBounds());
		assertEquals(new Rectangle(32, 0, 40, 53), second.getBounds());
		// The preferred width is the sum of the widths plus the gap, 72, and the preferred height
		// is the current height.
		assertEquals(new Dimension(30 + 2 + 40, 53), container.getPreferredSize());

		container.setDirection(1);
		container.setUI(new ResizableLayoutUI());
		container.setSize(74, 100);
		container.doLayout();
		// In a column, each child takes the full width of 74 and keeps its preferred height; the
		// second child starts at 10 + 2 = 12.
		assertEquals(new Rectangle(0, 0, 74, 10), first.getBounds());
		assertEquals(new Rectangle(0, 12, 74, 20), second.getBounds());
		assertEquals(new Dimension(74, 10 + 2 + 20), container.getPreferredSize());
	}
}
