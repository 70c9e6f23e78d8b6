package com.bravavex.action;

import java.io.Serializable;

/**
 * The persistable marker interface.
 */
public interface Persistable extends Serializable {
}
