/*
 * Swing action that forwards selection to settings.target and reports itself enabled exactly when
 * that target is enabled.
 */
package com.bravavex.c.a.b.a.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAction extends AbstractAction{

    private final Settings settings;
    /**
     * Name handed to AbstractAction, assigned once in the static block before any constructor
     * runs.
     */
    private static final String actionName;

    public SelectAction(Settings settings){
        super(actionName);
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent event){
        settings.target.select();
    }

    /**
     * Computed on every call rather than stored, so the action follows the target, but no
     * enabled-change event fires when the target changes.
     */
    public boolean isEnabled(){
        return settings.target.isEnabled();
    }

    static{
        String s = "".intern();
        actionName = s;
    }
}
