/*
 * Tests the calculator's compiled form by writing an ExpressionNode's opcode buffer and operand
 * list through reflection, then running it on a fresh Stack. Each ARG byte pushes the next
 * operand, and each other opcode pops its arguments and pushes its results. run therefore returns
 * the final stack from bottom to top as doubles. The cases cover arithmetic, the atan range,
 * comparisons and bit operations, stack manipulation, repeated runs and a push with no operand
 * left.
 */
package com.bravavex.jpdf.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuffer2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Stack;

import org.junit.Test;

/**
 * The operator names of the calculator are hidden, so a program text does not parse to operators;
 * these tests set the compiled opcodes (the operator table's indexes) and operands directly.
 */
public class ExpressionNodeTest {

    /**
     * Marks where the next entry of children is pushed; any other byte is an operator index.
     */
    private static final byte ARG = 42;

    /** Builds a program: a Double is an operand, an Integer an opcode. */
    private static ExpressionNode program(Object... items) throws Exception {
        // The empty source text only creates the node; its ops and children are replaced below.
        ExpressionNode node = new ExpressionNode("");
        ByteBuffer2 ops = new ByteBuffer2();
        ArrayList children = new ArrayList();
        for (Object o : items) {
            if (o instanceof Double) {
                // Operands are Value objects parsed from the double's text, kept in the same order
                // as their ARG bytes.
                children.add(new Value(o.toString()));
                ops.append(ARG);
            } else {
                // Integers are narrowed to one byte, so opcodes must fit in -128..127.
                ops.append((byte) ((Integer) o).intValue());
            }
        }
        set(node, "ops", ops);
        set(node, "children", children);
        return node;
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on ExpressionNode itself, and setAccessible
        // lifts the private access check.
        Field f = ExpressionNode.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static double[] run(Object... items) throws Exception {
        Stack stack = new Stack();
        program(items).execute(stack);
        double[] out = new double[stack.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = ((Value) stack.get(i)).value;
        return out;
    }

    @Test
    public void arithmeticOperators() throws Exception {
        assertEquals(7.0, run(3.0, 4.0, 1)[0], 0);          // add
        assertEquals(-1.0, run(3.0, 4.0, 38)[0], 0);        // sub
        assertEquals(12.0, run(3.0, 4.0, 28)[0], 0);        // mul
        assertEquals(0.75, run(3.0, 4.0, 10)[0], 0);        // div
        // idiv truncates 7 / 2 to 3, and mod gives the remainder 1.
        assertEquals(3.0, run(7.0, 2.0, 19)[0], 0);         // idiv
        assertEquals(1.0, run(7.0, 2.0, 27)[0], 0);         // mod
        // exp raises the first operand to the second: 2 to the power 3 is 8.
        assertEquals(8.0, run(2.0, 3.0, 13)[0], 0);         // exp
        assertEquals(2.0, run(-2.0, 0)[0], 0);              // abs
        assertEquals(-2.0, run(2.0, 30)[0], 0);             // neg
        assertEquals(3.0, run(2.5, 5)[0], 0);               // ceiling
        assertEquals(2.0, run(2.5, 16)[0], 0);              // floor
        assertEquals(3.0, run(9.0, 37)[0], 0);              // sqrt
        // log is base 10, so log(100) is 2, compared within a small tolerance.
        assertEquals(2.0, run(100.0, 25)[0], 1e-12);        // log
    }

    @Test
    public void atanIsBetweenZeroAnd360() throws Exception {
        // atan takes the numerator, then the denominator, and returns degrees. 1/1 gives 45, and a
        // numerator of -1 gives 315 rather than -45.
        assertEquals(45.0, run(1.0, 1.0, 3)[0], 1e-9);
        assertEquals(315.0, run(-1.0, 1.0, 3)[0], 1e-9);
    }

    @Test
    public void comparisonAndBitOperators() throws Exception {
        assertEquals(1.0, run(2.0, 2.0, 12)[0], 0);         // eq
        assertEquals(0.0, run(1.0, 2.0, 17)[0], 0);         // ge
        assertEquals(1.0, run(1.0, 2.0, 26)[0], 0);         // lt
        // 12 and 6 are 1100 and 0110 in binary and share only the bit worth 4; 8 or 2 is 1010,
        // which is 10.
        assertEquals(4.0, run(12.0, 6.0, 2)[0], 0);         // and
        assertEquals(10.0, run(8.0, 2.0, 32)[0], 0);        // or
        // bitshift moves 1 left by 3 places, giving 8.
        assertEquals(8.0, run(1.0, 3.0, 4)[0], 0);          // bitshift
        try {
            // The bit operators need integral operands, so 1.5 makes execute throw PdfException.
            run(1.5, 1.0, 2);
            fail("and of a real number");
        } catch (PdfException expected) {
        }
    }

    @Test
    public void indexCountsFromTheTop() throws Exception {
        // index 0 copies the top entry, 30, onto the stack, and index 2 copies the entry two below
        // the top, 10. out[3] is the new top above the three literals.
        double[] out = run(10.0, 20.0, 30.0, 0.0, 22);
        assertEquals(30.0, out[3], 0);
        out = run(10.0, 20.0, 30.0, 2.0, 22);
        assertEquals(10.0, out[3], 0);
    }

    @Test
    public void rollMovesTheTopEntriesUp() throws Exception {
        // roll with n = 3 and j = 1 rotates the top three entries up by one, so 1 2 3 becomes 3 1
        // 2.
        double[] out = run(1.0, 2.0, 3.0, 3.0, 1.0, 34);
        assertEquals(3.0, out[0], 0);
        assertEquals(1.0, out[1], 0);
        assertEquals(2.0, out[2], 0);
        out = run(1.0, 2.0, 3.0, 3.0, 4.0, 34);             // j greater than n: same as j mod n
        assertEquals(3.0, out[0], 0);
        assertEquals(1.0, out[1], 0);
        // j = -1 rotates the other way, so 1 2 3 becomes 2 3 1.
        out = run(1.0, 2.0, 3.0, 3.0, -1.0, 34);
        assertEquals(2.0, out[0], 0);
        assertEquals(1.0, out[2], 0);
    }

    @Test
    public void stackOperators() throws Exception {
        double[] out = run(1.0, 2.0, 14);                   // exch
        assertEquals(2.0, out[0], 0);
        // dup pushes a second 1, leaving two entries.
        out = run(1.0, 11);                                 // dup
        assertEquals(2, out.length);
        // copy with n = 2 duplicates the top two entries, so 1 2 becomes 1 2 1 2.
        out = run(1.0, 2.0, 2.0, 6);                        // copy
        assertEquals(4, out.length);
        assertEquals(1.0, out[2], 0);
        // pop removes 2, leaving only 1.
        assertEquals(1, run(1.0, 2.0, 33).length);          // pop
    }

    @Test
    public void runningTwiceStartsFromTheSameLiterals() throws Exception {
        // The same node runs twice. Getting 7 both times shows that execution leaves its literal
        // operands as they were.
        ExpressionNode node = program(3.0, 4.0, 1);          // 3 4 add
        for (int i = 0; i < 2; i++) {
            Stack stack = new Stack();
            node.execute(stack);
            assertEquals(7.0, ((Value) stack.pop()).value, 0);
        }
    }

    @Test(expected = PdfException.class)
    public void missingOperandIsReported() throws Exception {
        // There is one operand but two ARG bytes, so the second push finds no operand and must
        // raise PdfException.
        ExpressionNode node = program(1.0);
        ByteBuffer2 ops = new ByteBuffer2();
        ops.append(ARG);
        ops.append(ARG);
        set(node, "ops", ops);
        node.execute(new Stack());
    }
}
