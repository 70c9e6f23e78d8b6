package com.bravavex.common.ui.swing.widgets;

import javax.swing.UIManager;

/**
 * A set of user interface defaults, given as key/value lists, that a
 * component style puts into the UIManager.
 */
public class BaseStyledComponent {

    /** Puts the defaults of this style into the UIManager. */
    public void populate() {
    }

    /** Puts the defaults of this style into the UIManager again. */
    public void refresh() {
    }

    /**
     * Adds defaults to the UIManager.
     *
     * @param keyValueList keys and values, alternately
     */
    protected void addEntries(Object[] keyValueList) {
        UIManager.getDefaults().putDefaults(keyValueList);
    }

    /**
     * Replaces defaults in the UIManager.
     *
     * @param keyValueList keys and values, alternately
     */
    protected void updateEntries(Object[] keyValueList) {
        for (int i = 0; i + 1 < keyValueList.length; i += 2) {
            UIManager.put(keyValueList[i], keyValueList[i + 1]);
        }
    }
}
