package com.bravavex.jpdf.navtree.shapes;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A shape drawn over a page, kept by a {@link ShapeManager}.
 */
public abstract class Annotation implements Cloneable {

    private ShapeManager manager;

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected Rectangle bounds = new Rectangle();

    private boolean removable = true;

    /**
     * Paints the shape in page coordinates.
     */
    public abstract void paint(Graphics g);

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    /**
     * Moves or resizes the shape; listeners get the old and new bounds.
     */
    public void setBounds(Rectangle r) {
        Rectangle old = getBounds();
        bounds = new Rectangle(r);
        changeSupport.firePropertyChange(null, old, getBounds());
    }

    public ShapeManager getManager() {
        return manager;
    }

    public void setManager(ShapeManager manager) {
        this.manager = manager;
    }

    /**
     * @return true if removing the shape also removes it from the page's annotation list
     */
    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void addChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * @return a copy of the shape that belongs to no manager
     */
    public Annotation copy() throws CloneNotSupportedException {
        Annotation a = (Annotation) clone();
        a.manager = null;
        a.bounds = new Rectangle(bounds);
        a.changeSupport = new PropertyChangeSupport(a);
        return a;
    }
}
