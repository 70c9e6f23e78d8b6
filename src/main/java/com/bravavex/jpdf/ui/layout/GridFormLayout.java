package com.bravavex.jpdf.ui.layout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Component;
import java.awt.Insets;

/**
 * Lays out a form: the components, in the order they are added, go by pairs
 * into rows of a label column and a field column. The constraint given with
 * a component is not used.
 */
public class GridFormLayout extends GridBagLayout {

    private int count;

    public void addLayoutComponent(Component comp, Object constraints) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = count % 2;
        c.gridy = count / 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = c.gridx == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.weightx = c.gridx;
        c.insets = new Insets(2, 2, 2, 2);
        count++;
        super.addLayoutComponent(comp, c);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }
}
