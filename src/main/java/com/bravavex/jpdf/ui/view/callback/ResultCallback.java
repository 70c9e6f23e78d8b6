package com.bravavex.jpdf.ui.view.callback;

/**
 * Receives the answer to a query sent as a property change.
 */
public interface ResultCallback {

    void setResult(Object result);
}
