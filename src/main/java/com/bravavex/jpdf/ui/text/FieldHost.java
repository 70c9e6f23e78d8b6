package com.bravavex.jpdf.ui.text;

import java.awt.event.FocusEvent;

/**
 * A component told when its field gains or loses the focus.
 */
public interface FieldHost {

    void focusChanged(FocusEvent event);
}
