/*
 * Abstract base for tool items that holds a name, description, icon, component and enabled and
 * selected state, and announces each change to PropertyChangeListeners through one
 * PropertyChangeSupport. Each setter fires under its own entry of keys, which the static block
 * transforms once at class load, so listeners registered by name must use the same transformed
 * strings. The public static flags value is shared by every item and by ToolBar; at zero the
 * setters return early when the value is unchanged. Subclasses supply perform, validate, refresh
 * and getPreferredSize.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

/**
 * Abstract base class for a ToolItem.
 * 
 */

public abstract class ToolItem implements Item {

    /**
     * Created with this item as source, so every event reports the item that changed.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private String name;
    private String description;
    private Icon icon;
    private Component component;
    /** The first component shown, restored when a step fails. */
    protected Component initialComponent;
    /**
     * Neither constructor sets it, so every item starts disabled.
     */
    private boolean enabled;
    private boolean selected = false;
    /**
     * Shared by all ToolItem instances and read by ToolBar; zero selects the unchanged-value
     * checks in the setters below.
     */
    public static int flags = 0;

    /** This is a generic item with no component or icon. */
    public ToolItem(String name, String description) {
        this(name, description, null);
    }

    /** This is a generic item with no component but has an icon. */
    public ToolItem(String name, String description, Icon icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (flags == 0) {
            // Null-safe comparison: two nulls, or equal strings, count as unchanged and fire
            // nothing.
            if (this.name == null ? name == null : this.name.equals(name)) {
                return;
            }
        }
        String oldName = this.name;
        this.name = name;
        // Fires under keys[1]; PropertyChangeSupport itself also drops events whose old and new
        // values are equal and non-null.
        changeSupport.firePropertyChange(keys[1], oldName, name);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (flags == 0) {
            if (this.description == null ? description == null : this.description.equals(description)) {
                return;
            }
        }
        String oldDescription = this.description;
        this.description = description;
        changeSupport.firePropertyChange(keys[2], oldDescription, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        if (flags == 0) {
            if (this.icon == null ? icon == null : this.icon.equals(icon)) {
                return;
            }
        }
        Icon oldIcon = this.icon;
        this.icon = icon;
        changeSupport.firePropertyChange(keys[3], oldIcon, icon);
    }

    /** May be overridden to return a dynamic component. */
    public Component getComponent() {
        return component;
    }

    protected void setComponent(Component component) {
        if (flags == 0) {
            // With flags at zero, setting null while the component is already null returns here,
            // so initialComponent ends up as the first non-null component set unless a subclass
            // assigned it earlier.
            if (component == null ? this.component == null : component.equals(this.component)) {
                return;
            }
        }
        // At zero flags the old value is the previous component; otherwise the new component is
        // passed as both old and new.
        Component oldComponent = flags == 0 ? this.component : component;
        this.component = component;
        // Recorded once; later calls keep the first value.
        if (initialComponent == null) {
            initialComponent = component;
        }
        changeSupport.firePropertyChange(keys[0], oldComponent, this.component);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (flags == 0) {
            if (this.enabled == enabled) {
                return;
            }
            // The field is written only inside the flags-zero branch, after the early return has
            // shown the value differs.
            this.enabled = enabled;
        }
        // At zero flags the early return guarantees the previous value was the inverse of the new
        // one, so enabling sends old false, new true.
        changeSupport.firePropertyChange(keys[4], flags == 0 ? !enabled : enabled, enabled);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (flags == 0) {
            if (this.selected == selected) {
                return;
            }
        }
        boolean oldSelected = this.selected;
        this.selected = selected;
        changeSupport.firePropertyChange(keys[5], oldSelected, selected);
    }

    public abstract void perform(ActionContext ctx);

    /**
     * Signals failure with ItemException; its String constructors mark it recoverable by default,
     * while the no-argument one marks it not recoverable.
     */
    public abstract void validate() throws ItemException;

    /**
     * May be overridden. Default is no-op.
     */
    public void reset() {
    }

    public abstract void refresh();

    public abstract Dimension getPreferredSize();

    /**
     * Listeners added without a name receive events for every property of this item.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * A named listener receives only events whose name equals that string, which must match the
     * transformed entry of keys for the property.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(propertyName, l);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(propertyName, l);
    }

    /**
     * Property names by setter: 0 component, 1 name, 2 description, 3 icon, 4 enabled, 5 selected.
     * These are separate from ToolBar's own keys.
     */
    private static final String[] keys = {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
    };

    // Decodes the property name keys.
    static {
        char[] chars = keys[0].toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            // Each character is XORed with one of five masks picked by its index modulo 5, then
            // the string is interned and stored back; the same masks are applied to all six
            // entries in turn.
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[0] = new String(chars).intern();
        chars = keys[1].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[1] = new String(chars).intern();
        chars = keys[2].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[2] = new String(chars).intern();
        chars = keys[3].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[3] = new String(chars).intern();
        chars = keys[4].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[4] = new String(chars).intern();
        chars = keys[5].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> 33;
                case 1 -> 'l';
                case 2 -> 9;
                case 3 -> 15;
                default -> 78;
            };
            chars[i] = c;
        }
        keys[5] = new String(chars).intern();
    }

}
