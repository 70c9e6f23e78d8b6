package com.bravavex.jpdf.operators;

/**
 * Destination of kind 8: the page with its top at y, fitted horizontally.
 */
public class MoveOperator extends Operator 
{
    private Integer y;

    public MoveOperator(Integer y) 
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
