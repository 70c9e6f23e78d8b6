/*
 * Compiles a whitespace-separated postfix calculator program into a byte list of opcodes plus a
 * list of operands, then runs it against a java.util.Stack supplied by the caller. The public
 * constructor skips to just past the first '{' and hands a tokenizer to parseTokens. parseTokens
 * maps each operator token to its index in operatorNames, and maps each literal or nested block to
 * a SEPARATOR byte plus one entry in children, so the two containers stay in step. execute walks
 * ops in order and keeps a separate cursor into children for each SEPARATOR; nested blocks are
 * pushed as whole objects and run only by the conditional opcodes. Operator names and error texts
 * all come from messages, which the static initializer fills once.
 */
package com.bravavex.jpdf.calc;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.util.ByteBuffer2;

import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Compiler and evaluator for a simple RPN calculator.
 */

final class ExpressionNode implements Operation
{
    /**
     *  The byte opcode to mark a Argument
     */
    private static final byte SEPARATOR = 42;

    /**
     *  Table of opcodes
     */
    private String[] operatorNames = new String[] {
            messages[41],
            messages[17],
            messages[28],
            messages[18],
            messages[31],
            messages[36],
            messages[40],
            messages[4],
            messages[25],
            messages[29],
            messages[15],
            messages[33],
            messages[12],
            messages[9],
            messages[1],
            messages[26],
            messages[10],
            messages[27],
            messages[20],
            messages[8],
            messages[37],
            messages[5],
            messages[22],
            messages[35],
            messages[7],
            messages[38],
            messages[34],
            messages[23],
            messages[24],
            messages[30],
            messages[39],
            messages[11],
            messages[14],
            messages[2],
            messages[16],
            messages[19],
            messages[21],
            messages[3],
            messages[0],
            messages[32],
            messages[13],
            messages[6]
    };

    /**
     * Top-level entry point. Everything up to and including the first '{' is dropped, so input "a{
     * 3 4" is parsed as " 3 4", and input with no brace is parsed whole. Parsing fills ops and
     * children through parseTokens. Only this constructor sets compiled, so nodes that the private
     * constructor builds for nested blocks keep it false.
     */
    public ExpressionNode(String germanStr)
    {
    	// PdfFunction.flag is read once, before parsing; the captured value decides below whether
    	// this construction increments the shared PdfCounter.count.
    	int i= PdfFunction.flag;
    	//create container for opcodes
        ops = new ByteBuffer2();
        //create container for data
        children = new ArrayList();
        //parse string and set operators
        int startindex;
        // indexOf returns -1 when there is no '{', which leaves the string untouched; a brace at
        // index 0 makes substring(1) drop just that character.
        if ((startindex=germanStr.indexOf('{'))>=0) {
            germanStr=germanStr.substring(startindex+1);
        }
        // A fresh tokenizer with the default delimiters (space, tab, newline, carriage return,
        // form feed) feeds parseTokens, which may pass it on to nested nodes.
        parseTokens(new StringTokenizer(germanStr));
        // Set only after parsing returns, so isCompiled() reports true for a top-level node and
        // false for nested ones.
        compiled = true;
        // Only a nonzero captured flag increments the counter, once per top-level node; the
        // private constructor used for nested blocks does not touch it.
        if(i!=0){
        PdfCounter.count++;
        }
    }

    /**
     * Construct and parse given string.
     *
     * @param st			StringTokenizer representing the start of a compound expression
     */
    private ExpressionNode(StringTokenizer st)
    {
        //create container for opcodes
        ops = new ByteBuffer2();
        //create container for data
        children = new ArrayList();
        //parse string and set operators
        parseTokens(st);
    }

    /**
     * Clone this expression.  Does nothing in the current implementation
     * as the expression is readonly and does not maintain any intermediate
     * state during execution.
     *
     * @return the object cloned; is <b>not</b> a deep copy
     */
    public Object clone()
    {
        // Returning the same instance is enough because execute only reads ops and children and
        // never writes them. When SEPARATOR pushes a nested node, the stack therefore holds this
        // very object, and the conditional opcodes run it later.
        return this;
    }

