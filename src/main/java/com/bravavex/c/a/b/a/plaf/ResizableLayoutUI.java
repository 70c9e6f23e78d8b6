/*
 * Swing UI delegate for ResizableContainer. installUI casts the component, runs initState,
 * attaches a property listener and gives the container a ResizableLayout whose axis follows its
 * direction. uninstallUI reverses this, clearing state and detaching the listener before the
 * superclass cleanup. getPreferredSize fixes one dimension by direction and takes the other from
 * the layout.
 */
package com.bravavex.c.a.b.a.plaf;

import com.bravavex.gui.swing.panels.laf.plaf.ToolbarBaseUI;
import com.bravavex.gui.swing.panels.ResizableContainer;
import com.bravavex.gui.swing.panels.ResizableLayout;
import com.bravavex.gui.swing.panels.laf.BaseComponentUI;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate that lays out a <code>ResizableContainer</code>
 * according to its direction.
 */
public class ResizableLayoutUI extends BaseComponentUI{

    /**
     * Assigned in installUI and null before then, so installListener, configureLayout and
     * removeListener all depend on installUI having run.
     */
    protected ResizableContainer component;
    protected PropertyChangeListener listener;

    public static ComponentUI createUI(JComponent c){
        return new ResizableLayoutUI();
    }

    public void installUI(JComponent c){
        super.installUI(c);

        // Any component that is not a ResizableContainer fails here with a ClassCastException.
        component = (ResizableContainer) c;
        initState();

        installListener();
        configureLayout();
    }

    public void uninstallUI(JComponent c){
        clearState();
        removeListener();
        super.uninstallUI(c);
    }

    /**
     * Empty hook that runs before the listener is installed; subclasses can set up state here.
     */
    protected void initState(){
    }

    protected void clearState(){
    }

    protected void installListener(){
        listener = createListener();
        component.addPropertyChangeListener(listener);
    }

    protected void removeListener(){
        component.removePropertyChangeListener(listener);
    }

    /**
     * Override to supply a different listener; installListener registers whatever this returns,
     * and removeListener later detaches that same object.
     */
    protected PropertyChangeListener createListener(){
        return new LayoutRefreshListener(this, null);
    }

    // Direction 0 gets a layout on axis 0, any other direction one on axis 1.
    protected void configureLayout(){
        int i = ToolbarBaseUI.mode;
        ResizableContainer c = component;
        // With mode 0 and direction 0 the method returns after setting the axis-0 layout; every
        // other combination falls through to the axis-1 layout at the end.
        if(i == 0)
            if(c.getDirection() == 0){
                ResizableContainer c1 = component;
                ResizableLayout l = new ResizableLayout(0, 2);
                c1.setLayout(l);
                if(i == 0)
                    return;
            }
        c = component;
        c.setLayout(new ResizableLayout(1, 2));
    }

    /**
     * Example: in direction 0, a layout preferring 300x20 yields 300x53; in any other direction, a
     * layout preferring 40x200 yields 74x200.
     */
    public Dimension getPreferredSize(JComponent c){
        ResizableContainer cont = (ResizableContainer) c;
        Dimension d = cont.getLayout().preferredLayoutSize(c);

        if(cont.getDirection() == 0){
            return new Dimension(d.width, 53);
        }
        return new Dimension(74, d.height);
    }
}
