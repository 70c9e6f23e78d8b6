package com.bravavex.jpdf.operators;

/**
 * Destination of kind 7: the page with its left side at the value, fitted vertically.
 */
public class SetWidthOperator extends Operator 
{
    private Integer width;

    public SetWidthOperator(Integer width) 
    {
        setWidth(width);
    }

    public Integer getWidth() 
    {
        return width;
    }

    public void setWidth(Integer width) 
    {
        this.width = width;
    }
}
