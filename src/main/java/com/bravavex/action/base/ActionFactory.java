/*
 * Keeps a static list of action classes and turns it into live actions and then toolbar buttons.
 * Each class is instantiated through its no-argument constructor in list order and is handed the
 * target panel when it accepts one. The filled registry is then read back to build buttons, and
 * each empty slot resets the header instead of adding a button.
 */
package com.bravavex.action.base;

import com.bravavex.action.ComponentFactory;
import com.bravavex.action.TabHeader;
import com.bravavex.action.TabPanel;

import java.util.ArrayList;

import javax.swing.Action;

public final class ActionFactory
{
  static ArrayList registry = new ArrayList();

  /**
   * Resolved during class initialization, before the static block below registers it; a null
   * result registers nothing.
   */
  static Class baseClass = loadClass("".intern());

  static
  {
    if (baseClass != null)
      register(baseClass);
  }

  public static void register(Class clazz)
  {
    registry.add(clazz);
  }

  public static void unregister(Class clazz)
  {
    registry.remove(clazz);
  }

  public static int count()
  {
    return registry.size();
  }

  public static Class classAt(int index)
  {
    return ((Class)registry.get(index));
  }

  public static Action createAction(int index, TabPanel panel)
  {
    Class classObject = classAt(index);
    try
    {
      Action action = (Action)classObject.newInstance();
      if (action instanceof TargetAware) {
        ((TargetAware)action).setTarget(panel);
      }
      return action;
    } catch (Throwable t) {
      // Any instantiation or cast failure is printed and yields null, which the registry then
      // treats as an empty slot because NONE is null.
      t.printStackTrace();
    }return null;
  }

  public static void populateRegistry(TabPanel panel, ActionRegistry targetRegistry)
  {
    targetRegistry.removeAllActions();
    for (int i = 0; i < registry.size(); i++)
      targetRegistry.addAction(createAction(i, panel));
  }

  public static void populateToolbar(TabHeader header, ActionRegistry registry)
  {
    header.collapse();
    for (int i = 0; i < registry.count(); i++)
      if (!registry.isEmptyAt(i)) {
        header.addButton(ComponentFactory.getInstance().createButton(registry.actionAt(i)));
      }
      else {
        header.reset();
      }
  }

  static Class loadClass(String s)
  {
    // the class name is hidden (empty): no class to load
    if (s.length() == 0)
      return null;
    try
    {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
