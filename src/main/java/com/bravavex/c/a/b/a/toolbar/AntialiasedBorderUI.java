/*
 * UI delegate that plugs AntialiasedBorder into ToolbarBaseUI and makes the toggle non-opaque, so
 * the parent background shows around the border.
 */
package com.bravavex.c.a.b.a.toolbar;

import com.bravavex.gui.swing.panels.laf.plaf.ToolbarBaseUI;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class AntialiasedBorderUI extends ToolbarBaseUI{

    public static ComponentUI createUI(JComponent comp){
        return new AntialiasedBorderUI();
    }

    /**
     * Runs after the superclass configuration, so setOpaque(false) overrides any opacity that
     * configuration set.
     */
    protected void configureButton(){
        super.configureButton();
        toggle.setOpaque(false);
    }

    protected Border createBorder(){
        return new AntialiasedBorder(this);
    }
}
