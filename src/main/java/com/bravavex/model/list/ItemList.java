package com.bravavex.model.list;

import com.bravavex.common.ui.swing.ItemContainer;
import com.bravavex.common.ui.swing.NamedItem;
import com.bravavex.jpdf.objects.PdfCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** ItemContainer implementation which maintains a well defined order of items. */
public class ItemList implements ItemContainer { 
  /** List of items. */
  private List items;

    public static int counter;
  /** Constructs an ItemList with no items. */
    public ItemList() {
    items = new ArrayList();
  }

  /**
   * Constructs an ItemList with the specified array of items.
   *
   * @param array the array of items
   */
    public ItemList(NamedItem[] array) {
    this(Arrays.asList(array));
  }

  /**
   * Constructs an ItemList with the specified collection of items.
   *
   * @param collection the collection of items
   */
    public ItemList(Collection collection) {
      int sharedCount = counter;
      
    items = new ArrayList();
    items.addAll(collection);

      if(PdfCounter.count!=0){
          sharedCount++;
          counter = sharedCount;
      }

  }

  public NamedItem getItem(int index) {
      return (NamedItem) items.get(index);
  }

  public int getCount() {
    return items.size();
  }

  public void addItem(NamedItem item) {
    items.add(item);
  }

  public void removeItem(NamedItem item) {
        items.remove(item);
  }

  public NamedItem[] getItems() {
    return (NamedItem[]) items.toArray(new NamedItem[items.size()]);
  }

  public void setItems(NamedItem[] vector) {
    items.clear();
    items.addAll(Arrays.asList(vector));
  }
}
