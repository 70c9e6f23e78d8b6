package com.bravavex.action;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.Test;

public class TabPanelTest {

	@Test
	public void anEmptyBoundsLayoutContainerHasASize() {
		JPanel empty = new JPanel(new BoundsLayout());
		assertEquals(new Dimension(0, 0), empty.getPreferredSize());
		assertEquals(new Dimension(0, 0), empty.getMinimumSize());
	}
}
