/*
 * Forwards each action event from the browse button to the panel's browse(), so any subclass
 * override of it runs.
 */
package com.bravavex.jpdf.ui.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
    private final FileChooserPanel panel;
    
    BrowseListener(FileChooserPanel p) {
        panel = p;
    }
    
    public void actionPerformed(ActionEvent e) {
        panel.browse();
    }
}
