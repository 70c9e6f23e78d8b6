/*
 * Forwards each combo box action of the owning page selection panel to its selectItem method,
 * passing the currently selected item.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener2 implements ActionListener {

    private final PageSelectionPanel owner;

    ComboSelectionListener2(PageSelectionPanel owner) {
        this.owner = owner;
        return;
    }

    public void actionPerformed(final ActionEvent e) {
        // The cast requires String items; when nothing is selected, selectItem receives null.
        String text = (String) this.owner.comboBox.getSelectedItem();
        this.owner.selectItem(text);
    }

}
