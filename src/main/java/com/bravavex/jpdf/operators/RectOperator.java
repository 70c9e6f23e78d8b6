/*
 * Holds a rectangle as parseOperator builds it: x, a y already flipped against the imageable
 * height, and a width and height taken from slot differences. writeOperator needs all four values
 * non-null to rebuild the slots.
 */
package com.bravavex.jpdf.operators;

public class RectOperator extends Operator 
{
    private Integer x;
    private Integer y;
    private Integer width;
    private Integer height;
    
    /**
     * Values are stored through the setters without checks, so any of them may be null.
     */
    public RectOperator(Integer x, Integer y, Integer width, Integer height) 
    {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    public Integer getHeight() 
    {
        return height;
    }

    public Integer getX() 
    {
        return x;
    }

    public Integer getY() 
    {
        return y;
    }

    public Integer getWidth() 
    {
        return width;
    }

    public void setHeight(Integer height) 
    {
        this.height = height;
    }

    public void setX(Integer x) 
    {
        this.x = x;
    }

    public void setY(Integer y) 
    {
        this.y = y;
    }

    public void setWidth(Integer width) 
    {
        this.width = width;
    }
}
