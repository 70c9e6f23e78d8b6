package com.bravavex.jpdf.operators;

/**
 * Destination of kind 6: the page fitted into the window.
 */
public class ClosePathOperator extends Operator 
{
    public ClosePathOperator() 
    {
    }
}
