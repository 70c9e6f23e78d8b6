package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.action.FieldLoader;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

/**
 * Hands out the factory that builds the wrappers of a given wrapper class.
 */
public class LoaderRegistry {

	/**
	 * @return the factory of the wrapper class, or null if there is none
	 */
	public FieldFactory getFactory(Class wrapperClass) {
		if (com.bravavex.jpdf.tree.TreeNode2.class.isAssignableFrom(wrapperClass))
			return com.bravavex.jpdf.dictionary.ObjectFactory.getInstance();
		return ObjectWrapper.class.isAssignableFrom(wrapperClass) ? FieldLoader.getInstance() : null;
	}
}
