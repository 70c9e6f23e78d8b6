package com.bravavex.jpdf.ui.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusForwarder implements FocusListener {
    FieldHost owner;
    private final FieldHost host;

    public FocusForwarder(FieldHost h, FieldHost o) {
        host = h;
        owner = o;
    }

    // Both focus changes are handled by the same owner method.
    public void focusLost(FocusEvent event) {
        owner.focusChanged(event);
    }

    public void focusGained(FocusEvent event) {
        owner.focusChanged(event);
    }
}
