package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.action.SubmitAction;

/**
 * Wrapper of a submit-form action.
 */
public class SubmitActionWrapper extends ObjectWrapper
{
    SubmitActionWrapper(SubmitAction action) {
        super(action);
    }
}
