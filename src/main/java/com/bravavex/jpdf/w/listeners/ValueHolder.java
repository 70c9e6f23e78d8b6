/*
 * Mutable holder for a single object reference, null until set unless it is passed to the
 * constructor.
 */
package com.bravavex.jpdf.w.listeners;

public final class ValueHolder {

  private Object value;

  public ValueHolder() {
  }

  public ValueHolder(Object initialValue) {

    value = initialValue;
  }

  public Object getValue() {

    return value;
  }

  public void setValue(Object newValue) {

    value = newValue;
  }
  
  static public int guard;
} // end class ValueHolder
