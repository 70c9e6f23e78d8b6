/*
 * PdfException carrying an integer error code. toString joins fixed text pieces from strings with
 * the message and the code, and PageRenderer logs that text for each object that fails.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;

/**
 * 渲染异常
 */
public final class RenderException extends PdfException {
	/**
	 * Read only by toString.
	 */
	private int errorCode;

	public RenderException(String msg, int errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public String toString() {
		return strings[2] + getMessage() + strings[1] + errorCode + strings[0];
	}

	/**
	 * Built once at class load; toString uses each of its three entries once.
	 */
	private static final String[] strings;

	static {
		String[] _ss = new String[3];
		
		char[] _tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x3c : _i % 5 == 1 ? 0x7e : _i % 5 == 2 ? 0x15 : _i % 5 == 3 ? 0x3 : 0x23);
		 String _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[0] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x3c : _i % 5 == 1 ? 0x7e : _i % 5 == 2 ? 0x15 : _i % 5 == 3 ? 0x3 : 0x23);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[1] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x3c : _i % 5 == 1 ? 0x7e : _i % 5 == 2 ? 0x15 : _i % 5 == 3 ? 0x3 : 0x23);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[2] = _tmp2.intern();strings= _ss;
		
	}
}
