package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.action.FormField2;

/**
 * Wrapper of a field-group action (FormField2).
 */
public class FormField2Wrapper extends ObjectWrapper
{
    FormField2Wrapper(FormField2 field) {
        super(field);
    }
}
