/*
 * Manages a Swing panel of named dockable items placed by layout constraints, with hide and show,
 * expand-to-root, drag-and-swap, resizing and an optional checkbox menu. Items live in an
 * EditorPanel whose layout is always wrapped in a DelegatingLayout, and every name-based operation
 * resolves its target through findItem. findItem matches ComponentHandle identifiers first, then
 * plain JComponent names, which get cached UnsupportedTab handles. Hidden items are taken out of
 * the container but kept in itemsByName, so only showItem and removeItem can reach them. Changes
 * are reported through fireEvent with numeric codes to LayoutChangeListeners, and dragging needs
 * beginDrag, then updateDrag repeatedly, then finishDrag, all sharing the drag fields.
 */
package com.bravavex.action;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.bravavex.action.base.ActionRegistry;

public class DockingPanel {
   private static final int MIN_SIZE = 10;
   private static final int ICON_SIZE = 16;
   ComponentResizeHandler root = null;
   ArrayList pending = null;
   ArrayList items = null;
   ArrayList groups = null;
   ArrayList panels = null;
   /**
    * Selects the layout gaps: 5 pixels when true, 3 when false (see setCollapsible).
    */
   boolean collapsible;
   /**
    * Gates both revalidateContainer and notifyChanged, so adds made while false neither relayout
    * nor repopulate the footer.
    */
   boolean initialized;
   /**
    * Holds every visible item; it is created at the end of the constructor through createContainer
    * so a subclass can supply its own panel.
    */
   EditorPanel container;
   private JMenu menu;
   /**
    * Built once by getWrapper and reused afterwards; it is either a new BorderLayout panel or the
    * container itself.
    */
   JComponent wrapper;
   ActionToolBar footer;
   /**
    * Decides the wrapper's shape only at the first getWrapper call; later changes matter only if a
    * footer already exists.
    */
   private boolean footerVisible;
   private boolean sticky;
   private Dimension minSize;
   /**
    * Maps plain JComponents to the UnsupportedTab handles made for them, so repeated lookups of
    * one name return the same handle.
    */
   private Hashtable componentMap;
   /**
    * Hidden items keyed by name; they are no longer children of the container, so findItem cannot
    * see them.
    */
   Hashtable itemsByName;
   /**
    * Set by showVerticalDrag and showHorizontalDrag just before the wrapper is repainted.
    */
   Point dragPoint;
   boolean verticalDrag;
   /**
    * The panel being dragged; it is non-null from beginDrag until finishDrag.
    */
   TabPanel dragSource;
   Rectangle dragBounds;
   /**
    * Recomputed on every updateDrag as the first other child under the pointer, or null when none
    * is hit.
    */
   Component dropTarget;
   /**
    * Last target that caused a repaint when repaintOnDrag is off, so the same target does not
    * trigger a repaint twice.
    */
   private Component lastTarget;
   private Point pressPoint;
   boolean repaintOnDrag;
   /**
    * Cursor of the drag source before it was switched to the hand cursor; being non-null also
    * marks that the swap has happened and must be undone.
    */
   private Cursor savedCursor;
   Color highlightColor;
   Color borderColor;
   Color shadowColor;
   ArrayList listeners;
   boolean dragEnabled;
   /**
    * Cached result of loadClass for openItemWindow, so the lookup runs only until it yields a
    * non-null class.
    */
   static Class actionClass;
   public static boolean debugMode = false;
   private static final String[] STRINGS;

   // Decodes the string table; each character is XOR-ed with a five-value key cycle.
   static {
      String[] decoded = new String[13];
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         int key;
         switch(index%5) {
            case 0:
               key = 3;
               break;
            case 1:
               key = 19;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 118;
         }

         chars[index] = (char)(chars[index]^key);
      }

