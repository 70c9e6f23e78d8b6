/*
 * Gives indexed access to NamedItem entries, with adding, removing and replacing all entries from
 * an array.
 */
package com.bravavex.common.ui.swing;

/** A list of named items. */
public interface ItemContainer {

  NamedItem getItem(int index);

  int getCount();

  void addItem(NamedItem item);

  void removeItem(NamedItem item);

  NamedItem[] getItems();

  void setItems(NamedItem[] items);
}
