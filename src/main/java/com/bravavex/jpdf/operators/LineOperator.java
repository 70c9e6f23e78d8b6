package com.bravavex.jpdf.operators;

/**
 * Destination of kind 11: the page with its top at y, fitted horizontally.
 */
public class LineOperator extends Operator 
{
    private Integer y;

    public LineOperator(Integer y) 
    {
        setY(y);
    }

    public Integer getY() 
    {
        return y;
    }

    public void setY(Integer y) 
    {
        this.y = y;
    }
}
