package com.bravavex.jpdf.operators;

/**
 * Destination of kind 10: the page with its left side at the value, fitted vertically.
 */
public class SetColorOperator extends Operator 
{
    private Integer color;

    public SetColorOperator(Integer color) 
    {
        setColor(color);
    }

    public Integer getColor() 
    {
        return color;
    }

    public void setColor(Integer color) 
    {
        this.color = color;
    }
}
