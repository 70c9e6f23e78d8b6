/*
 * Base type for the operator values; mode is one process-wide static counter.
 */
package com.bravavex.jpdf.operators;

public class Operator 
{
    public static int mode;

    Operator() 
    {
    }
}
