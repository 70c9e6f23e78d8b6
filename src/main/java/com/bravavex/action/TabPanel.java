/*
 * Wraps a ToolItem's component in a panel with a header and a content area. The content area is a
 * JScrollPane when the item is enabled, and otherwise a factory-made container using BoundsLayout.
 * While displayed, the panel registers a SelectionHandler on its action registry, a focus tracker
 * over the content tree and a MouseHandler on the header, and removeNotify unregisters them.
 * Actions come from the item's mode or are built lazily by ActionFactory, and they are pushed to
 * the header toolbar once, on the first addNotify.
 */
package com.bravavex.action;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.bravavex.action.base.ActionFactory;
import com.bravavex.action.base.ActionList;
import com.bravavex.action.base.ActionRegistry;
import com.bravavex.action.base.TargetAware;

public class TabPanel extends JPanel implements ComponentHandle {
	private ToolItem config;
	private boolean expanded = false;
	Rectangle savedBounds = null;
	private JComponent content;
	TabHeader header = null;
	private FocusHandler focusTracker = null;
	private boolean notified = false;
	private boolean active = false;

	ActionRegistry actions = null;
	JPopupMenu popupMenu = null;

	private SelectionHandler listener = null;
	private MouseHandler mouseHandler = null;

	public TabPanel(ToolItem config) {
		super();

		this.config = config;

		// The content must exist before buildLayout runs, because buildLayout adds it to the
		// layout.
		if (config.isEnabled()) {
			content = new JScrollPane();
		} else {
			content = ComponentFactory.getInstance().createContainer();
		}

		buildLayout(null);

		// A scroll pane shows the item's component through its viewport, while a plain container
		// takes it as a direct child.
		if (content instanceof JScrollPane) {
			((JScrollPane) content).setViewportView(config.getComponent());
		} else {
			content.add(config.getComponent());
		}

		initComponents();
	}

	private void initComponents() {
		setTitle(config.getDescription());
		setIcon(config.getIcon());
		// This may leave actions null, in which case getActions builds a registry on first use.
		actions = config.getMode();
	}

	/**
	 * A focus request selects the header rather than moving keyboard focus to this panel.
	 */
	public void requestFocus() {
		header.setSelected(true);
	}

	private void buildLayout(String iconURI) {
		super.setLayout(new BorderLayout(0, 0));

		header = ComponentFactory.getInstance().createHeader(iconURI);

		// An empty table entry becomes a null constraint, which BorderLayout treats as center.
		super.add(header.getPanel(), strings[0].length() == 0 ? null : strings[0]);
		super.add(content, strings[1].length() == 0 ? null : strings[1]);

		// Scroll panes keep their own layout, and only plain containers get BoundsLayout.
		if (content instanceof JScrollPane)
			return;

		content.setLayout(new BoundsLayout());
	}

	public void addNotify() {
		super.addNotify();

		// The listener survives add and remove cycles, so removeNotify removes the same instance
		// that was added.
		if (listener == null)
			listener = new SelectionHandler(this);

		getActions().addListener(listener);

		// Focus tracking covers the first content child and all its descendants. With no child, no
		// tracker is created.
		if (content.getComponentCount() > 0) {
			Component component = content.getComponent(0);

			focusTracker = new FocusHandler(this);
			component.addFocusListener(focusTracker);
			addFocusListeners(component);
		}

		// A new MouseHandler is made on every addNotify, and the field keeps the latest one so
		// removeNotify detaches that instance.
		header.getPanel().addMouseListener(
				mouseHandler = new MouseHandler(this));
		header.getPanel().addMouseMotionListener(mouseHandler);

		// The notified flag makes the toolbar population run once per panel, even when the panel
		// is added and removed repeatedly.
		if (notified)
			return;

		attachActions();

		notified = true;
	}

	public String toString() {
		return strings[2] + config.getName();
	}

