/*
 * Contract for an ordered, listenable list of Swing actions, where a slot holding NONE, which is
 * null, counts as empty.
 */
package com.bravavex.action.base;

import javax.swing.Action;

public interface ActionRegistry {
  static final Action NONE = null;

  int count();

  Action actionAt(int index);

  boolean isEmptyAt(int index);

  Action findByClass(Class clazz);

  void addAction(Action action);

  void insertAction(Action action, int index);

  void removeAction(Action action);

  void removeAllActions();

  void addListener(RegistryListener listener);

  void removeListener(RegistryListener listener);
}
