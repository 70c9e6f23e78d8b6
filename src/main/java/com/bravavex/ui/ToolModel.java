/*
 * Steps through a list of items one at a time, tracking an active index and a done flag, and keeps
 * seven Swing actions enabled to match. setItems starts a run by resetting every item and
 * activating the first; next validates the active item and then activates the following one or
 * sets done; back and restart move the other way. Activating an item moves a property listener
 * onto it so that its changes re-run updateActions, hands it the shared context and fires
 * ACTIVE_ITEM.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * ToolModel walks the items of one action in turn. It holds the items, the
 * active item, the context the items share and the seven actions of the
 * tool bar.
 * 
 */

public class ToolModel {

    /** Property fired when the active item changes. */
    public static final String ACTIVE_ITEM = "activeItem";

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private ToolSettings settings = new ToolSettings();

    private List items = new ArrayList();

    /**
     * -1 means no active item; otherwise an index into items.
     */
    private int index = -1;

    /**
     * Set once the last item validates; it blocks next and back until setItems or restart clears
     * it.
     */
    private boolean done;

    private ActionContext context;

    private Component parent;

    /**
     * Attached only to the active item, so a change on that item re-evaluates which actions are
     * enabled.
     */
    private PropertyChangeListener itemListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent ev) {
            updateActions();
        }
    };

    private Action newAction = new AbstractAction("Restart") {
        public void actionPerformed(ActionEvent e) {
            restart();
        }
    };

    private Action openAction = new AbstractAction("< Back") {
        public void actionPerformed(ActionEvent e) {
            back();
        }
    };

    /**
     * A failed validation is shown as a message over parent instead of leaving the event handler.
     */
    private Action saveAction = new AbstractAction("Next >") {
        public void actionPerformed(ActionEvent e) {
            try {
                next();
            } catch (ItemException ex) {
                JOptionPane.showMessageDialog(parent, ex.getMessage());
            }
        }
    };

    /**
     * Clearing the items leaves no active item, which disables the six state-driven actions.
     */
    private Action closeAction = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            setItems(null, null);
        }
    };

    private Action deleteAction = new AbstractAction("Finish") {
        public void actionPerformed(ActionEvent e) {
            setItems(null, null);
        }
    };

    /**
     * Enabled by updateActions only while an active item exists and the run is not done.
     */
    private Action editAction = new AbstractAction("Reset") {
        public void actionPerformed(ActionEvent e) {
            Item item = getActiveItem();
            item.reset();
            item.refresh();
        }
    };

    private Action helpAction = new AbstractAction("Help") {
        public void actionPerformed(ActionEvent e) {
        }
    };

    public ToolModel() {
        // Help has no behaviour, and updateActions never re-enables it.
        helpAction.setEnabled(false);
        updateActions();
    }

    public ToolSettings getSettings() {
        return settings;
    }

    /** The component error messages are shown over. */
    public void setParent(Component parent) {
        this.parent = parent;
    }

    /**
     * Starts an action: its items are walked in turn, each one is handed the
     * context.
     */
    public void setItems(List items, ActionContext context) {
        // The old item loses its listener before the list is replaced, since activate could no
        // longer reach it.
        Item old = getActiveItem();
        if (old != null) {
            old.removePropertyChangeListener(itemListener);
        }
        // Copies the list so later changes to the caller's list cannot shift indices; null means
        // an empty run.
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.context = context;
        this.done = false;
        this.index = -1;
        for (int i = 0; i < this.items.size(); i++) {
            ((Item) this.items.get(i)).reset();
        }
        // An empty run still fires ACTIVE_ITEM, from the old item to null, after disabling the
        // actions.
        if (this.items.isEmpty()) {
            fireActiveItem(old);
        } else {
            activate(0);
        }
    }

    public List getItems() {
        return items;
    }

    public ActionContext getContext() {
        return context;
    }

    public Item getActiveItem() {
        return index < 0 ? null : (Item) items.get(index);
    }

    public int getActiveIndex() {
        return index;
    }

    /** Whether the last item has been validated. */
    public boolean isDone() {
        return done;
    }

    /**
     * Validates the active item and moves to the next one. Refused while the
     * active item is not valid (not enabled) or busy.
     */
    public void next() throws ItemException {
        Item item = getActiveItem();
        // Does nothing with no active item, after finishing, or while the item is disabled or
        // selected.
        if (item == null || done || !item.isEnabled() || item.isSelected()) {
            return;
        }
        // If validation throws ItemException, index and done stay unchanged.
        item.validate();
        // With three items, validating index 2 sets done and keeps index 2 instead of activating
        // past the end.
        if (index == items.size() - 1) {
            done = true;
            updateActions();
        } else {
            activate(index + 1);
        }
    }

    /** Moves back to the previous item. */
    public void back() {
        // Back works only from index 1 upwards and not once done; it neither resets nor validates
        // items.
        if (index > 0 && !done) {
            activate(index - 1);
        }
    }

    /** Goes back to the first item, all items reset. */
    public void restart() {
        // setItems copies the list again, resets every item and reactivates index 0 with the same
        // context.
        setItems(items, context);
    }

    /**
     * Callers pass an index within the list. The listener moves before the index changes, the item
     * gets the context before refreshing, and listeners hear of the change last, after the actions
     * are updated.
     */
    private void activate(int newIndex) {
        Item old = getActiveItem();
        if (old != null) {
            old.removePropertyChangeListener(itemListener);
        }
        index = newIndex;
        Item item = getActiveItem();
        item.addPropertyChangeListener(itemListener);
        item.perform(context);
        item.refresh();
        fireActiveItem(old);
    }

    private void fireActiveItem(Item old) {
        updateActions();
        changeSupport.firePropertyChange(ACTIVE_ITEM, old, getActiveItem());
    }

    private void updateActions() {
        Item item = getActiveItem();
        // Every action needs an active item that is not selected.
        boolean idle = item != null && !item.isSelected();
        // Restart is offered once past the first item or after finishing; at index 0 before done
        // it stays off.
        newAction.setEnabled(idle && (index > 0 || done));
        openAction.setEnabled(idle && index > 0 && !done);
        // Next also needs the active item enabled; once done, Finish replaces Cancel and Next.
        saveAction.setEnabled(idle && !done && item.isEnabled());
        closeAction.setEnabled(idle && !done);
        deleteAction.setEnabled(idle && done);
        editAction.setEnabled(idle && !done);
    }

    public Action getNewAction() {
        return newAction;
    }

    public Action getOpenAction() {
        return openAction;
    }

    public Action getSaveAction() {
        return saveAction;
    }

    public Action getCloseAction() {
        return closeAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getEditAction() {
        return editAction;
    }

    public Action getHelpAction() {
        return helpAction;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(propertyName, l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }
}
