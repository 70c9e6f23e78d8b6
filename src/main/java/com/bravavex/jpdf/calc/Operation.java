package com.bravavex.jpdf.calc;

import com.bravavex.jpdf.PdfException;

import java.util.Stack;

/**
 * An entry of the calculator stack: an operand or a procedure.
 */
interface Operation
{
    /**
     * Runs this entry against the stack.
     *
     * @param stack			the operand stack
     */
    void execute(Stack stack) throws PdfException;

    /**
     * @return a copy of this entry to push a second time
     */
    Object clone();
}
