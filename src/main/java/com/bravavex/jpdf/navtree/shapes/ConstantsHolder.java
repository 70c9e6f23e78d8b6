/*
 * Holder that cannot be instantiated from outside and whose clone method always throws
 * CloneNotSupportedException.
 */
package com.bravavex.jpdf.navtree.shapes;

public final class ConstantsHolder {
    
    private static final String errorMessage = ("").intern();
    
    private ConstantsHolder() { /* empty */ }
    
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException(errorMessage);
    }
}
