/*
 * Declares eight independent boolean options, each read through an is-method and written through a
 * matching set-method that returns nothing. The interface holds no state, so implementers decide
 * how each flag is stored and whether setting it has side effects.
 */
package com.bravavex.jpdf.pagerange;

/**
 * Getters and setters for a set of boolean option flags.
 */
public interface OptionsState {
	public boolean isAutoSave();

	/**
	 * A Swing component that implements this interface already satisfies isVisible and setVisible
	 * through java.awt.Component's own methods.
	 */
	public boolean isVisible();

	public boolean isEnabledOption();

	public boolean isLocked();

	public boolean isSelected();

	public boolean isReadOnly();

	public boolean isDefault();

	public boolean isActive();

	public void setAutoSave(final boolean flag);

	public void setVisible(final boolean flag);

	public void setEnabledOption(final boolean flag);

	public void setLocked(final boolean flag);

	public void setSelected(final boolean flag);

	public void setReadOnly(final boolean flag);

	public void setDefault(final boolean flag);

	public void setActive(final boolean flag);
}
