/*
 * Empty marker interface; implementing it adds no methods to an action.
 */
package com.bravavex.action.impl;

public abstract interface ActionMarker
{
}
