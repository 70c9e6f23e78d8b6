/*
 * Text operator holding one percentage: setParameter pops it, writeTo writes it back followed by
 * operatorName, and writeTrailer turns it into the graphics state's horizontal scaling factor.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
  * 设置文本的水平缩放
  */
public final class HorizontalScaleOperator extends PdfBaseObject {
	private float scale;
	
	/**
	 * Built once in the static block and interned, then shared by every instance.
	 */
	private static final String operatorName;

	  static {
	  	char[] _tmp = "".toCharArray();
	  	   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x6a : _i % 5 == 1 ? 0x4a : _i % 5 == 2 ? 0x63 : _i % 5 == 3 ? 0x69 : 0x1b);
	 String _tmp2 = String.valueOf(_tmp);
	  	  
	   operatorName = _tmp2.intern();}
	  
	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, scale);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return operatorName;
	}

	public void writeTrailer(RenderContext records) {
		// The operand is a percentage, so 150 becomes a factor of 1.5 and 100 leaves text
		// unscaled.
		records.graphicsState.horizontalScaling = scale / 100;
	}

	public void setParameter(OperandStack records) throws PdfException {
		scale = getNumberValue(records);
	}
}
