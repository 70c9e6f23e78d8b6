/*
 * Tests the docking panel with a 100-wide left panel in the west and a centre panel, laid out in a
 * 400×300 container. The tests cover the 5-pixel gaps between panels, dragging the shared edge
 * through ComponentResizeHandler, swapping panels by drag and drop, saving and restoring a layout,
 * hiding, showing and maximising items, and a resize that cannot be applied.
 */
package com.bravavex.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

public class DockingPanelTest {

	private DockingPanel dock;
	private JComponent container;

	@Before
	public void setUp() {
		dock = new DockingPanel();
		dock.setLayout(new BorderLayout());
		JPanel side = new JPanel();
		side.setPreferredSize(new Dimension(100, 100));
		dock.addEntry(new ToolItem("left", "Left", side), BorderLayout.WEST);
		dock.addEntry(new ToolItem("center", "Center", new JPanel()), BorderLayout.CENTER);
		container = dock.getContainer();
		container.setSize(400, 300);
		// Lays the panels out once; every test reads bounds from this layout.
		container.doLayout();
	}

	private Component tab(String name) {
		return dock.findItem(name).asComponent();
	}

	private MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(container, id, 0L, 0, x, y, 1, false);
	}

	/** Drags the edge between the two panels by dx. */
	private void dragEdge(int dx) {
		Rectangle left = tab("left").getBounds();
		// Two pixels right of the left panel's edge, inside the 5-pixel gap between the panels.
		int x = left.x + left.width + 2;
		int y = left.y + left.height / 2;
		ComponentResizeHandler handler = new ComponentResizeHandler(dock);
		handler.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y));
		handler.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
		handler.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x + dx, y));
		// Applies the new sizes before the caller reads any bounds.
		container.doLayout();
	}

	@Test
	public void panelsAreSeparatedByTheGaps() {
		Rectangle left = tab("left").getBounds();
		Rectangle center = tab("center").getBounds();
		// The centre starts one gap after the left panel. Two gaps come off the width, giving 390
		// for both panels, and one gap comes off the height, giving 295.
		assertEquals(5, center.x - (left.x + left.width));
		assertEquals(400 - 2 * 5, left.width + center.width);
		assertEquals(300 - 5, center.height);
	}

	@Test
	public void draggingTheEdgeResizesBothSides() {
		Rectangle left = tab("left").getBounds();
		Rectangle center = tab("center").getBounds();
		dragEdge(30);
		// A 30-pixel drag widens the left panel by 30 and moves the centre's left edge by 30, so
		// the total width stays the same.
		assertEquals(left.width + 30, tab("left").getWidth());
		assertEquals(center.x + 30, tab("center").getX());
		assertEquals(center.width - 30, tab("center").getWidth());
	}

	@Test
	public void aResizeKeepsTwentyPixelsBesideTheGap() {
		dragEdge(-1000);
		// A drag of -1000 stops at 20 pixels plus the 5-pixel gap, giving a width of 25.
		assertEquals(20 + 5, tab("left").getWidth());
	}

	@Test
	public void droppingAPanelOnAnotherSwapsThem() {
		Rectangle left = tab("left").getBounds();
		Rectangle center = tab("center").getBounds();
		TabPanel source = (TabPanel) tab("left");
		dock.beginDrag(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false), source);
		// The event coordinates are relative to the dragged panel, so subtracting its origin puts
		// the pointer 10 pixels inside the centre panel.
		dock.updateDrag(source, new MouseEvent(source, MouseEvent.MOUSE_DRAGGED, 0L, 0,
				center.x + 10 - left.x, center.y + 10 - left.y, 1, false));
		assertSame(tab("center"), dock.dropTarget);
		dock.finishDrag();
		// After the drop, the two panels trade their bounds exactly.
		assertEquals(center, tab("left").getBounds());
		assertEquals(left, tab("center").getBounds());
	}

	@Test
	public void aSavedLayoutIsRestored() {
		dragEdge(40);
		Rectangle resized = tab("left").getBounds();
		Persistable layout = dock.createLayoutOptions();
		// With the stored rectangles cleared, the layout falls back to the width the left panel
		// had before the 40-pixel drag.
		dock.getLayoutManager().componentRects = new Hashtable();
		container.doLayout();
		assertEquals(resized.width - 40, tab("left").getWidth());
		dock.applyLayout(layout);
		assertEquals(resized, tab("left").getBounds());
	}

	@Test
	public void itemsAreHiddenShownAndMaximised() {
		Component left = tab("left");
		dock.hideItem("left");
		assertTrue(dock.isItemHidden("left"));
		// A hidden item is removed from its parent.
		assertNull(left.getParent());
		dock.showItem("left");
		assertFalse(dock.isItemHidden("left"));

		dock.toggleItem("center");
		assertTrue(dock.isItemEnabled("center"));
		assertTrue(dock.getLayoutManager().hasRootComponent());
		container.doLayout();
		// When maximised, the centre fills the container less one 5-pixel gap on every side,
		// 400−10 by 300−10, and the left panel gets no width.
		assertEquals(new Rectangle(5, 5, 390, 290), tab("center").getBounds());
		assertEquals(0, tab("left").getWidth());

		dock.toggleItem("center");
		assertFalse(dock.isItemEnabled("center"));
		assertFalse(dock.getLayoutManager().hasRootComponent());
	}

	@Test
	public void aRootComponentIgnoresWhereThePanelSits() {
		dock.toggleItem("center");
		// The maximised bounds do not change when the container moves.
		container.setLocation(50, 20);
		container.doLayout();
		assertEquals(new Rectangle(5, 5, 390, 290), tab("center").getBounds());
	}

	@Test
	public void aComponentIsAddedAndLaidOutWithoutConstraints() {
		dragEdge(10);
		JPanel panel = new JPanel();
		dock.addComponent(panel, null);
		assertSame(container, panel.getParent());
		container.doLayout();
		// A component added with null constraints still goes into the container and gets the full
		// height less one gap, 295.
		assertEquals(300 - 5, panel.getHeight());
	}

	@Test
	public void aResizeIsUndoneWhenAChildIsAlreadyTooSmall() {
		Dimension before = tab("left").getPreferredSize();
		container.setSize(0, 0);
		// In a 0×0 container the resize returns false, and the panel's preferred size is left as
		// it was.
		assertFalse(dock.resizeItem("left", 10, 10));
		assertEquals(before, tab("left").getPreferredSize());
	}
}
