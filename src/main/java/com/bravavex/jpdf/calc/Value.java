package com.bravavex.jpdf.calc;

import java.util.Stack;

/**
 * A numeric or boolean operand of the calculator; booleans are held as 1 and 0.
 */
final class Value implements Operation
{
    /**
     * The number held
     */
    double value;

    Value(boolean b)
    {
        value = b ? 1 : 0;
    }

    /**
     * Parses a number literal.
     */
    Value(String s)
    {
        value = Double.parseDouble(s);
    }

    private Value(double d)
    {
        value = d;
    }

    /**
     * @return true if the value is a whole number, as the integer operators need
     */
    boolean isTrue()
    {
        return value == Math.rint(value) && !Double.isInfinite(value);
    }

    /**
     * @return the value taken as a boolean
     */
    boolean isFlag()
    {
        return value != 0;
    }

    /**
     * An operand pushes itself.
     */
    public void execute(Stack stack)
    {
        stack.push(this);
    }

    public Object clone()
    {
        return new Value(value);
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
