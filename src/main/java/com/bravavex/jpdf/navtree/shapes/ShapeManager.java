package com.bravavex.jpdf.navtree.shapes;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Shape-manager which represents the kind of delegate between the visual representation of a shape and the panel (i.e. the document). 
 * It contains basic stuff like +add+, +remove+, +paint+ and very few shape specific behaviour. 
 */
public final class ShapeManager {
    
    private PageRenderer panel;
    
    private ArrayList shapes = new ArrayList();
    
    private PropertyChangeListener shapeListener = new ShapeBoundsListener(this);
    private PropertyChangeSupport changeSupport;
    
    public ShapeManager(PageRenderer panel) {
        this.panel = panel;
    }
    
    public void addShape(Annotation annotation) {
        if (!PageRenderer.flag) {
            if (shapes.contains(annotation)) {
                return;
            }
            shapes.add(annotation);
        }
        annotation.setManager(this);
        annotation.addChangeListener(shapeListener); 
        repaintArea(annotation.getBounds());
    }
    
    /**
     * Adds the specified change listener to the change support.
     * @param listener The listener to add.
     */
    public void addChangeListener(PropertyChangeListener listener) {
        PropertyChangeSupport ps = this.changeSupport;
        if (!PageRenderer.flag) {
            if (ps == null) {
                ps = changeSupport = new PropertyChangeSupport(this);
            }
        }
        ps.addPropertyChangeListener(listener);
    }
    
    final void onShapeBoundsChanged(Annotation sender, Rectangle oldBounds, Rectangle newBounds) {
		boolean b = PageRenderer.flag;
        Rectangle r = oldBounds;
        if (!b) {
            if (r == null) {
                if (newBounds == null) {
                    return;
                }
                repaintArea(newBounds);
                if (!b) {
                    return;
                }
            }
            r = newBounds;
        }
        if (r != null) {
            repaintArea(oldBounds.union(newBounds));
        }
    }
    
    /**
     * Returns the panel this shape manager manages the shapes for.
     */
    public PageRenderer getPanel() {
        return panel;
    }
    
    /**
     * Returns all managed shapes. 
     * @return A collection of <code>Annotation</code> objects.
     */
    public List getShapes() {
        return shapes;
    }
    
    /**
     * Tells all shapes within the current visible area to repaint themselves. 
     */
    public void paintShapes(final Graphics g) {
		boolean b = PageRenderer.flag;
        Annotation a;
        Rectangle sb;
        Rectangle r = g.getClipBounds();
        int c = shapes.size();
        for (int index = 0; (b && index == 0) || (index < c); index++) {
            a = (Annotation) shapes.get(index);
            sb = a.getBounds();
            if (!b) {
                if (r == null) {
                    a.paint(g);
                    if (!b) {
                        continue;
                    }
                }
            }
            if (r.intersects(sb)) {
                a.paint(g);
            }
        }
    }
    
    /**
     * Removes the specified change listener from the change support.
     * @param listener The listener to remove.
     */
    public void removeChangeListener(PropertyChangeListener listener) {
        PropertyChangeSupport ps = this.changeSupport;
        if (!PageRenderer.flag) {
            if (ps == null) {
                return;
            }
        }
        ps.removePropertyChangeListener(listener);
    }
    
    /**
     * Removes a shape from the shape list, removes the corresponding shape listener from the shape
     * and sets its shape-manager to <code>null</code>. A removable shape is also dropped from the panel's annotations.
     * @param annotation the shape to be removed.
     */
    public void removeShape(Annotation annotation) {
		boolean b = PageRenderer.flag;
        shapes.remove(annotation);
        annotation.removeChangeListener(shapeListener);
        annotation.setManager(null);
        if (!b) {
            repaintArea(annotation.getBounds());
            if (!annotation.isRemovable()) {
                return;
            }
        }
        PageRenderer r = getPanel();
        if (!b) {
            if (r == null) {
                return;
            }
        }
        List ol = r.getAnnotations();
        if (ol != null) {
            ArrayList al = new ArrayList();
            al.addAll(ol);
            al.remove(annotation);
            r.setAnnotations(al);
        }
    }

    public void repaintArea(Rectangle r) {
        PageRenderer p = getPanel();
        if (!PageRenderer.flag) {
            if (p == null) {
                return;
            }
        }
        float scale = p.getScale();
        p.repaint(
            (int) (r.getX() * scale) - 2,
            (int) (r.getY() * scale) - 2,
            (int) (r.getWidth() * scale) + 4,
            (int) (r.getHeight() * scale) + 4); 
    }
    
    final void repaintShape(final Annotation shape) {
        repaintArea(shape.getBounds());
    }
    
    /**
     * Sets the panel handled by this shape-manager.
     * @param panel The associated panel.
     */
    public void setPanel(PageRenderer panel) {
        this.panel = panel;
    }
    
    public void moveToBack(Annotation shape) {
        shapes.remove(shape);
        shapes.add(0, shape);
        repaintArea(shape.getBounds());
    }
    
    public void moveToFront(Annotation shape) {
        shapes.remove(shape);
        shapes.add(shape);
        repaintArea(shape.getBounds());
    }
    
}
