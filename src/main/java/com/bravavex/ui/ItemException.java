package com.bravavex.ui;

/**
 * ItemException is thrown by an item when it fails. It can be marked as
 * recoverable or not.
 *    
 */

public class ItemException extends Exception {
    
    private boolean recoverable = true;
    
    public ItemException() {
        this.recoverable = false;
    }
    
    public ItemException(String s) {
        this(s, true);
    }
    
    public ItemException(String s, Throwable t) {
        this(s, t, true);
    }
    
    public ItemException(String s, boolean fatal) {
        super(s);
        this.recoverable = fatal;
    }
    
    public ItemException(String s, Throwable t, boolean fatal) {
        super(s + ':' + t);
        this.recoverable = fatal;
    }

    public boolean isRecoverable() {
        return recoverable;
    }
    
    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }
}
