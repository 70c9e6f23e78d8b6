package com.bravavex.jpdf.navtree.shapes;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A page panel that shows annotation shapes over the page and hands mouse events to the
 * current tool. Commands of the page menus are passed on as property changes named by the command.
 */
public class PageRenderer extends JComponent {

    public static boolean flag;

    /**
     * Page pixels per unit of the page
     */
    protected float zoom = 1.0f;

    private final ShapeManager shapeManager = new ShapeManager(this);

    private List annotations = new ArrayList();

    private PointTool tool;

    private Class rendererClass;

    private Object pendingArgument;

    private String pendingCommand;

    private Runnable callback;

    public PageRenderer() {
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (tool != null) {
                    tool.handlePress(unscaled(e));
                    tool.handleClick(unscaled(e), MouseEvent.MOUSE_PRESSED, e.getClickCount());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (tool != null && tool.handleClick(unscaled(e), MouseEvent.MOUSE_RELEASED, e.getClickCount()))
                    tool = null;
            }

            public void mouseDragged(MouseEvent e) {
                if (tool != null)
                    tool.handleDrag(unscaled(e));
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private java.awt.Point unscaled(MouseEvent e) {
        float scale = getScale();
        return new java.awt.Point((int) (e.getX() / scale), (int) (e.getY() / scale));
    }

    public ShapeManager getShapeManager() {
        return shapeManager;
    }

    /**
     * @return the shapes shown on the page
     */
    public List getAnnotations() {
        return annotations;
    }

    /**
     * Replaces the shapes shown on the page.
     */
    public void setAnnotations(List list) {
        List old = annotations;
        annotations = list;
        for (int i = 0; i < old.size(); i++)
            if (!list.contains(old.get(i)))
                shapeManager.removeShape((Annotation) old.get(i));
        for (int i = 0; i < list.size(); i++)
            shapeManager.addShape((Annotation) list.get(i));
        repaint();
    }

    /**
     * Sets the tool that gets the next mouse events.
     */
    public void setTool(PointTool tool) {
        this.tool = tool;
    }

    public PointTool getTool() {
        return tool;
    }

    /**
     * @return page pixels per unit of the shapes
     */
    public float getScale() {
        return getZoom();
    }

    public float getZoom() {
        return zoom;
    }

    public void setRendererClass(Class rendererClass) {
        Class old = this.rendererClass;
        this.rendererClass = rendererClass;
        firePropertyChange("rendererClass", old, rendererClass);
        repaint();
    }

    public Class getRendererClass() {
        return rendererClass;
    }

    /**
     * Passes a command with its argument to the listeners of the panel.
     */
    public void runCommand(String command, Object argument) {
        pendingCommand = command;
        pendingArgument = argument;
        firePropertyChange(command, null, argument);
    }

    /**
     * Runs the last command again.
     */
    public void doCommand() {
        if (pendingCommand != null)
            firePropertyChange(pendingCommand, null, pendingArgument);
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void runCallback() {
        if (callback != null)
            callback.run();
    }

    /**
     * Removes all shapes.
     */
    public void clearAll() {
        setAnnotations(new ArrayList());
    }

    /**
     * Drops the current tool and the last command.
     */
    public void reset() {
        tool = null;
        pendingCommand = null;
        pendingArgument = null;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        float scale = getScale();
        g2.scale(scale, scale);
        shapeManager.paintShapes(g2);
        g2.dispose();
    }
}
