/*
 * Action listener that copies a show-on-startup checkbox state into an OptionChoice and then hides
 * the owning dialog.
 */
package com.bravavex.c.a.b.a.plaf;

import com.bravavex.gui.swing.panels.laf.plaf.ToolbarBaseUI;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

class CheckboxDialogListener
        implements ActionListener{

    private final com.bravavex.gui.swing.panels.OptionChoice choice;
    private final JCheckBox showOnStartupBox;
    private final JDialog dialog;
    private final Settings settings;

    CheckboxDialogListener(Settings settings, com.bravavex.gui.swing.panels.OptionChoice choice, JCheckBox showOnStartupBox, JDialog dialog){
        super();
        this.settings = settings;
        this.choice = choice;
        this.showOnStartupBox = showOnStartupBox;
        this.dialog = dialog;
    }

    /**
     * While ToolbarBaseUI.mode is 0 and choice is non-null, the checkbox selection is stored
     * through setShowOnStartup. The dialog is hidden in every case, after any store, so a null
     * choice only skips saving. The event argument is never read.
     */
    public void actionPerformed(ActionEvent e){
        CheckboxDialogListener tmp = this;
        if(ToolbarBaseUI.mode == 0){
            if(choice != null)
                choice.setShowOnStartup(showOnStartupBox.isSelected());
            tmp = this;
        }
        tmp.dialog.setVisible(false);
    }
}