	/**
	 * Recurses depth first through the tree. The root component gets its listener from the caller,
	 * not here.
	 */
	private void addFocusListeners(Component component) {
		if (!(component instanceof Container))
			return;

		Container container = (Container) component;

		for (int i = 0; i < container.getComponentCount(); i++) {
			container.getComponent(i).addFocusListener(focusTracker);

			if (container.getComponent(i) instanceof Container) {
				addFocusListeners(container.getComponent(i));
			}
		}
	}

	/**
	 * Mirrors addFocusListeners so that every listener attached there is detached with the same
	 * tracker.
	 */
	private void removeFocusListeners(Component component) {
		if (!(component instanceof Container))
			return;

		Container container = (Container) component;

		for (int i = 0; i < container.getComponentCount(); i++) {
			container.getComponent(i).removeFocusListener(focusTracker);

			if (container.getComponent(i) instanceof Container) {
				removeFocusListeners(container.getComponent(i));
			}
		}
	}

	public void removeNotify() {
		super.removeNotify();

		getActions().removeListener(listener);

		// Both branches detach the header mouse handler; only the focus cleanup depends on the
		// content having a child.
		if (content.getComponentCount() > 0) {
			if (focusTracker != null) {
				Component component = content.getComponent(0);

				component.removeFocusListener(focusTracker);
				removeFocusListeners(component);

				focusTracker = null;
			}

			header.getPanel().removeMouseListener(mouseHandler);
			header.getPanel().removeMouseMotionListener(mouseHandler);
		} else {
			header.getPanel().removeMouseListener(mouseHandler);
			header.getPanel().removeMouseMotionListener(mouseHandler);
		}
	}

	public String getTitle() {
		return header.getTitle();
	}

	public String getIdentifier() {
		return config.getName();
	}

	public JComponent getBody() {
		return config.getComponent();
	}

	public JComponent asComponent() {
		return this;
	}

	public void refresh() {
		config.clearComponent();
	}

	public void setTitle(String title) {
		header.setTitle(title);
	}

	public Icon getIcon() {
		return header.getIcon();
	}

	public void setIcon(Icon icon) {
		header.setIcon(icon);
	}

	/**
	 * This can be called during JPanel construction, before header is assigned, so a null header
	 * is skipped.
	 */
	public void setBackground(Color color) {
		if (header == null)
			return;

		header.setBackground(color);
	}

	public void setForeground(Color color) {
		if (header == null)
			return;

		header.setForeground(color);
	}

	public Rectangle getSavedBounds() {
		return savedBounds;
	}

	public void setSavedBounds(Rectangle bounds) {
		savedBounds = bounds;
	}

	public JComponent getContent() {
		return content;
	}