      decoded[0] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[1] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[2] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[3] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[4] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[5] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[6] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[7] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[8] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[9] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[10] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[11] = new String(chars).intern();
      chars = "".toCharArray();
      decoded[12] = new String(chars).intern();
      STRINGS = decoded;
   }

   /**
    * Resets every field to its default before creating the container last, so an overriding
    * createContainer sees these defaults already in place.
    */
   public DockingPanel() {
      super();
      this.collapsible = true;
      this.initialized = false;
      this.container = null;
      this.menu = null;
      this.wrapper = null;
      this.footer = null;
      this.footerVisible = false;
      this.sticky = true;
      this.minSize = null;
      this.componentMap = null;
      this.itemsByName = null;
      this.verticalDrag = false;
      this.dragSource = null;
      this.dragBounds = null;
      this.dropTarget = null;
      this.lastTarget = null;
      this.pressPoint = null;
      this.repaintOnDrag = true;
      this.savedCursor = null;
      this.highlightColor = Color.black;
      this.borderColor = Color.red;
      this.shadowColor = Color.black;
      this.listeners = null;
      this.dragEnabled = true;
      this.container = this.createContainer();
      // Only counts constructions when the static debug flag is set.
      if(debugMode) {
         com.bravavex.jpdf.util.Stats.counter++;
      }
   }

   /**
    * Only false needs work, because the no-argument constructor already sets collapsible;
    * setCollapsible(false) also installs the delegating layout and narrows both gaps to 3.
    */
   public DockingPanel(boolean col) {
      this();
      if(!col) {
         this.setCollapsible(col);
      }

   }

   protected EditorPanel createContainer() {
      return new EditorPanel(this);
   }

   /**
    * Ensures a DelegatingLayout exists before casting, so calling this on a fresh panel installs
    * one around a BorderLayout rather than failing.
    */
   public void setCollapsible(boolean flag) {
      this.collapsible = flag;
      this.ensureBorderLayout();
      ((DelegatingLayout)this.container.getLayout()).horizontalGap = this.collapsible?5:3;
      ((DelegatingLayout)this.container.getLayout()).verticalGap = this.collapsible?5:3;
   }

   public boolean isCollapsible() {
      return this.collapsible;
   }

   protected void onStateChanged(boolean cur) {
   }

   /**
    * Resets the outgoing delegating layout first so its state is not left attached, then wraps the
    * given layout in a new delegate.
    */
   public void setLayout(LayoutManager2 layout) {
      if(this.container.getLayout() instanceof DelegatingLayout) {
         ((DelegatingLayout)this.container.getLayout()).reset();
      }

      this.container.setLayout(new DelegatingLayout(this, layout));
   }

   public void setMenu(JMenu menu) {
      this.menu = menu;
   }

   /**
    * The menu title falls back to the identifier when the panel has none, and the checkbox starts
    * checked only if the panel currently has a parent; the menu must already be set.
    */
   private void addMenuEntry(TabPanel panel) {
      String id = panel.getIdentifier();
      String title = panel.getTitle();
      if(null == title) {
         title = id;
      }

      DelegatingAction action = new DelegatingAction(this, title, id);
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
      item.setSelected(panel.asComponent().getParent() != null);
      this.menu.add(item);
   }

   /**
    * Fills the menu only when it exists and is still empty, so repeated calls add no duplicates;
    * visible TabPanels come first, then hidden ones from itemsByName.
    */
   final void rebuildMenu() {
      if(this.menu == null || this.menu.getMenuComponentCount() != 0) {
         return;
      }

      for(int index = 0; index < this.container.getComponentCount(); ++index) {
         Component comp = this.container.getComponent(index);
         if(comp instanceof TabPanel) {
            this.addMenuEntry((TabPanel)comp);
         }
      }

      if(this.hasItems()) {
         Enumeration iter = this.itemElements();

         while(iter.hasMoreElements()) {
            ComponentHandle comp1 = (ComponentHandle)iter.nextElement();
            if(comp1 instanceof TabPanel) {
               this.addMenuEntry((TabPanel)comp1);
            }
         }
      }

   }

   /**
    * Disposes the shared layout registry, resets the delegating layout, refreshes each TabPanel,
    * then detaches the menu and drops the handle cache; the hidden-item table is left as it is.
    */
   public void clear() {
      LayoutRegistry.disposeAll();
      LayoutRegistry.session = null;
      if(this.container.getLayout() instanceof DelegatingLayout) {
         ((DelegatingLayout)this.container.getLayout()).reset();
      }

      for(int i = 0; i < this.container.getComponentCount(); ++i) {
         Component tmp = this.container.getComponent(i);
         if(tmp instanceof TabPanel) {
            tmp = this.container.getComponent(i);
            ((TabPanel)tmp).refresh();
         }
      }

      if(this.menu != null) {
         this.menu.removeAll();
      }

      this.menu = null;
      this.componentMap = null;

      if(this.footer != null) {
         this.footer.clearActions();
      }
   }

   boolean isInitialized() {
      return this.initialized;
   }

   private void revalidateContainer() {
      if(this.initialized) {
         this.container.invalidate();
         this.container.validate();
      }

   }

   /**
    * Same as addWithConstraints, including its duplicate-constraint rejection.
    */
   public void addComponent(JComponent comp, Object constraint) {
      this.addWithConstraints(comp, constraint);
   }

   /**
    * The icon test passes when either side is 16, so a 16x32 icon is accepted while a 20x20 one is
    * rejected; the entry is then wrapped in a new TabPanel.
    */
   public void addEntry(ToolItem entry, Object constraint) {
      if(entry == null) {
         throw new UiException(STRINGS[4]);
      } else if(entry.getIcon() == null || entry.getIcon().getIconHeight() == ICON_SIZE || entry.getIcon().getIconWidth() == ICON_SIZE) {
         this.ensureBorderLayout();
         Container tmp = this.container;
         // A constraint already present in the layout is rejected, so each constraint holds at
         // most one item.
         if(((DelegatingLayout)tmp.getLayout()).containsConstraint(constraint)) {
            throw new UiException(STRINGS[6]);
         } else {
            tmp = this.container;
            tmp.add(new TabPanel(entry), constraint);
            this.notifyChanged();
            this.revalidateContainer();
         }
      } else {
         throw new UiException(STRINGS[5]);
      }
   }

   /**
    * Repopulates the footer from this panel's items, but only after initialization and only when a
    * footer exists.
    */
   private void notifyChanged() {
      if(this.initialized) {
         ActionToolBar tmp = this.footer;
         if(tmp != null) {
            this.footer.populate(this);
         }
      }
   }

   /**
    * Rejects a constraint the layout already holds, then adds, refreshes the footer and
    * revalidates, the last two only once initialized.
    */
   public void addWithConstraints(JComponent comp, Object constraint) {
      this.ensureBorderLayout();
      Container tmp = this.container;
      if(((DelegatingLayout)tmp.getLayout()).containsConstraint(constraint)) {
         throw new UiException(STRINGS[6]);
      } else {
         tmp = this.container;
         tmp.add(comp, constraint);
         this.notifyChanged();
         this.revalidateContainer();
      }
   }

   /**
    * Lazily installs the default delegating layout so callers can cast getLayout() without a
    * check.
    */
   private void ensureBorderLayout() {
      if(!(this.container.getLayout() instanceof DelegatingLayout)) {
         this.setLayout(new BorderLayout());
      }

   }

   JComponent getContainer() {
      return this.container;
   }

   /**
    * The footer toolbar is only created here, so it exists only if footerVisible was true at the
    * first call; otherwise the container itself serves as the wrapper.
    */
   public JComponent getWrapper() {
      if(this.wrapper == null) {
         if(this.footerVisible) {
            this.wrapper = new JPanel();
            this.wrapper.setLayout(new BorderLayout());
            this.wrapper.add(this.container, STRINGS[7].length() == 0 ? null : STRINGS[7]);
            this.wrapper.add(this.footer = new ActionToolBar(), STRINGS[3].length() == 0 ? null : STRINGS[3]);
         } else {
            this.wrapper = this.container;
         }
      }

      return this.wrapper;
   }

   /**
    * With no footer built yet this only records the flag; with one, it re-attaches or detaches the
    * footer and revalidates the wrapper.
    */
   public void setFooterVisible(boolean val) {
      this.footerVisible = val;
      if(this.footer != null) {
         if(val && this.footer.getParent() == null) {
            this.getWrapper().add(this.footer, STRINGS[3].length() == 0 ? null : STRINGS[3]);
         }

         if(!val) {
            this.getWrapper().remove(this.footer);
         }

         this.getWrapper().invalidate();
         this.getWrapper().validate();
      }

   }

   public boolean isFooterVisible() {
      return this.footerVisible;
   }

   public void setSticky(boolean val) {
      this.sticky = val;
   }

   public boolean isSticky() {
      return this.sticky;
   }

   public void setMinSize(Dimension size) {
      this.minSize = size;
   }

   /**
    * A null size is replaced by a stored 10x10 default, so the getter never returns null.
    */
   public Dimension getMinSize() {
      Dimension tmp = this.minSize;
      if(tmp == null) {
         this.minSize = new Dimension(MIN_SIZE, MIN_SIZE);
      }

      return this.minSize;
   }

   /**
    * The returned store holds a snapshot captured from this panel; applyLayout accepts only that
    * store type.
    */
   public Persistable createLayoutOptions() {
      LayoutStateStore opt = new LayoutStateStore();
      opt.captureState(this);
      return opt;
   }

   /**
    * Any other Persistable is rejected with an exception instead of being ignored.
    */
   public void applyLayout(Persistable opt) {
      if(opt instanceof LayoutStateStore) {
         ((LayoutStateStore)opt).restoreState(this);
         this.container.doLayout();
         this.container.repaint();
      } else {
         throw new UiException(STRINGS[9]);
      }
   }

   /**
    * Two passes over the container's current children: identifiers of ComponentHandles win over
    * plain component names, so a handle and a component sharing one name resolve to the handle;
    * hidden items are not children and give null.
    */
   ComponentHandle findItem(String name) {
      if(null == name) {
         throw new UiException(STRINGS[0]+name+STRINGS[1]);
      } else {
         for(int i = 0; i < this.container.getComponentCount(); ++i) {
            Component cmp = this.container.getComponent(i);
            if(cmp instanceof ComponentHandle) {
               ComponentHandle handle = (ComponentHandle)cmp;
               if(name.equals(handle.getIdentifier())) {
                  return handle;
               }
            }
         }

         for(int i1 = 0; i1 < this.container.getComponentCount(); ++i1) {
            Component cmp = this.container.getComponent(i1);
            if(cmp instanceof JComponent) {
               JComponent comp = (JComponent)cmp;
               if(name.equals(comp.getName())) {
                  if(null == this.componentMap) {
                     this.componentMap = new Hashtable();
                  }

                  // Reuses the cached wrapper so state set on the handle survives later lookups.
                  UnsupportedTab handle2 = (UnsupportedTab)this.componentMap.get(comp);
                  if(null == handle2) {
                     handle2 = new UnsupportedTab(comp);
                     this.componentMap.put(comp, handle2);
                  }

                  return (ComponentHandle)handle2;
               }
            }
         }

         return null;
      }
   }

   public String getItemValue(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?null:handle.getTitle();
   }

   public boolean isItemSelected(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?false:handle.getActive();
   }

   /**
    * Sets the handle's active flag, the same flag isItemSelected reads; isItemEnabled reads the
    * expanded flag instead.
    */
   public void setItemEnabled(String name, boolean enabled) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         handle.setActive(enabled);
      }
   }

   public ActionRegistry getItemModel(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?null:handle.getActions();
   }

   public void setItemText(String name, String text) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         handle.setTitle(text);
      }
   }

   /**
    * Applies the same either-side-16 icon rule as addEntry; a null icon passes and clears the
    * icon, and an unknown name is silently ignored.
    */
   public void setItemIcon(String name, Icon icon) {
      if(icon != null && icon.getIconHeight() != ICON_SIZE && icon.getIconWidth() != ICON_SIZE) {
         throw new UiException(STRINGS[8]);
      } else {
         ComponentHandle handle = this.findItem(name);
         if(handle == null) {
            return;
         }

         handle.setIcon(icon);
      }
   }

   public Icon getItemIcon(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?null:handle.getIcon();
   }

   public void setItemBackground(String name, Color color) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         return;
      }

      handle.setBackground(color);
   }

   public void setItemForeground(String name, Color color) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         return;
      }

      handle.setForeground(color);
   }

   public JComponent getItemComponent(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?null:handle.getBody();
   }

   /**
    * A hidden item cannot be found by findItem, so the itemsByName entry takes precedence; the
    * handle is then dropped from the cache, the layout and the container before event 3 fires.
    */
   public void removeItem(String name) {
      if(null == name) {
         throw new UiException(STRINGS[12]);
      } else {
         ComponentHandle handle = this.findItem(name);
         if(null != this.itemsByName) {
            if(this.itemsByName.containsKey(name)) {
               handle = (ComponentHandle)this.itemsByName.get(name);
            }

            this.itemsByName.remove(name);
         }

         if(handle != null) {
            if(null != this.componentMap && this.componentMap.get(handle.asComponent()) != null) {
               this.componentMap.remove(handle.asComponent());
            }

            this.getLayoutManager().forgetComponent((Component)handle.asComponent());
            this.container.remove(handle.asComponent());
            this.fireEvent(handle.getIdentifier(), 3);
         }

         if(null != this.menu) {
            for(int i = 0; i < this.menu.getItemCount(); ++i) {
               // Menu entries that are not checkbox items with a DelegatingAction throw
               // ClassCastException and are skipped; only the first entry whose command matches is
               // removed.
               try {
                  JCheckBoxMenuItem item = (JCheckBoxMenuItem)this.menu.getItem(i);
                  DelegatingAction action = (DelegatingAction)item.getAction();
                  if(action.command.equals(name)) {
                     this.menu.remove(item);
                     break;
                  }
               } catch (ClassCastException e) {
                  ;
               }
            }
         }

         // Relays out the container even when no item matched the name.
         this.container.doLayout();
      }
   }

   boolean hasItems() {
      return null != this.itemsByName && this.itemsByName.size() > 0;
   }

   /**
    * Returns null rather than an empty enumeration when nothing was ever hidden, so callers check
    * hasItems first.
    */
   Enumeration itemElements() {
      return null == this.itemsByName?null:this.itemsByName.elements();
   }

   /**
    * Hiding an already hidden item throws, because the item is no longer a child of the container
    * and findItem returns null; a successful hide fires event 4, which also repopulates the
    * footer.
    */
   public void hideItem(String name) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         if(!this.isItemHidden(name)) {
            this.container.remove(handle.asComponent());
            this.container.invalidate();
            this.container.validate();
            this.container.repaint();
            if(null == this.itemsByName) {
               this.itemsByName = new Hashtable();
            }

            this.itemsByName.put(name, handle);
            this.fireEvent(handle.getIdentifier(), 4);
         }

      }
   }

   /**
    * Looks only in itemsByName since findItem cannot see hidden items; the item is re-added with
    * no constraint, then removed from the table and event 5 fires.
    */
   public void showItem(String name) {
      ComponentHandle handle = null;
      if(this.itemsByName == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         handle = (ComponentHandle)this.itemsByName.get(name);
         if(handle == null) {
            throw new UiException(STRINGS[2]+name);
         } else {
            if(this.isItemHidden(name)) {
               this.container.add(handle.asComponent());
               this.container.invalidate();
               this.container.validate();
               this.container.repaint();
               this.itemsByName.remove(name);
               String s = handle.getIdentifier();
               this.fireEvent(s, 5);
            }

         }
      }
   }

   /**
    * A name that findItem cannot resolve counts as hidden, so unknown names also return true.
    */
   public boolean isItemHidden(String name) {
      ComponentHandle handle = this.findItem(name);
      JComponent body = handle == null?null:handle.asComponent();
      if(body == null) {
         return true;
      } else {
         for(int i = 0; i < this.container.getComponentCount(); ++i) {
            if(this.container.getComponent(i) == body) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Unknown names are ignored rather than reported.
    */
   public void requestItemFocus(String name) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         return;
      }

      handle.requestFocus();
   }

   /**
    * The action is found by the lazily loaded, cached class; event 6 fires before the floating
    * frame is built, and the follow-up runnable is queued with invokeLater so it runs after the
    * frame's pending events.
    */
   public void openItemWindow(String name) {
      ComponentHandle comp = this.findItem(name);
      if(comp == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         ActionRegistry model = comp.getActions();
         Action act = model.findByClass(actionClass == null?(actionClass = loadClass(STRINGS[10])):actionClass);
         this.fireEvent(name, 6);
         JFrame window = ComponentFactory.getInstance().createFloatingFrame(act, comp);
         window.setVisible(true);
         SwingUtilities.invokeLater(new FrameFrontRunner(this, window));
      }
   }

   /**
    * Fires event 1, collapses every child (handles directly, plain components through the cache),
    * then expands the target and makes it the layout root, so at most one cached or direct handle
    * stays expanded.
    */
   public void activateItem(String name) {
      ComponentHandle comp = this.findItem(name);
      if(comp == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         this.fireEvent(name, 1);

         for(int i = 0; i < this.container.getComponentCount(); ++i) {
            Component tmp = this.container.getComponent(i);
            if(tmp instanceof ComponentHandle) {
               ((ComponentHandle)tmp).setExpanded(false);
            } else if(null != this.componentMap) {
               ComponentHandle mapped = (ComponentHandle)this.componentMap.get(tmp);
               if(null != mapped) {
                  mapped.setExpanded(false);
               }
            }
         }

         comp.setExpanded(true);
         this.getLayoutManager().setRootComponent(comp.asComponent());
         this.container.doLayout();
         this.container.repaint();
      }
   }

   public boolean isItemEnabled(String name) {
      ComponentHandle handle = this.findItem(name);
      return handle == null?false:handle.getExpanded();
   }

   /**
    * Clears the layout root and relays out before collapsing the item; the name only has to
    * resolve, any item clears the root.
    */
   public void disableItem(String name) {
      ComponentHandle comp = this.findItem(name);
      if(comp == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         this.getLayoutManager().setRootComponent((JComponent)null);
         this.container.doLayout();
         this.container.repaint();
         comp.setExpanded(false);
      }
   }

   /**
    * Chooses disable or activate from the handle's current expanded flag.
    */
   public void toggleItem(String name) {
      ComponentHandle comp = this.findItem(name);
      if(comp == null) {
         throw new UiException(STRINGS[2]+name);
      } else {
         if(comp.getExpanded()) {
            this.disableItem(name);
         } else {
            this.activateItem(name);
         }
      }
   }

   /**
    * Repaints only when dragging is enabled; the point and direction are recorded regardless.
    */
   void showVerticalDrag(Point pos) {
      this.dragPoint = pos;
      this.verticalDrag = true;
      if(this.dragEnabled) {
         this.getWrapper().repaint();
      }

   }

   void showHorizontalDrag(Point pos) {
      this.dragPoint = pos;
      this.verticalDrag = false;
      if(this.dragEnabled) {
         this.getWrapper().repaint();
      }

   }

   public void setRepaintOnDrag(boolean repaint) {
      this.repaintOnDrag = repaint;
   }

   public boolean isRepaintOnDrag() {
      return this.repaintOnDrag;
   }

   /**
    * dragBounds is allocated once and reused, and the press point anchors the horizontal offset
    * used by updateDrag.
    */
   void beginDrag(MouseEvent ev, TabPanel panel) {
      this.dragSource = panel;
      if(this.dragBounds == null) {
         this.dragBounds = new Rectangle();
      }

      this.pressPoint = ev.getPoint();
   }

   private String getComponentName(Component c) {
      return c instanceof ComponentHandle?((ComponentHandle)c).getIdentifier():c.getName();
   }

   ComponentHandle findItemFor(Component c) {
      if(c instanceof ComponentHandle) {
         return (ComponentHandle)c;
      } else {
         return this.componentMap == null?null:(ComponentHandle)this.componentMap.get(c);
      }
   }

   /**
    * Requires a prior beginDrag, since dragSource is used to restore the cursor; a swap fires
    * event 2 for the source and then the target before the layout swaps them.
    */
   void finishDrag() {
      if(this.dropTarget != null) {
         // a handle that is active cannot be swapped
         boolean canDrop = !(this.dropTarget instanceof ComponentHandle) || !((ComponentHandle)this.dropTarget).getActive();
         if(canDrop) {
            this.fireEvent(this.getComponentName(this.dragSource), 2);
            this.fireEvent(this.getComponentName(this.dropTarget), 2);
            this.getLayoutManager().swapComponents(this.dragSource, this.dropTarget);
            this.container.doLayout();
         }
      }

      // Resets every drag field afterwards so the next beginDrag starts clean.
      if(this.savedCursor != null) {
         this.dragSource.setCursor(this.savedCursor);
      }

      this.dragSource = null;
      this.pressPoint = null;
      this.savedCursor = null;
      this.dropTarget = null;
      this.lastTarget = null;
      if(this.repaintOnDrag) {
         this.container.repaint();
      }

   }

   /**
    * Example: source at (100,40), press x 10, event at (25,5): bounds x is 100+(25-10)=115 and y
    * is 40+5=45, while the hit test uses (125,45) and takes the first other child containing it.
    */
   void updateDrag(ComponentHandle comp, MouseEvent e) {
      if(comp.getActive()) {
         return;
      }

      // The hand cursor is set only on the first update of a drag, keeping the original cursor for
      // finishDrag.
      if(this.savedCursor == null) {
         this.savedCursor = this.dragSource.getCursor();
         this.dragSource.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      this.dragBounds.x = this.dragSource.getX()+(e.getX()-this.pressPoint.x);
      this.dragBounds.y = this.dragSource.getY()+e.getY();
      this.dragBounds.width = this.dragSource.getWidth();
      this.dragBounds.height = this.dragSource.getHeight();
      this.dropTarget = null;

      for(int i = 0; i < this.container.getComponentCount(); ++i) {
         Component tmp = this.container.getComponent(i);
         Rectangle r = tmp.getBounds();
         if(tmp != this.dragSource && r.contains(this.dragSource.getX()+e.getX(), this.dragSource.getY()+e.getY())) {
            this.dropTarget = tmp;
            break;
         }
      }

      // With repaintOnDrag off, a repaint happens only when a new non-null target appears, so
      // moving over empty space or the same target does not repaint.
      if(this.repaintOnDrag) {
         this.container.repaint();
      } else if(this.dropTarget != null && this.dropTarget != this.lastTarget) {
         this.container.repaint();
         this.lastTarget = this.dropTarget;
      }

   }

   /**
    * Installs the default delegating layout when needed, so the cast below cannot fail.
    */
   DelegatingLayout getLayoutManager() {
      if(!(this.container.getLayout() instanceof DelegatingLayout)) {
         this.setLayout(new BorderLayout());
      }

      return (DelegatingLayout)this.container.getLayout();
   }

   public void setBackgroundColor(Color background) {
      this.container.setBackground(background);
   }

   public Color getBackgroundColor() {
      return this.container.getBackground();
   }

   public void setHighlightColor(Color highlight) {
      this.highlightColor = highlight;
   }

   public Color getHighlightColor() {
      return this.highlightColor;
   }

   public void setBorderColor(Color border) {
      this.borderColor = border;
   }

   public Color getBorderColor() {
      return this.borderColor;
   }

   public void setShadowColor(Color shadow) {
      this.shadowColor = shadow;
   }

   public Color getShadowColor() {
      return this.shadowColor;
   }

   /**
    * Example: preferred width 50 with dw -45 gives 5, below the 10 minimum, so false is returned
    * with nothing changed; a null preferred size also returns false, and an unknown name throws.
    */
   public boolean resizeItem(String name, int dw, int dh) {
      ComponentHandle handle = this.findItem(name);
      if(handle == null) {
         throw new UiException(STRINGS[11]+name);
      } else {
         Dimension old = handle.asComponent().getPreferredSize();
         if(old == null) {
            return false;
         } else if(old.width+dw >= MIN_SIZE) {
            if(old.height+dh >= MIN_SIZE) {
               handle.asComponent().setPreferredSize(new Dimension(old.width+dw, old.height+dh));
               this.getWrapper().doLayout();

               // Checks the wrapper's direct children after layout, and restores the old preferred
               // size if any of them falls under 10 in either dimension.
               for(int index = 0; index < this.getWrapper().getComponentCount(); ++index) {
                  Component neue = this.getWrapper().getComponent(index);
                  if(neue.getWidth() < MIN_SIZE || neue.getHeight() < MIN_SIZE) {
                     // undo the resize when any child would become too small
                     handle.asComponent().setPreferredSize(old);
                     this.getWrapper().doLayout();
                     return false;
                  }
               }

               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * The list is created on first use; adding the same listener twice makes it receive each event
    * twice.
    */
   public void addListener(LayoutChangeListener listener) {
      if(this.listeners == null) {
         this.listeners = new ArrayList();
      }

      this.listeners.add(listener);
   }

   /**
    * Removes one occurrence of the listener; removing before any add does nothing.
    */
   public void removeListener(LayoutChangeListener listener) {
      if(this.listeners == null) {
         return;
      }

      this.listeners.remove(listener);
   }

   /**
    * Codes 4 and 5 (hide and show) repopulate an existing footer even before initialization; then
    * every listener receives the same event object, in registration order.
    */
   void fireEvent(String name, int state) {
      if((state == 4 || state == 5) && this.footer != null) {
         this.footer.populate(this);
      }

      if(this.listeners != null) {
         if(this.listeners.size() > 0) {
            CommandEvent evt = new CommandEvent(this, state, name);

            for(int index = 0; index < this.listeners.size(); ++index) {
               ((LayoutChangeListener)this.listeners.get(index)).layoutChanged(evt);
            }
         }
      }

   }

   public void setDragEnabled(boolean enabled) {
      this.dragEnabled = enabled;
   }

   public boolean isDragEnabled() {
      return this.dragEnabled;
   }

   /**
    * A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need no
    * checked-exception handling.
    */
   static Class loadClass(String clazz) {
      // the class name is hidden (empty): no class to load
      if(clazz.length() == 0) {
         return null;
      }
      try {
         return Class.forName(clazz);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
