/*
 * A BasePanel laid out by GapLayout, whose helpers add each component with a WeightedConstraint.
 * addComponent keeps the preferred width, and addWeighted always fills with the given weight.
 */
package com.bravavex.jpdf.ui.layout;

import com.bravavex.jpdf.ui.base.BasePanel;
import com.bravavex.jpdf.ui.layoutmanager.GapLayout;

import java.awt.Component;

public class WeightedPanel extends BasePanel implements LayoutHint {
    public WeightedPanel() {
        setLayout(new GapLayout(2, 2));
    }
    
    public void addComponent(Component c) {
        add(c, new WeightedConstraint());
    }
    
    public void addWeighted(Component c, int width) {
        add(c, new WeightedConstraint(width));
    }
    
    public void addFilled(Component c, boolean fill) {
        add(c, new WeightedConstraint(fill));
    }
    
    public void addFilledWeighted(Component c, boolean fill, float weight) {
        add(c, new WeightedConstraint(fill, weight));
    }
}