	public void setContent(JComponent component) {
		remove(content);
		content = component;

		// The new content goes into the same layout slot as the old. Validating right away
		// recomputes the layout, and repaint shows the swap.
		add(component, strings[1].length() == 0 ? null : strings[1]);

		invalidate();
		validate();
		repaint();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getActive() {
		return active;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean flag) {
		expanded = flag;
	}

	public ActionRegistry getActions() {
		if (actions == null) {
			actions = new ActionList();
			ActionFactory.populateRegistry(this, actions);
		}

		// Every TargetAware action is retargeted on each call, so an action held by several panels
		// points at whichever panel asked last.
		for (int i = 0; i < actions.count(); i++) {
			Action action = actions.actionAt(i);

			if (action instanceof TargetAware) {
				((TargetAware) action).setTarget(this);
			}
		}

		return actions;
	}

	final void attachActions() {
		ActionFactory.populateToolbar(header, getActions());
	}

	/**
	 * Throws ClassCastException if the parent is not an EditorPanel, and NullPointerException if
	 * there is no parent.
	 */
	public DockingPanel getOwner() {
		return ((EditorPanel) getParent()).getEditorModel();
	}

	public void setStatus(String text, int mode) {
		getOwner().fireEvent(text, mode);
	}

	// Shows the item's action menu when the header icon area is clicked.
	boolean showPopup(int x, int y) {
		// When the owner is not sticky, nothing is shown and the method returns false.
		if (!getOwner().isSticky())
			return false;

		Icon icon = header.getIcon();

		// The hit test uses the icon's box anchored at the header origin. With a 16 by 16 icon, a
		// click at (10,12) opens the menu and one at (20,5) does not.
		if (icon != null && x <= icon.getIconWidth()
				&& y <= icon.getIconHeight()) {
			// This local registry comes from the owner's item model and shadows the actions field.
			ActionRegistry actions = getOwner().getItemModel(getIdentifier());

			if (actions.count() > 0) {
				popupMenu = new JPopupMenu();

				// Iterates from last to first, so the menu lists actions in reverse registry
				// order.
				for (int i = actions.count() - 1; i >= 0; i--) {
					Action action = actions.actionAt(i);

					if (action == null) {
						// Null entries mark separators. Requiring an existing menu item and an
						// index above 0 keeps a separator from being the first or the last entry.
						if (popupMenu.getComponentCount() > 0 && i > 0) {
							popupMenu.addSeparator();
						}

						continue;
					}

					// An action with a value under the first key is added directly. One with only
					// the second key gets a JMenuItem whose text is that value. All other actions
					// are skipped.
					if (null != action.getValue(strings[3])) {
						popupMenu.add(action);
					} else if (null != action.getValue(strings[4])) {
						JMenuItem item = new JMenuItem();

						item.setAction(action);
						item.setText((String) action.getValue(strings[4]));
						popupMenu.add(item);
					}
				}

				// The menu stays referenced in popupMenu until clearPopupMenu is called.
				popupMenu.show(this, x, y);

				return true;
			}
		}

		return false;
	}

	final void clearPopupMenu() {
		popupMenu = null;
	}

	/**
	 * Entries are used by position: 0 and 1 as layout constraints, 2 as the toString prefix, and 3
	 * and 4 as popup action keys.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		// Each entry is XORed with a key that cycles every five characters, then interned.
		String[] values = new String[5];
		char[] source0 = "".toCharArray();
		for (int i0 = 0, length0 = source0.length; i0 < length0; i0++) {
			source0[i0] = (char) (source0[i0] ^ (i0 % 5 == 0 ? 75
					: i0 % 5 == 1 ? 104 : i0 % 5 == 2 ? 77 : i0 % 5 == 3 ? 4
							: 37));
		}
		values[0] = new String(source0).intern();
		char[] source1 = "".toCharArray();
		for (int i1 = 0, length1 = source1.length; i1 < length1; i1++) {
			source1[i1] = (char) (source1[i1] ^ (i1 % 5 == 0 ? 75
					: i1 % 5 == 1 ? 104 : i1 % 5 == 2 ? 77 : i1 % 5 == 3 ? 4
							: 37));
		}
		values[1] = new String(source1).intern();
		char[] source2 = "".toCharArray();
		for (int i2 = 0, length2 = source2.length; i2 < length2; i2++) {
			source2[i2] = (char) (source2[i2] ^ (i2 % 5 == 0 ? 75
					: i2 % 5 == 1 ? 104 : i2 % 5 == 2 ? 77 : i2 % 5 == 3 ? 4
							: 37));
		}
		values[2] = new String(source2).intern();
		char[] source3 = "".toCharArray();
		for (int i3 = 0, length3 = source3.length; i3 < length3; i3++) {
			source3[i3] = (char) (source3[i3] ^ (i3 % 5 == 0 ? 75
					: i3 % 5 == 1 ? 104 : i3 % 5 == 2 ? 77 : i3 % 5 == 3 ? 4
							: 37));
		}
		values[3] = new String(source3).intern();
		char[] source4 = "".toCharArray();
		for (int i4 = 0, length4 = source4.length; i4 < length4; i4++) {
			source4[i4] = (char) (source4[i4] ^ (i4 % 5 == 0 ? 75
					: i4 % 5 == 1 ? 104 : i4 % 5 == 2 ? 77 : i4 % 5 == 3 ? 4
							: 37));
		}
		values[4] = new String(source4).intern();
		strings = values;
	}
}
