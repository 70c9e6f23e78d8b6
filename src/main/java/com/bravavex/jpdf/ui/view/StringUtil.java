package com.bravavex.jpdf.ui.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of the views in the resource bundle named after this
 * class. A key without a text is returned as it is.
 */
public class StringUtil {

    protected StringUtil() {
    }

    public static String getResource(String key) {
        try {
            return ResourceBundle.getBundle(StringUtil.class.getName()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