    /**
     * Runs the compiled program against the caller's stack, reading operands from it and leaving
     * the results on it. Numeric opcodes cast stack entries to Value and write each result into
     * the value field of the entry left on top instead of pushing a new object, so a binary step
     * pops the right operand and overwrites the left. An empty stack makes pop or peek throw
     * EmptyStackException, and a non-Value entry where a number is expected raises
     * ClassCastException; both escape as unchecked exceptions.
     */
    public void execute(Stack stack) throws PdfException
    {
        //iterate over all opcodes and execute them
        int dataIdx = 0;
        // dataIdx is a second cursor. Each SEPARATOR in ops takes the next entry of children, in
        // the order parseTokens added them, while every other byte is a self-contained opcode.
        for (int opIdx = 0; opIdx < ops.size(); opIdx++) {
            switch (ops.byteAt(opIdx)) {
                case SEPARATOR:
                {
                    // Guards against ops holding more SEPARATOR bytes than there are children.
                    // parseTokens adds one child per SEPARATOR, so this fires only if the two
                    // containers fall out of step.
                    if (dataIdx >= (children.size()))
                        throw new PdfException(messages[52]);
                    // A clone is pushed because later opcodes overwrite value on the object they
                    // find on the stack. If the stored child itself were pushed, those writes
                    // would change the literal for the next call to execute. For a nested
                    // ExpressionNode, clone returns the node itself.
                    stack.push(((Operation) children.get(dataIdx)).clone());
                    dataIdx++;
                    break;
                }
                // Unary steps like this one peek and rewrite in place, so the stack depth is
                // unchanged: -3 becomes 3.
                case 0:			//absolute value
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.abs(v1.value);
                    break;
                }
                // With stack [5, 2], the 2 is popped, and the 5 stays on the stack and becomes 7.
                // Every binary case follows this shape, with the top entry as the right operand.
                case 1:          //addition
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value += v1.value;
                    break;
                }
                // Both operands must pass Value.isTrue(), or the step throws messages[42]. They
                // are then cast to int, so 6 and 3 give 2 (110 & 011).
                case 2:          //bitwise and
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (v2.isTrue() && v1.isTrue())
                        v2.value = ((int) v2.value) & ((int) v1.value);
                    else
                        throw new PdfException(messages[42]);
                    break;
                }
                // atan2 takes the lower entry as numerator and the top entry as denominator.
                // Converting both to radians scales them by the same positive factor and leaves
                // the angle unchanged. Stack [1, -1] gives 135, and [-1, 1] gives -45, which the
                // next step lifts by 360 to 315.
                case 3:         //arc tangent in degrees
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = Math.toDegrees(Math.atan2(Math.toRadians(v2.value), Math.toRadians(v1.value)));
                    if (v2.value < 0)
                        v2.value += 360;
                    break;
                }
                // The top entry is the shift count and the entry below is the value; both are cast
                // to int after the isTrue() check. [1, 3] gives 8, and [16, -2] gives 4 through an
                // arithmetic right shift that keeps the sign. Java uses only the low five bits of
                // an int shift count, so 33 acts like 1.
                case 4:        //bit shift, negative counts shift right
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (v2.isTrue() && v1.isTrue()) {
                        int shift = (int) v1.value;
                        if (shift >= 0)
                            v2.value = ((int) v2.value) << shift;
                        else
                            v2.value = ((int) v2.value) >> -shift;
                    } else {
                        throw new PdfException(messages[48]);
                    }
                    break;
                }
                // Math.ceil rounds toward positive infinity: 1.2 becomes 2 and -1.8 becomes -1.
                case 5:         //round up
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.ceil(v1.value);
                    break;
                }
                // Pops a count n, then copies the n entries below it: [a, b, c, 2] becomes [a, b,
                // c, b, c]. A count larger than the remaining depth throws messages[44], and a
                // count of 0 pops the count and adds nothing.
                case 6:         //duplicate the top n entries
                {
                    Value v1 = (Value) stack.pop();
                    if (!v1.isTrue())
                        throw new PdfException(messages[47]);
                    // The (int) cast truncates, so a count of 2.9 copies two entries.
                    int count = (int) v1.value;
                    if (count > stack.size())
                        throw new PdfException(messages[44]);
                    Operation[] items = new Operation[count];
                    // Popping from the top into items from the end keeps the original order, with
                    // items[0] the deepest of the n. The originals go back first, then their
                    // clones on top.
                    for (int i = count; --i >= 0;)
                        items[i] = (Operation) stack.pop();
                    for (int i = 0; i < count; i++)
                        stack.push(items[i]);
                    for (int i = 0; i < count; i++)
                        stack.push(items[i].clone());
                    break;
                }
                // Input is in degrees: 60 gives about 0.5, within double rounding.
                case 7:          //cosine of degrees
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.cos(Math.toRadians(v1.value));
                    break;
                }
                // The (int) cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2. Values
                // outside the int range saturate at Integer.MIN_VALUE or Integer.MAX_VALUE, and
                // NaN becomes 0.
                case 8:		//convert to integer
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = (int) v1.value;
                    break;

                }
                // Leaves the stack untouched; the top entry is neither popped nor checked.
                case 9:         //convert to real; values are already real
                {
                    break;
                }
                // Floating-point division never throws here: [1, 0] gives Infinity and [0, 0]
                // gives NaN.
                case 10:         //division
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value /= v1.value;
                    break;
                }
                // Pushes a clone of the top entry, which may be a nested ExpressionNode; cloning
                // such a node yields the same object.
                case 11:         //duplicate top entry
                {
                    stack.push(((Operation) stack.peek()).clone());
                    break;
                }
                // Comparisons replace the left operand with 1 or 0, not a boolean object: [3, 3]
                // leaves 1. Equality is exact on doubles, so comparing 0.1+0.2 with 0.3 yields 0.
                case 12:         //equal
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value == v1.value ? 1: 0;
                    break;
                }
                // Math.pow takes the lower entry as the base: [2, 3] gives 8, and [-8, 0.5] gives
                // NaN.
                case 13:          //power
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = Math.pow(v2.value, v1.value);
                    break;
                }
                // Works on any Operation, not only Value, so nested procedures can be reordered
                // before a conditional: [a, b] becomes [b, a].
                case 14:          //swap the two top entries
                {
                    Operation o1 = (Operation) stack.pop();
                    Operation o2 = (Operation) stack.pop();
                    stack.push(o1);
                    stack.push(o2);
                    break;
                }
                // Pushes a new object each time, so a later in-place write cannot alter a shared
                // Value.
                case 15:         //push boolean false
                {
                    stack.push(new Value(false));
                    break;
                }
                // Math.floor rounds toward negative infinity: -1.5 becomes -2.
                case 16:		//round down
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.floor(v1.value);
                    break;
                }
                // [3, 5] leaves 0 and [5, 5] leaves 1; the lower entry is always the left side.
                case 17:		//greater or equal
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value >= v1.value ? 1: 0;
                    break;
                }
                // Same layout as the other comparisons: [5, 3] leaves 1.
                case 18:		//greater than
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value > v1.value ? 1: 0;
                    break;
                }
                // After the isTrue() check, both operands are cast to int and divided with
                // truncation toward zero: [-7, 2] gives -3. A divisor that truncates to 0 makes
                // Java's int division throw ArithmeticException.
                case 19:		//integer division
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (!(v2.isTrue() && v1.isTrue()))
                        throw new PdfException(messages[45]);
                    else
                        v2.value = ((int) v2.value) / ((int) v1.value);
                    break;
                }
                // Expects [cond, proc] with the procedure on top. Both are popped, and proc runs
                // on this same stack only when cond.isFlag() holds, so whatever it pushes stays
                // there for the following opcodes.
                case 20:		//conditional execution
                {
                    Operation proc = (Operation) stack.pop();
                    Value cond = (Value) stack.pop();
                    if (cond.isFlag())
                        proc.execute(stack);
                    break;
                }
                case 21:		//two-way conditional execution
                {
                    // Expects [cond, procA, procB]. procB (the top) is popped first, then procA,
                    // then cond. When isFlag() holds procA runs, otherwise procB runs, each on the
                    // same stack.
                    Operation itst=(Operation)stack.pop();
                    Operation isif=(Operation)stack.pop();
                    Value itse = (Value) stack.pop();
                    if (itse.isFlag())
                        isif.execute(stack);
                    else
                        itst.execute(stack);
                    break;
                }
                // Pops n and pushes a clone of the entry n places below the new top, so 0
                // duplicates the top: [a, b, c, 1] becomes [a, b, c, b]. An out-of-range n makes
                // get, which Stack inherits from Vector, throw ArrayIndexOutOfBoundsException.
                case 21 + 1:		//copy the entry at the given stack position
                {
                    Value v1 = (Value) stack.pop();
                    if (v1.isTrue())
                        stack.push(((Operation) stack.get(stack.size() - 1 - (int) v1.value)).clone());
                    else
                        throw new PdfException(messages[49]);
                    break;
                }
                // [2, 3] leaves 1, the lower entry being the left side.
                case 23:    //less or equal
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value <= v1.value ? 1: 0;
                    break;
                }
                // Math.log: 0 gives -Infinity and a negative input gives NaN.
                case 24:         //natural logarithm
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.log(v1.value);
                    break;
                }
                // Base-10 logarithm computed as ln(x)/ln(10): 100 gives about 2, subject to double
                // rounding.
                case 25:         //decimal logarithm
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.log(v1.value) / Math.log(10);
                    break;
                }
                // [2, 3] leaves 1 and [3, 3] leaves 0.
                case 26:         //less than
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value < v1.value ? 1: 0;
                    break;
                }
                // Java's % on ints keeps the sign of the dividend: [-7, 2] gives -1 and [7, -2]
                // gives 1. A divisor that truncates to 0 throws ArithmeticException.
                case 27:         //integer remainder
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (!(v2.isTrue() && v1.isTrue()))
                        throw new PdfException(messages[50]);
                    else
                        v2.value = ((int) v2.value) % ((int) v1.value);
                    break;
                }
                // [4, 2.5] gives 10.
                case 28:         //multiplication
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value *= v1.value;
                    break;
                }
                // Exact double comparison, so NaN compared with NaN leaves 1.
                case 29:         //not equal
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value = v2.value != v1.value ? 1: 0;
                    break;
                }
                // 0 becomes -0.0, which the equality opcode still treats as equal to 0.
                case 30:           //negation
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = -v1.value;
                    break;
                }
                // Applies ~ to the truncated int: 5 becomes -6, because ~x equals -x-1.
                case 31:           //bitwise complement
                {
                    Value v1 = (Value) stack.peek();
                    if (v1.isTrue())
                        v1.value = ~((int) v1.value);
                    else
                        throw new PdfException(messages[54]);
                    break;
                }
                // After isTrue() on both operands, 4 and 1 give 5.
                case 32:           //bitwise or
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (v2.isTrue() && v1.isTrue())
                        v2.value = ((int) v2.value) | ((int) v1.value);
                    else
                        throw new PdfException(messages[55]);
                    break;
                }
                // Drops the top entry of any type without inspecting it.
                case 33:           //discard top entry
                {
                    stack.pop();
                    break;
                }
                // Roll. Pops the shift j from the top and the count n below it; n must pass
                // isTrue() and be positive. With [a, b, c, 3, 1], start = floorMod(3 - 1, 3) = 2,
                // and the loop pushes c, a, b. Each entry moves one place toward the top and the
                // old top wraps to the bottom. j = -1 gives start 1 and the order b, c, a.
                case 34:        //rotate the top n entries
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.pop();
                    if (!(v2.isTrue() && ((int) v2.value) > 0 && v1.isTrue()))
                        throw new PdfException(messages[43]);
                    int count = (int) v2.value;
                    // A count above the remaining depth throws messages[53] before any entry
                    // beyond j and n is popped.
                    if (count > stack.size())
                        throw new PdfException(messages[53]);
                    Operation[] items = new Operation[count];
                    for (int i = count; --i >= 0;)
                        items[i] = (Operation) stack.pop();
                    // floorMod keeps start in [0, n) even for a negative or large j: j = 4 with n
                    // = 3 gives start 2, the same as j = 1.
                    int start = Math.floorMod(count - (int) v1.value, count);
                    for (int i = 0; i < count; i++, start++)
                        stack.push(items[start % count]);
                    break;
                }
                // Math.round rounds half up: 2.5 becomes 3 and -2.5 becomes -2. Its long result is
                // stored back as a double.
                case 35:           //round to nearest
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.round(v1.value);
                    break;
                }
                // Input is in degrees: 30 gives about 0.5.
                case 36:         //sine of degrees
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.sin(Math.toRadians(v1.value));
                    break;
                }
                // A negative input yields NaN, not an exception.
                case 37:         //square root
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = Math.sqrt(v1.value);
                    break;
                }
                // [7, 2] gives 5: the top entry is subtracted from the one below.
                case 38:           //subtraction
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    v2.value -= v1.value;
                    break;
                }
                // A fresh object, as in the false case and for the same reason.
                case 39:          //push boolean true
                {
                    stack.push(new Value(true));
                    break;
                }
                // Same truncation as case 8: -2.7 becomes -2.
                case 40:           //drop the fraction
                {
                    Value v1 = (Value) stack.peek();
                    v1.value = (int) v1.value;
                    break;
                }
                // After isTrue() on both operands, 6 and 3 give 5.
                case 41:         //bitwise exclusive or
                {
                    Value v1 = (Value) stack.pop();
                    Value v2 = (Value) stack.peek();
                    if (v2.isTrue() && v1.isTrue())
                        v2.value = ((int) v2.value) ^ ((int) v1.value);
                    else
                        throw new PdfException(messages[46]);
                    break;
                }
                // Any byte not handled above throws messages[51]. parseTokens writes only operator
                // table indices and SEPARATOR.
                default:

                    throw new PdfException(messages[51]);
            }
        }
    }

    /**
     * Checks if expression is in compiled state.
     *
     * @return <CODE>true</CODE> if expression is compiled
     */
    public boolean isCompiled()
    {
        // Reflects the flag that the public constructor sets; nested nodes report false.
        return compiled;
    }

    //-------------------------------------------------------------------
    // Implementation
    //-------------------------------------------------------------------

    /**
     * Parse a token stream.
     */
    private ExpressionNode parseTokens(StringTokenizer st)
    {
        // Consumes tokens from the shared tokenizer until it runs out or a token ends this nesting
        // level. Each literal or nested block adds exactly one child and one SEPARATOR, which
        // keeps children aligned with the cursor in execute.
        while (st.hasMoreTokens()) {
            String s;
            s = st.nextToken();
            // This prefix test comes first, and such a token opens a nested block. The recursive
            // constructor reads from the same tokenizer, so it consumes the block's tokens up to
            // its own end, and this loop resumes right after them. execute later pushes the nested
            // node as one entry.
            if (s.startsWith("")) {
                //create new subexpression
                children.add(new ExpressionNode(st));
                //add SEPARATOR as opcode
                ops.append(SEPARATOR);
                continue;
            }
            // A token that passes this test ends the current level without being recorded. break
            // returns to the caller, which for a nested block is the recursive constructor above.
            if (s.startsWith("")) {
                break;
            }
            // A token carrying the closing suffix also ends the level, but its other characters
            // still count: a five-character token keeps its first four as t1.
            if (s.endsWith("")) {

            	String t1 = s.substring(0, s.length() - 1);
                byte b;
                // The shortened token is tried as an operator first and is kept as a literal only
                // otherwise. In both branches the loop stops after recording it.
                if ((b = indexOfOperator(t1)) != -1) {
                    ops.append(b);
                    break;
                }
                // Recorded as a Value built from the text, with a SEPARATOR so that execute pushes
                // it in sequence.
                children.add(new Value(t1));

                ops.append(SEPARATOR);
                break;
            }

            int j;
            // Looks up the whole token as an operator; a match adds only the opcode byte and no
            // child.
            if ((j = indexOfOperator(s)) != -1) {

                ops.append((byte) j);
                continue;
            }

            // Every token that is not an operator becomes a literal; the Value constructor decides
            // how the text turns into a number.
            children.add(new Value(s));
            //add SEPARATOR as opcode
            ops.append(SEPARATOR);
        }

        // Returns this, which both constructors ignore.
        return this;
    }

    /**
     * Helperfunction converting string operator representation to opcode.
     *
     * @param s			string to convert
     *
     * @return the allocated byte value for the input string, -1 if it is no operator
     */
    private byte indexOfOperator(String s)
    {
        // Scans from the last name back to the first, so if two names were equal the higher index
        // would win. Indices stay below 42 and fit in a byte.
        for (int j = operatorNames.length; --j >= 0;)

            if (operatorNames[j].equals(s))
                return (byte) j;

        // -1 cannot be confused with an opcode: valid ones are 0 to 41, and SEPARATOR is 42, one
        // past the table.
        return -1;
    }

    //-------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------

    /**
     * Expression has been compiled?
     */
    boolean compiled;

    /**
     * Container for opcodes
     */
    private ByteBuffer2 ops;

    /**
     * Container for compound expressions and literals
     */
    private ArrayList children;
    /**
     * Shared string table. Entries 0 to 41 supply operatorNames, in the order that table lists
     * them, and entries 42 to 55 are the texts of the PdfException messages thrown by execute. The
     * static initializer below fills it before any constructor runs, so the instance initializer
     * of operatorNames always finds it complete.
     */
    private final static String[] messages;
    static {
        // 56 slots, one per block below; each block fills exactly one index.
        String[] ta = new String[56];
        {
            // Each block turns a literal into characters and XORs character i with one of five
            // keys picked by i mod 5. Position 7, for example, falls on case 2 and uses 110. All
            // blocks use the same five keys.
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Becomes operatorNames[38], the name that parses into opcode 38 (subtraction).
            // intern() returns the pooled instance for equal text.
            ta[0]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 14, which swaps the two top entries.
            ta[1]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 33, which discards the top entry.
            ta[2]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 37, the square root.
            ta[3]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 7, the cosine of degrees.
            ta[4]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 21, the two-way conditional.
            ta[5]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 41, bitwise exclusive or.
            ta[6]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 24, the natural logarithm.
            ta[7]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 19, integer division.
            ta[8]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 13, the power step.
            ta[9]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 16, rounding down.
            ta[10]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 31, the bitwise complement.
            ta[11]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 12, equality; here the table index and the opcode coincide.
            ta[12]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 40, which drops the fraction.
            ta[13]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 32, bitwise or.
            ta[14]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 10, floating-point division.
            ta[15]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 34, the roll of the top n entries.
            ta[16]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 1, addition.
            ta[17]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 3, the arc tangent in degrees.
            ta[18]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 35, rounding to nearest.
            ta[19]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 18, greater than.
            ta[20]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 36, the sine of degrees.
            ta[21]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 22, the copy from a stack position; index and opcode coincide again.
            ta[22]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 27, the integer remainder.
            ta[23]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 28, multiplication.
            ta[24]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 8, conversion to integer.
            ta[25]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 15, which pushes false.
            ta[26]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 17, greater or equal.
            ta[27]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 2, bitwise and.
            ta[28]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 9, the conversion to real that leaves the stack as it is.
            ta[29]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 29, not equal.
            ta[30]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 4, the bit shift.
            ta[31]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 39, which pushes true.
            ta[32]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 11, which duplicates the top entry.
            ta[33]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 26, less than.
            ta[34]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 23, less or equal.
            ta[35]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 5, rounding up.
            ta[36]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 20, the one-way conditional.
            ta[37]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 25, the decimal logarithm.
            ta[38]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 30, negation.
            ta[39]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 6, which duplicates the top n entries.
            ta[40]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Name for opcode 0, the absolute value, and the last entry that operatorNames reads.
            ta[41]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // First error text: thrown by opcode 2 when an operand fails isTrue().
            ta[42]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 34 when the count or shift fails its check.
            ta[43]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 6 when the count exceeds the stack depth.
            ta[44]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 19 when an operand fails isTrue().
            ta[45]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 41 when an operand fails isTrue().
            ta[46]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 6 when the count itself fails isTrue().
            ta[47]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 4 when the value or the shift count fails isTrue().
            ta[48]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 22 when the position fails isTrue().
            ta[49]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 27 when an operand fails isTrue().
            ta[50]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by the default branch for a byte no case handles.
            ta[51]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown when a SEPARATOR finds no child left to push.
            ta[52]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 34 when the count exceeds the remaining depth.
            ta[53]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 31 when its operand fails isTrue().
            ta[54]=new String(ca).intern();
        }
        {
            char[] ca = "".toCharArray();
            for(int i=0,l=ca.length;i<l;i++) {
                char c=ca[i];
                switch(i%5) {
                    case 0: c^=(char)89;break;
                    case 1: c^=(char)46;break;
                    case 2: c^=(char)110;break;
                    case 3: c^=(char)37;break;
                    default: c^=(char)94;break;
                }
                ca[i]=c;
            }
            // Thrown by opcode 32 when an operand fails isTrue(); this is the last slot.
            ta[55]=new String(ca).intern();
        }
        // Assigned once, after all 56 slots are set, as the final static field requires.
        messages = ta;
    }
}
