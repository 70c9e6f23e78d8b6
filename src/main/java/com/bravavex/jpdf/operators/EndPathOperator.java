package com.bravavex.jpdf.operators;

/**
 * Destination of kind 9: the page fitted into the window.
 */
public class EndPathOperator extends Operator 
{
    public EndPathOperator() 
    {
    }
}
