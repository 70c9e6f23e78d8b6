package com.bravavex.common.ui.swing;

/** An item of a list: a value known by a name. */
public interface NamedItem {

  String getName();

  void setName(String name);

  Object getValue();

  void setValue(Object value);
}
