/*
 * Runs a PostScript calculator function. On the first evaluate the stream bytes are tokenized into
 * a nested list of numbers, operator names and brace procedures, which is cached in program. Each
 * call then pushes the /Domain-clamped inputs onto a fresh operand stack, interprets the program
 * with run, and pops as many results as /Range has pairs. The stack holds Double and Boolean
 * values, and pop, popBoolean and push convert between them, so comparison results can feed
 * arithmetic and numbers can act as conditions.
 */
package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A PostScript calculator function (/FunctionType 4): its stream is a program of numbers, operators and
 * { } procedures run with the inputs on the operand stack.
 */
public class PdfRawStream extends PdfStream2 implements PdfFunction {
	/**
	 * Filled by the first evaluate and reused after that; a copy starts without it and parses its
	 * own.
	 */
	private ArrayList program;

	public PdfRawStream() {
	}

	public PdfRawStream(PdfDictionary attributes, ByteBuffer2 data) {
		super(attributes, data);
	}

	public PdfObject copy() {
		return new PdfRawStream(this, getData());
	}

	public void init() {
		FunctionBase.setType(this, 4);
	}

	public void setDomain(PdfArray domain) {
		put(FunctionBase.DOMAIN, domain);
	}

	public void setRange(PdfArray range) {
		put(FunctionBase.RANGE, range);
	}

	public void setFilter(PdfObject filter) {
		put(PdfKeys.FILTER, filter);
	}

