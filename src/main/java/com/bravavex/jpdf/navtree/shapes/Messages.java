package com.bravavex.jpdf.navtree.shapes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
    
    private static final String bundleName = ("").intern(); 
    
    private static final ResourceBundle bundle = bundleName.length() == 0 ? null : ResourceBundle.getBundle(bundleName);
    
    /**
     * Returns the message resource keyed by the specified argument.
     * @param key The key of the message to be retrieved.
     * @return The message resource keyed by the specified argument, or the key itself encapsulated 
     * in exclamation marks, if the resource cannot be found.
     */
    public static String getMessage(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException | NullPointerException e) {
            return '!' + key + '!';
        }
    }
    
    private Messages() { /* empty */ }
    
}
