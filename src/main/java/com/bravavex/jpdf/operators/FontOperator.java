/*
 * Holds one font-setting operation as parseOperator builds it: a font number, a y position already
 * flipped against the page's imageable height, and a size; any of the three may be null.
 */
package com.bravavex.jpdf.operators;

public class FontOperator extends Operator 
{
    private Integer font;
    private Integer y;
    private Float size;

    public FontOperator(Integer font, Integer y, Float size) 
    {
        setFont(font);
        setY(y);
        setSize(size);
    }


    public Integer getFont() 
    {
        return font;
    }

    public Integer getY() 
    {
        return y;
    }

    public Float getSize() 
    {
        return size;
    }

    public void setFont(Integer font) 
    {
        this.font = font;
    }

    public void setY(Integer y) 
    {
        this.y = y;
    }

    public void setSize(Float size) 
    {
        this.size = size;
    }
}