	// the program as nested lists of Double (numbers) and String (operators)
	private static ArrayList parse(StringTokenizer tokens) {
		// Recurses on "{" and returns at the matching "}", so each procedure becomes one nested
		// list. Tokens that don't parse as numbers, such as add or true, are kept as operator
		// strings.
		ArrayList list = new ArrayList();
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if (token.length() == 0) {
				continue;
			}
			if (token.equals("{")) {
				list.add(parse(tokens));
			} else if (token.equals("}")) {
				return list;
			} else {
				try {
					list.add(Double.valueOf(token));
				} catch (NumberFormatException e) {
					list.add(token);
				}
			}
		}
		return list;
	}

	/**
	 * Booleans read as 1 or 0, so a comparison result can be added. An empty stack raises
	 * PdfException.
	 */
	private static double pop(ArrayList stack) throws PdfException {
		if (stack.isEmpty()) {
			throw new PdfException("stack underflow");
		}
		Object value = stack.remove(stack.size() - 1);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		return ((Double) value).doubleValue();
	}

	/**
	 * A nonzero number counts as true.
	 */
	private static boolean popBoolean(ArrayList stack) throws PdfException {
		Object value = stack.remove(stack.size() - 1);
		return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : ((Double) value).doubleValue() != 0;
	}

	// and, or, xor and not are logical on booleans and bitwise on integers
	private static boolean topIsBoolean(ArrayList stack) {
		return stack.get(stack.size() - 1) instanceof Boolean;
	}

	private static void push(ArrayList stack, double value) {
		stack.add(new Double(value));
	}

	/**
	 * Numbers are pushed as they come. A procedure list runs only when it is followed by if, or by
	 * a second procedure and ifelse; these pop their condition, and i then skips past the operator
	 * and the else body.
	 */
	private static void run(ArrayList procedure, ArrayList stack) throws PdfException {
		for (int i = 0; i < procedure.size(); i++) {
			Object item = procedure.get(i);
			if (item instanceof Double) {
				stack.add(item);
				continue;
			}
			if (item instanceof ArrayList) {
				ArrayList body = (ArrayList) item;
				Object next = (i + 1 < procedure.size()) ? procedure.get(i + 1) : null;
				if ("if".equals(next)) {
					if (popBoolean(stack)) {
						run(body, stack);
					}
					i++;
				} else if (next instanceof ArrayList && "ifelse".equals((i + 2 < procedure.size()) ? procedure.get(i + 2) : null)) {
					run(popBoolean(stack) ? body : (ArrayList) next, stack);
					i += 2;
				}
				continue;
			}
			// Anything that is not a number or a procedure is an operator name, and an unknown one
			// throws PdfException carrying that name. exch swaps the top two items, copy n
			// duplicates the top n, and index n copies the item n places below the top, so 0 index
			// acts as dup.
			String op = (String) item;
			double a, b;
			// Binary operators pop the right operand first, so 7 2 sub leaves 5. idiv and mod
			// truncate both operands to long. sin, cos and atan work in degrees, with atan giving
			// 0 to 360. round takes floor(x + 0.5), so -2.5 becomes -2, while truncate and cvi cut
			// toward zero. and, or, xor and not are logical when the top item is a Boolean and
			// bitwise on long-truncated numbers otherwise.
			if (op.equals("add")) { b = pop(stack); a = pop(stack); push(stack, a + b); }
			else if (op.equals("sub")) { b = pop(stack); a = pop(stack); push(stack, a - b); }
			else if (op.equals("mul")) { b = pop(stack); a = pop(stack); push(stack, a * b); }
			else if (op.equals("div")) { b = pop(stack); a = pop(stack); push(stack, a / b); }
			else if (op.equals("idiv")) { b = pop(stack); a = pop(stack); push(stack, (long) a / (long) b); }
			else if (op.equals("mod")) { b = pop(stack); a = pop(stack); push(stack, (long) a % (long) b); }
			else if (op.equals("neg")) { push(stack, -pop(stack)); }
			else if (op.equals("abs")) { push(stack, Math.abs(pop(stack))); }
			else if (op.equals("ceiling")) { push(stack, Math.ceil(pop(stack))); }
			else if (op.equals("floor")) { push(stack, Math.floor(pop(stack))); }
			else if (op.equals("round")) { push(stack, Math.floor(pop(stack) + 0.5)); }
			else if (op.equals("truncate") || op.equals("cvi")) { a = pop(stack); push(stack, a < 0 ? Math.ceil(a) : Math.floor(a)); }
			else if (op.equals("cvr")) { push(stack, pop(stack)); }
			else if (op.equals("sqrt")) { push(stack, Math.sqrt(pop(stack))); }
			else if (op.equals("sin")) { push(stack, Math.sin(Math.toRadians(pop(stack)))); }
			else if (op.equals("cos")) { push(stack, Math.cos(Math.toRadians(pop(stack)))); }
			else if (op.equals("atan")) { b = pop(stack); a = pop(stack); double d = Math.toDegrees(Math.atan2(a, b)); push(stack, d < 0 ? d + 360 : d); }
			else if (op.equals("exp")) { b = pop(stack); a = pop(stack); push(stack, Math.pow(a, b)); }
			else if (op.equals("ln")) { push(stack, Math.log(pop(stack))); }
			else if (op.equals("log")) { push(stack, Math.log(pop(stack)) / Math.log(10)); }
			else if (op.equals("dup")) { stack.add(stack.get(stack.size() - 1)); }
			else if (op.equals("pop")) { stack.remove(stack.size() - 1); }
			else if (op.equals("exch")) { Object t = stack.remove(stack.size() - 1); stack.add(stack.size() - 1, t); }
			else if (op.equals("copy")) { int n = (int) pop(stack); int s = stack.size(); for (int k = s - n; k < s; k++) stack.add(stack.get(k)); }
			else if (op.equals("index")) { int n = (int) pop(stack); stack.add(stack.get(stack.size() - 1 - n)); }
			else if (op.equals("roll")) {
				// roll pops j, then n; each of the top n items moves j places up, wrapping around.
				// Example: a b c with 3 1 roll gives c a b. The double modulo keeps a negative j
				// in range.
				int j = (int) pop(stack); int n = (int) pop(stack);
				if (n > 0) {
					// part snapshots the top n items before stack.set overwrites them.
					ArrayList part = new ArrayList(stack.subList(stack.size() - n, stack.size()));
					for (int k = 0; k < n; k++) stack.set(stack.size() - n + (((k + j) % n) + n) % n, part.get(k));
				}
			}
			else if (op.equals("true")) { stack.add(Boolean.TRUE); }
			else if (op.equals("false")) { stack.add(Boolean.FALSE); }
			else if (op.equals("eq")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a == b)); }
			else if (op.equals("ne")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a != b)); }
			else if (op.equals("gt")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a > b)); }
			else if (op.equals("ge")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a >= b)); }
			else if (op.equals("lt")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a < b)); }
			else if (op.equals("le")) { b = pop(stack); a = pop(stack); stack.add(Boolean.valueOf(a <= b)); }
			else if (op.equals("and")) { if (topIsBoolean(stack)) { boolean y = popBoolean(stack); stack.add(Boolean.valueOf(popBoolean(stack) & y)); } else { long y = (long) pop(stack); push(stack, (long) pop(stack) & y); } }
			else if (op.equals("or")) { if (topIsBoolean(stack)) { boolean y = popBoolean(stack); stack.add(Boolean.valueOf(popBoolean(stack) | y)); } else { long y = (long) pop(stack); push(stack, (long) pop(stack) | y); } }
			else if (op.equals("xor")) { if (topIsBoolean(stack)) { boolean y = popBoolean(stack); stack.add(Boolean.valueOf(popBoolean(stack) ^ y)); } else { long y = (long) pop(stack); push(stack, (long) pop(stack) ^ y); } }
			else if (op.equals("not")) { if (topIsBoolean(stack)) { stack.add(Boolean.valueOf(!popBoolean(stack))); } else { push(stack, ~(long) pop(stack)); } }
			else if (op.equals("bitshift")) { int s = (int) pop(stack); long v = (long) pop(stack); push(stack, s >= 0 ? v << s : v >> -s); }
			else { throw new PdfException(op); }
		}
	}

	public float[] evaluate(float[] input) throws PdfException, IOException {
		if (program == null) {
			// ISO-8859-1 maps each byte to one char. Spacing out the braces lets StringTokenizer
			// split {add} into separate tokens.
			String text = new String(readBytes(), "ISO-8859-1").replace("{", " { ").replace("}", " } ");
			ArrayList parsed = parse(new StringTokenizer(text));
			// A program wrapped in one outer pair of braces parses to a single nested list. That
			// list is unwrapped so run executes its body instead of meeting a bare procedure.
			program = (parsed.size() == 1 && parsed.get(0) instanceof ArrayList) ? (ArrayList) parsed.get(0) : parsed;
		}
		float[] x = FunctionBase.clip(input, FunctionBase.floats(this, FunctionBase.DOMAIN));
		ArrayList stack = new ArrayList();
		for (int i = 0; i < x.length; i++) {
			push(stack, x[i]);
		}
		run(program, stack);
		float[] range = FunctionBase.floats(this, FunctionBase.RANGE);
		// Without /Range every value left on the stack is returned. Popping fills out from the
		// end, so a stack ending r g b with three range pairs gives [r, g, b].
		int outputs = (range == null) ? stack.size() : range.length / 2;
		float[] out = new float[outputs];
		for (int i = outputs - 1; i >= 0; i--) {
			out[i] = (float) pop(stack);
		}
		return FunctionBase.clip(out, range);
	}
}
