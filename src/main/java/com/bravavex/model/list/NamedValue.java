package com.bravavex.model.list;

import com.bravavex.common.ui.swing.NamedItem;

/** Basic implementation of the NamedItem interface. */
public class NamedValue implements NamedItem {
  private String name;
  private Object value;

  /** Constructs a NamedValue. */
  public NamedValue() {
  }

  /**
   * Constructs a NamedValue with the specified name and value.
   *
   * @param name the name of the item
   * @param value the object value of the item
   */
  public NamedValue(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String toString() {
    return getName();
  }
}
