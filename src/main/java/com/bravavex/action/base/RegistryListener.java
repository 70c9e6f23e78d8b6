/*
 * Callback that receives the registry whose actions just changed.
 */
package com.bravavex.action.base;

public abstract interface RegistryListener
{
  public abstract void registryChanged(ActionRegistry registry);
}
