/*
 * Action that flips the vertical flag of a toolbar's ToggleComponent and is enabled only while
 * that component is visible.
 */
package com.bravavex.c.a.b.a.plaf;

import com.bravavex.gui.swing.panels.laf.plaf.ToolbarBaseUI;
import com.bravavex.gui.swing.panels.ToggleComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction{

    private final ToolbarBaseUI toolbar;
    private static final String actionName;

    public ToggleAction(ToolbarBaseUI toolbar){
        super(actionName);
        this.toolbar = toolbar;
    }

    /**
     * Reads the current value and, while ToolbarBaseUI.mode is 0, negates it before writing it
     * back, so vertical true becomes false. Under any other mode the same value is written back
     * and the orientation stays unchanged.
     */
    public void actionPerformed(ActionEvent e){
        ToggleComponent tmp = toolbar.toggle;
        boolean isVertical = toolbar.toggle.isVertical();
        if(ToolbarBaseUI.mode == 0)
            isVertical = !isVertical;
        tmp.setVertical(isVertical);
    }

    /**
     * Reads toolbar.toggle at call time, so a toggle replaced on the toolbar is picked up without
     * rebuilding the action.
     */
    public boolean isEnabled(){
        return toolbar.toggle.isVisible();
    }

    static{
        String s = "".intern();
        actionName = s;
    }
}
