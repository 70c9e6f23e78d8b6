/*
 * Checks size and content edge cases of the tab panel parts. An empty BoundsLayout container and a
 * title bar without buttons both report 0×0, and setContent replaces the content of a TabPanel.
 */
package com.bravavex.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class TabPanelTest {

	@Test
	public void anEmptyBoundsLayoutContainerHasASize() {
		JPanel empty = new JPanel(new BoundsLayout());
		assertEquals(new Dimension(0, 0), empty.getPreferredSize());
		assertEquals(new Dimension(0, 0), empty.getMinimumSize());
	}

	@Test
	public void aTitleBarWithoutButtonsHasAMinimumSize() {
		assertEquals(new Dimension(0, 0), new PanelTitleBar("title").getMinimumSize());
	}

	@Test
	public void newContentReplacesTheOldContent() {
		TabPanel tab = new TabPanel(new ToolItem("left", "Left", new JPanel()));
		JComponent old = tab.getContent();
		JPanel content = new JPanel();
		tab.setContent(content);
		// The old content no longer has a parent, and the new content's parent is the tab.
		assertNull(old.getParent());
		assertSame(tab, content.getParent());
	}
}
