/*
 * A JPanel that hosts a DockingPanel's items and ties that model's lifecycle to its own display
 * state. On addNotify it creates the ComponentResizeHandler kept in the model's root field if
 * there is none yet, registers it for mouse and motion events, marks the model initialized,
 * rebuilds its menu, reports the change and fills the footer when one exists. removeNotify
 * detaches the same handler, clears the flag and reports again. paint overlays drag and drop
 * feedback read from the model's fields, and paintComponent draws edges beside each TabPanel
 * child.
 */
package com.bravavex.action;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

public class EditorPanel extends JPanel implements LayoutHostProvider {
	private final DockingPanel dockingPanel;

	protected EditorPanel(DockingPanel dockingPanel) {
		this.dockingPanel = dockingPanel;
	}

	public DockingPanel getHost() {
		return dockingPanel;
	}

	public void addNotify() {
		super.addNotify();

		// The handler is created only once and reused across later add and remove cycles, so
		// removeNotify detaches the exact instance added here.
		if (dockingPanel.root == null) {
			dockingPanel.root = new ComponentResizeHandler(dockingPanel);
		}

		addMouseListener(dockingPanel.root);
		addMouseMotionListener(dockingPanel.root);

		dockingPanel.initialized = true;

		dockingPanel.rebuildMenu();
		dockingPanel.onStateChanged(true);

		if (dockingPanel.footer == null)
			return;

		dockingPanel.footer.populate(dockingPanel);
	}

	public void removeNotify() {
		super.removeNotify();

		removeMouseListener(dockingPanel.root);
		removeMouseMotionListener(dockingPanel.root);

		dockingPanel.initialized = false;

		dockingPanel.onStateChanged(false);
	}

	public DockingPanel getEditorModel() {
		return dockingPanel;
	}

	public void paint(Graphics g) {
		super.paint(g);

		// Draws a one-pixel guide line across the whole panel: horizontal at dragPoint.y when
		// verticalDrag is set, otherwise vertical at dragPoint.x.
		if (dockingPanel.dragEnabled && dockingPanel.dragPoint != null) {
			g.setColor(dockingPanel.shadowColor);

			if (dockingPanel.verticalDrag) {
				g.drawRect(0, dockingPanel.dragPoint.y, getWidth(), 1);
			} else {
				g.drawRect(dockingPanel.dragPoint.x, 0, 1, getHeight());
			}
		}

		if (dockingPanel.repaintOnDrag && dockingPanel.dragSource != null) {
			g.setColor(dockingPanel.highlightColor);
			g.drawRect(dockingPanel.dragBounds.x, dockingPanel.dragBounds.y,
					dockingPanel.dragBounds.width,
					dockingPanel.dragBounds.height);
		}

		// The second rectangle is inset by one pixel on every side, so the drop target gets a
		// two-pixel border.
		if (dockingPanel.dropTarget != null) {
			g.setColor(dockingPanel.borderColor);
			g.drawRect(dockingPanel.dropTarget.getX(),
					dockingPanel.dropTarget.getY(),
					dockingPanel.dropTarget.getWidth(),
					dockingPanel.dropTarget.getHeight());
			g.drawRect(dockingPanel.dropTarget.getX() + 1,
					dockingPanel.dropTarget.getY() + 1,
					dockingPanel.dropTarget.getWidth() - 2,
					dockingPanel.dropTarget.getHeight() - 2);
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (!dockingPanel.collapsible)
			return;

		for (int i = 0; i < getComponentCount(); i++) {
			Component component = getComponent(i);

			// Gray lines run along the right and bottom edges of each tab, and only when the model
			// is collapsible.
			if (component instanceof TabPanel) {
				g.setColor(Color.gray);
				g.drawRect(component.getX() + component.getWidth() + 1,
							component.getY() + 4, 1, component.getHeight() - 3);
				g.drawRect(component.getX() + 3,
							component.getY() + component.getHeight(),
							component.getWidth() - 2, 1);
			}
		}
	}
}
