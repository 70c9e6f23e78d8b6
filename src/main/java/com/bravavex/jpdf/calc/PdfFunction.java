package com.bravavex.jpdf.calc;

import com.bravavex.jpdf.PdfException;

import java.util.Stack;

/**
 * A PostScript calculator function (function type 4): the program is compiled once
 * and run on the input values, the results are clipped to the range.
 */
public final class PdfFunction
{
    public static int flag;

    private final ExpressionNode program;

    /**
     * @param code			the program text, <code>{ ... }</code>
     */
    public PdfFunction(String code)
    {
        program = new ExpressionNode(code);
    }

    /**
     * Runs the program.
     *
     * @param input			input values, already clipped to the domain
     * @param range			pairs of minimum and maximum of each output
     * @return the output values
     */
    public float[] evaluate(float[] input, float[] range) throws PdfException
    {
        Stack stack = new Stack();
        for (int i = 0; i < input.length; i++)
            stack.push(new Value(Float.toString(input[i])));
        program.execute(stack);
        int n = range.length / 2;
        if (stack.size() < n)
            throw new PdfException(String.valueOf(stack.size()));
        float[] out = new float[n];
        for (int i = n; --i >= 0;) {
            float v = (float) ((Value) stack.pop()).value;
            out[i] = Math.max(range[2 * i], Math.min(range[2 * i + 1], v));
        }
        return out;
    }
}
