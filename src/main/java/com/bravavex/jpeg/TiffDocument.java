package com.bravavex.jpeg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Tiff reader/writer.
 *
 * Maps the tags of the TIFF image file directories (IFDs) to a hash map
 * keyed by tag name. A value is an <code>Integer</code>, a <code>String</code>,
 * a <code>HashMap</code> for RATIONAL and SRATIONAL values, or a
 * <code>Vector</code> of these when a tag holds several values.
 */
public class TiffDocument extends BaseStore {
 	public static final int NOT_FOUND = -1;

/**
 * Byte order flag handed to the read and write helpers.
 * Set when the header holds the 0x4D4D marker.
  */
 	protected boolean littleEndian;

/**
 * Internal hash table of Tiff tag names as keys and their values.
 */
	protected HashMap values;
	static private final String[] keys;

	static {
		String[] s = new String[34];
		char[] c;
		int cLen;
		String s1;
		int ch;
		char keyChar;
		int hashChar;

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[0] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[1] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[2] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[3] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[4] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[5] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[6] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[7] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[8] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[9] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[10] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[11] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[12] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[13] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[14] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[15] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[15+1] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[17] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[18] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[19] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[20] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[21] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[22] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[23] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[24] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[25] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[26] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[27] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[28] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[29] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[30] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[31] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[32] = s1.intern();

		c = "".toCharArray();
		cLen = c.length;
		for (int i=0; i<cLen; i++) {
			keyChar = c[i];
			ch = i % 5; 
			switch (ch) {
			case 0:
				hashChar = 34;
				break;
			case 1:
				hashChar = 60;
				break;
			case 2:
				hashChar = 52;
				break;
			case 3:
				hashChar = 76;
				break;
			default:
				hashChar = 29;
				break;
			}
			c[i] = (char)(keyChar ^ hashChar);
		}
		s1 = new String(c);
		s[33] = s1.intern();

		keys = s;
	}

	/**
	 * Constructor initializes non-static member data
	 * and clears the clean flag.
	 */
  	public TiffDocument()      { this(null); }


	/**
	 * Constructor initializes non-static member data
	 * and clears the clean flag.
	 * @param f reference to <code>JpegFile's</code> instance (not kept).
	 */
  	public TiffDocument(JpegFile f) {
 		super (225);
  		littleEndian = false;
  		values = new HashMap();
  		clean = false;
  	}


	/**
	 * Constructor initializes the store from the byte array.
	 * @param b byte[] representing the byte stream.
	 * @param f reference to <code>JpegFile</code> instance.
	 * @exception FormatException - if data corrupt.
	 */
	public TiffDocument(byte[] b, JpegFile f) throws FormatException {
 		super (225, b, f);
	}


	/**
	 * Retrieves a hash map representation of this store.
	 * @return HashMap - the base map with all tag values copied into it.
	 */
 	public HashMap toMap() {
		HashMap map = super.toMap();
		map.put(keys[3], keys[5]);

			// copy the file values too
		Object key;
		for (Iterator it=values.keySet().iterator(); it.hasNext(); ) {
			key = it.next();
			map.put(key.toString(), values.get(key));
		}

		if (map.containsKey(keys[1])) {
			map.put(keys[1], keys[2]);
		}
 		if (map.containsKey(keys[4])) {
			map.put(keys[4], keys[2]);
  		}
		return map;
	}


	/**
	 * Returns a reference to the values hash map.
	 */
 	public HashMap getValues() {
		return values;
	}
	
	public Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * Retrieves a value identified by <code>key</code>
	 * as a String.
	 * @param key as a String that identifies the value
	 * @return String null if key not available
	 */
	public String getString(String key) {
		Object obj = values.get(key);
		if (obj == null) return null;
		return obj.toString();
	}


	/**
	 * Retrieves a value identified by <code>key</code>.
	 * The value should be an Integer or a rational.  Rationals
	 * are returned truncated to <code>int</code>.  Otherwise
	 * <code>def</code> is returned.
	 * @param key as a String that identifies the value
	 * @param def default value returned if problem
	 * @return int value
	 */
	public int getInt(String key, int def) {
		Object obj = values.get(key);
		if (obj != null && obj instanceof Integer) return ((Integer)obj).intValue();
		if (obj == null) return def;
		if (obj instanceof HashMap) {
			return ((Double)((HashMap)obj).get(keys[0])).intValue();
		}
		return def;
	}


	/**
	 * Retrieves a value identified by <code>key</code>.
	 * The value should be an Integer or a rational.
	 * Otherwise <code>def</code> is returned.
	 * @param key as a String that identifies the value
	 * @param def default value returned if problem
	 * @return double value
	 */
	public double getDouble(String key, double def) {
		Object obj = values.get(key);
		if (obj != null && obj instanceof Integer) return ((Integer)obj).doubleValue();
		if (obj == null) return def;
		if (!(obj instanceof HashMap)) return def;
		return ((Double)((HashMap)obj).get(keys[0])).doubleValue();
	}


	/**
	 * Deletes a value identified by <code>key</code>.
	 * @param key as a String that identifies the value
	 */
	public void remove(String key) {
		values.remove(key);
		clean = false;
	}


	/**
	 * Adds or replaces a value identified by <code>key</code>.
	 * Values can be multi-valued, such as <code>RATIONAL</code>.
	 * @param key as a String that identifies the value
	 * @param v Corresponding value
 	 */
	public void put(String key, Object v) {
		values.put(key, v);
		clean = false;
	}


	/**
	 * Method adds or replaces a value identified by <code>String</code>.
	 * Values can be multi-valued, such as <code>RATIONAL</code>.
	 * Unlike <code>put</code> this method cannot overwrite a previously
	 * defined value. Rather, if it exists already as a String, for example,
	 * then it is changed into a Vector with the existing old
	 * value and the new one added to it.
	 * @param key as a String that identifies the value
	 * @param v Corresponding value
	 */
	public void add2(String key, Object v) {
		Object org = values.get(key);
		if (org == null) {
			values.put(key, v);
		} else {
			if (org instanceof Vector) {
				((Vector)org).add(v);
			} else {
				Vector os = new Vector();
				os.add(org);
				os.add(v);
				values.put(key, os);
			}
		}
		clean = false;
	}


	/**
	 * Adds or replaces a String value identified by <code>key</code>.
	 * Method results in a call to <code>put()</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding String
 	 */
	public void putString(String key, String v) {
		put(key, v);
	}


	/**
	 * Method adds or replaces a String value identified by <code>key</code>.
	 * Method results in a call to <code>add2</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding String
	 */
	public void addString(String key, String v) {
		add2(key, v);
	}


	/**
	 * Adds or replaces an int value identified by <code>key</code>.
	 * Method results in a call to <code>put()</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding int value
 	 */
	public void putInt(String key, int v) {
		put(key, new Integer(v));
	}


	/**
	 * Method adds or replaces an int value identified by <code>key</code>.
	 * Method results in a call to <code>add2</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding int value
	 */
	public void addInt(String key, int v) {
		add2(key, new Integer(v));
	}


	/**
	 * Adds or replaces a double value identified by <code>key</code>.
	 * Method results in a call to <code>put()</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding double value
 	 */
	public void putRational(String key, double v) {
		put(key, toRational(v, 5));  // max number of iterations 
	}


	/**
	 * Method adds or replaces a double value identified by <code>key</code>.
	 * Method results in a call to <code>add2</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding double value
  	 */
	public void addRational(String key, double v) {
		add2(key, toRational(v, 5));  // max number of iterations 
	}


	/**
	 * Adds or replaces a double value identified by <code>key</code>.
	 * Method results in a call to <code>put()</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding double value
	 * @param msl max number of iterations allowed
	 */
	public void putRationalPrecision(String key, double v, int msl) {
		put(key, toRational(v, msl));  // max number of iterations 
	}


	/**
	 * Method adds or replaces a double value identified by <code>key</code>.
	 * Method results in a call to <code>add2</code>
	 * @param key as a String that identifies the value
	 * @param v Corresponding double value
	 * @param msl max number of iterations allowed
	 */
	public void addRationalPrecision(String key, double v, int msl) {
		add2(key, toRational(v, msl));  // max number of iterations 
	}


	/**
	 * Parses the Tiff header and calls the IFD decoders.
	 * @exception FormatException - if encoding problem
	 */
	public void readHeader() throws FormatException {
		int pos = 0;
		if (readString(pos, 6).equals(keys[8])) {

			values = new HashMap();   // replace what was there

			pos += 6;
			int endian = readRawShort(pos+0);  // byte order marker
			littleEndian = false;
			if (endian != 0x4949 && endian != 0x4D4D) {
				throw new FormatException(keys[30]);
			}
			if (endian == 0x4D4D) {
				littleEndian = true;
			}
			endian = readShort(pos+2, littleEndian);
			if (endian != 0x2A) {
				throw new FormatException(keys[33]);
			}
			endian = readInt(pos+4, littleEndian);
			if (endian < 8) {
				throw new FormatException(keys[32]);
			}

				// go through IFDs
			endian = readIfd(pos, endian, keys[6]);
			if (endian == 0) return;

			readIfd(pos, endian, keys[9]);

			return;
		}
	 	throw new FormatException(keys[31]);
	}


	/**
	 * Method writes the header and all defined tags to the buffer
	 * and sets the <code>clean</code> flag to true.
	 * @exception FormatException - if encoding problem
	 */
	public void write() throws FormatException {
		beginWrite();

		int ft = 0;

			// write the header
		writeString(ft, keys[8]);
		ft += 6;
		int pos0 = ft;    // save it for fixups later

		if (littleEndian) {
			writeString(ft, keys[7]);
			ft += 2;
		} else {
			writeString(ft, keys[10]);
			ft += 2;
		}
		writeShort(ft, 0x002A, littleEndian);  // magic
		ft += 2;
		writeInt(ft, 8, littleEndian);  // where first IFD goes
		ft += 4;

			// write IFDs
		ft = writeIfd(ft, pos0, keys[6]);
		ft = writeIfd(ft, pos0, keys[9]);

		endWrite();
		clean = true;
	}


	/**
	 * Method decodes IFD at specified position.
	 * Each tag value and its type is used to create the correct structure.
	 * Tags that point to other IFDs are decoded with their own tag table.
	 * @param pos0 offset to the IFD (needed for below IFDs)
	 * @param pos offset to the IFD to be read
	 * @param typetable type of tags to be preferred
	 * @return offset of the next IFD
	 */
	protected int readIfd(int pos0, int pos, String typetable) throws FormatException {

		int stripPos = 0;
		int stripLen = 0;
		int thumbPos = 0;
		int thumbLen = 0;

		TagTable ttable = new TagTable(typetable);

		int pos2;       // where we'll be keeping data

			// read each field, and put it in the table
		int cnt = readShort(pos0+pos, littleEndian);  // field count
		pos += 2;
		for (int i=0; i<cnt; i++) {
			int num = readShort(pos0+pos, littleEndian);  // field number
			pos += 2;

			// IFD Entry
			int typ = readShort(pos0+pos, littleEndian);  // field type
			pos += 2;
			int tot = readInt(pos0+pos, littleEndian);  // total items of that field type
			pos += 4;

			int value = 0;   // single integer value, used as offset or length by the special tags
			if (typ < 1 || typ > 12) {
				throw new FormatException(keys[25]);
			}
			int len = TagEntry.typeSize(typ) * tot;
			if (len > 0 && len <= 4) {
					// the value fits in the entry itself
				pos2 = pos;
			} else if (len <= 0) {
				throw new FormatException(keys[28]);
			} else {
					// otherwise the entry holds an offset to the data
				pos2 = readInt(pos0+pos, littleEndian);
			}
			pos += 4;

			Object obj = null;
				// convert value to correct item and loads it, depending on type
			switch (typ) {
			case 1:   // BYTE
				if (tot == 1) {
					value = readByte(pos0+pos2);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2++) {
						vs.add(new Integer(readByte(pos0+pos2)));
					}
					obj = vs;
				}
				break;
			case 2:   // ASCII
				obj = readString(pos0+pos2, tot);
				break;
			case 3:   // SHORT
				if (tot == 1) {
					value = readShort(pos0+pos2, littleEndian);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=2) {
						vs.add(new Integer(readShort(pos0+pos2, littleEndian)));
					}
					obj = vs;
				}
				break;
			case 4:   // LONG
				if (tot == 1) {
					value = readInt(pos0+pos2, littleEndian);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=4) {
						vs.add(new Integer(readInt(pos0+pos2, littleEndian)));
					}
					obj = vs;
				}
				break;
			case 5:   // RATIONAL
				if (tot == 1) {
					int num2 = readInt(pos0+pos2, littleEndian);
					int denom = readInt(pos0+pos2+4, littleEndian);
					HashMap hm = new HashMap();
					hm.put(keys[0],  new Double((double)num2/(double)denom));
					hm.put(keys[12],    new Integer(num2));
					hm.put(keys[21], new Integer(denom));
					obj = hm;
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=8) {
						int num2 = readInt(pos0+pos2, littleEndian);
						int denom = readInt(pos0+pos2+4, littleEndian);
						HashMap hm = new HashMap();
						hm.put(keys[0],  new Double((double)num2/(double)denom));
						hm.put(keys[12],    new Integer(num2));
						hm.put(keys[21], new Integer(denom));
						vs.add(hm);
					}
					obj = vs;
				}
				break;
			case 6:   // SBYTE
				if (tot == 1) {
					value = readByte(pos0+pos2);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2++) {
						vs.add(new Integer(readByte(pos0+pos2)));
					}
					obj = vs;
				}
				break;
			case 7:   // UNDEFINED
				obj = readString(pos0+pos2, tot);
				break;
			case 8:   // SSHORT
				if (tot == 1) {
					value = readShort(pos0+pos2, littleEndian);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=2) {
						vs.add(new Integer(readShort(pos0+pos2, littleEndian)));
					}
					obj = vs;
				}
				break;
			case 9:   // SLONG
				if (tot == 1) {
					value = readInt(pos0+pos2, littleEndian);
					obj = new Integer(value);
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=4) {
						vs.add(new Integer(readInt(pos0+pos2, littleEndian)));
					}
					obj = vs;
				}
				break;
			case 10:  // SRATIONAL
				if (tot == 1) {
					int num2 = readInt(pos0+pos2, littleEndian);
					int denom = readInt(pos0+pos2+4, littleEndian);
					HashMap hm = new HashMap();
					hm.put(keys[0], new Double((double)num2/(double)denom));
					hm.put(keys[12],   new Integer(num2));
					hm.put(keys[21],   new Integer(denom));
					obj = hm;
				} else {
					Vector vs = new Vector();
					for (int j=0; j<tot; j++, pos2+=8) {
						int num2 = readInt(pos0+pos2, littleEndian);
						int denom = readInt(pos0+pos2+4, littleEndian);
						HashMap hm = new HashMap();
						hm.put(keys[0],  new Double((double)num2/(double)denom));
						hm.put(keys[12],    new Integer(num2));
						hm.put(keys[21], new Integer(denom));
						vs.add(hm);
					}
					obj = vs;
				}
				break;
			case 11:  // FLOAT
				throw new FormatException(keys[26]);
			case 12:  // DOUBLE
				throw new FormatException(keys[29]);
			default:
				throw new FormatException(keys[23]);
			}

			// Special handling of IFD pointers and image data tags
			if (typetable.equals(keys[6])
					&& num == 0x8769)  			 {      // exif
				readIfd(pos0, value, keys[18]);
			} else if (typetable.equals(keys[6])
					  && num == 0x8825) { 		// GPS
				readIfd(pos0, value, keys[19]);
			} else if (typetable.equals(keys[9])
						  && num == 0x0111) {		// StripOffsets
				stripPos = value;					// Remember offset
			} else if (typetable.equals(keys[9])
						  && num == 0x0117) {		// StripByteCounts
				stripLen = value;					// Remember byte count
			} else if (typetable.equals(keys[9])
						  && num == 0x0201) {		// JPEGInterchangeFormat (thumbnail)
				thumbPos = value;					// Remember offset
			} else if (typetable.equals(keys[9])
						  && num == 0x0202) {		// JPEG_interchange_format_length (thumbnail)
				thumbLen = value;					// Remember byte count
			} else if (typetable.equals(keys[18])
						  && num == 0xA005) {		// interoperability IFD
				readIfd(pos0, value, keys[13]);
			} else {
					// that was a good field
				TagEntry tf2 = ttable.find(num);
				if (tf2 != null) {
					if (values.containsKey(tf2.name)) {
						Object list = values.get(tf2.name);     // replacing what we have?
						if (list instanceof Vector) {
							((Vector)list).add(obj);
						} else {
							Vector vs = new Vector();
							vs.add(list);
							values.remove(tf2.name);           	 // kill the old
							values.put(tf2.name, vs);
						}
					} else {
						values.put(tf2.name, obj);
					}

				} else {
					throw new FormatException(keys[24] + num + keys[27] + typetable + "");
				}
			}
		}

		if (thumbPos > 0) {
			if (thumbLen > 0) {
				this.values.put(keys[1], readString(pos0+thumbPos, thumbLen));
			}
		}
		if (stripPos > 0) {
			if (stripLen > 0) {
				this.values.put(keys[16], readString(pos0+stripPos, stripLen));
			}
		}

		pos2 = readInt(pos0+pos, littleEndian);
		return pos2;
	}


	/**
	 * Method writes IFD at specified position.
	 * Each tag value is written based on its associated type.
	 * Tags that point to other IFDs are written with their own tag table.
	 * @param pos offset position to write current IFD
	 * @param pos0 offset to the IFD (needed for subdirectories)
	 * @param typetable type of tags to be used
	 * @return next free offset after this IFD
	 */
	public int writeIfd(int pos, int pos0, String typetable) throws FormatException {
		TagTable ttable = new TagTable(typetable);

		int ft = pos;

			// figure out the number of items in this IFD
		int cnt = 0;
		TagEntry tf;
		for (int i=0; i<ttable.size(); i++) {
			tf = ttable.get(i);
			if (typetable.equals(keys[6])
					&& tf.id == 0x8769) { 			// Exif
				if (values.get(keys[22]) != null) cnt++;
			} else if (typetable.equals(keys[6])
					  && tf.id == 0x8825) { 		// GPS
				if (values.get(keys[17]) != null) cnt++;
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0111) {		// StripOffsets
				if (values.get(keys[16]) != null) cnt++;
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0117) {		// StripByteCounts
				if (values.get(keys[16]) != null) cnt++;
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0201) {		// JPEGInterchangeFormat (thumbnail)
				if (values.get(keys[1]) != null) cnt++;
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0202) {		// JPEG_interchange_format_length (thumbnail)
				if (values.get(keys[1]) != null) cnt++;
			} else if (typetable.equals(keys[18])
						  && tf.id == 0xA005) {		// interoperability IFD
				if (values.get(keys[15]) != null) cnt++;
			} else {
				if (values.get(tf.name) != null) cnt++;
			}
		}

		writeShort(ft, cnt, littleEndian);  // field count
		ft += 2;

		int ft2 = ft + (12 * cnt) + 4;     	// data goes after the entries and the next IFD offset

		for (int i=0; i<ttable.size(); i++) {
			tf = ttable.get(i);

			Object list = null;
			if (typetable.equals(keys[6])
					&& tf.id == 0x8769) { 			// Exif
				if (values.get(keys[22]) != null) {
					list = new Integer(ft2 - pos0); // relative to this
					ft2 = writeIfd(ft2, pos0, keys[18]);
				}
			} else if (typetable.equals(keys[6])
					  && tf.id == 0x8825) { 		// GPS
				if (values.get(keys[17]) != null) {
					list = new Integer(ft2 - pos0); // relative to this
					ft2 = writeIfd(ft2, pos0, keys[19]);
				}
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0111) {		// StripOffsets
				if (values.get(keys[16]) != null) {
					list = new Integer(ft2 - pos0);
					String s = (String)values.get(keys[16]);
					writeString(ft2, s);
					ft2 = ft2 + s.length();
				}
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0117) {		// StripByteCounts
				String s = (String)values.get(keys[16]);
				if (s == null) continue;
				list = new Integer(s.length());
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0201) {		// JPEGInterchangeFormat (thumbnail)
				if (values.get(keys[1]) != null) {
					list = new Integer(ft2 - pos0);
					String s = (String)values.get(keys[1]);
					writeString(ft2, s);
					ft2 = ft2 + s.length();
				}
			} else if (typetable.equals(keys[9])
						  && tf.id == 0x0202) {		// JPEG_interchange_format_length (thumbnail)
				String s = (String)values.get(keys[1]);
				if (s == null) continue;
				list = new Integer(s.length());
			} else if ((typetable.equals(keys[18]))
						  && tf.id == 0xA005) {		// interoperability IFD
				if (values.get(keys[15]) != null) {
					list = new Integer(ft2 - pos0); // relative to this
					ft2 = writeIfd(ft2, pos0, keys[13]);
				}
			} else {
				list = values.get(tf.name);
			}
			if (list == null) {
				continue;
			}

			int cnt2 = 1;
			if (list instanceof Vector) {
				cnt2 = ((Vector)list).size();
			} else if (list instanceof String) {
				cnt2 = ((String)list).length();
			}
			int len = cnt2 * TagEntry.typeSize(tf.type);   // total size

				// write out the field type
			writeShort(ft, tf.id, littleEndian);
			ft += 2;
			writeShort(ft, tf.type, littleEndian);
			ft = ft + 2;

			writeInt(ft, cnt2, littleEndian);
			ft += 4;

			int ft3 = ft;
			if (len > 4) {
				writeInt(ft, ft2-pos0, littleEndian);
				ft += 4;
				ft3 = ft2;
				ft2 += len;
			} else {
				ft += 4;
			}
				// write out the actual data
			switch (tf.type) {
			case 1:   // BYTE
				if (cnt2 == 1) {
					writeByte(ft3, ((Integer)list).intValue());
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeByte(ft3, ((Integer)vs.elementAt(j)).intValue());
						ft3++;
					}
				}
				break;
			case 2:   // ASCII
				writeString(ft3, (String)list);
				break;
			case 3:   // SHORT
				if (cnt2 == 1) {
					writeShort(ft3, ((Integer)list).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeShort(ft3, ((Integer)vs.elementAt(j)).intValue(), littleEndian);
						ft3 += 2;
					}
				}
				break;
			case 4:   // LONG
				if (cnt2 == 1) {
					writeInt(ft3, ((Integer)list).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeInt(ft3, ((Integer)vs.elementAt(j)).intValue(), littleEndian);
						ft3 += 4;
					}
				}
				break;
			case 5:   // RATIONAL
				if (cnt2 == 1) {
					HashMap hm = (HashMap)list;
					writeInt(ft3, ((Integer)hm.get(keys[12])).intValue(), littleEndian);
					ft3 += 4;
					writeInt(ft3, ((Integer)hm.get(keys[21])).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						HashMap hm = (HashMap)vs.elementAt(j);
						writeInt(ft3, ((Integer)hm.get(keys[12])).intValue(), littleEndian);
						ft3 += 4;
						writeInt(ft3, ((Integer)hm.get(keys[21])).intValue(), littleEndian);
						ft3 = ft3 + 4;
					}
				}
				break;
			case 6:   // SBYTE
				if (cnt2 == 1) {
					writeByte(ft3, ((Integer)list).intValue());
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeByte(ft3, ((Integer)vs.elementAt(j)).intValue());
						ft3++;
					}
				}
				break;
			case 7:   // UNDEFINED
				writeString(ft3, (String)list);
				break;
			case 8:   // SSHORT
				if (cnt2 == 1) {
					writeShort(ft3, ((Integer)list).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeShort(ft3, ((Integer)vs.elementAt(j)).intValue(), littleEndian);
						ft3 += 2;
					}
				}
				break;
			case 9:   // SLONG
				if (cnt2 == 1) {
					writeInt(ft3, ((Integer)list).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						writeInt(ft3, ((Integer)vs.elementAt(j)).intValue(), littleEndian);
						ft3 += 4;
					}
				}
				break;
			case 10:  // SRATIONAL
				if (cnt2 == 1) {
					HashMap hm = (HashMap)list;
					writeInt(ft3, ((Integer)hm.get(keys[12])).intValue(), littleEndian);
					ft3 += 4;
					writeInt(ft3, ((Integer)hm.get(keys[21])).intValue(), littleEndian);
				} else {
					Vector vs = (Vector)list;
					for (int j=0; j<cnt2; j++) {
						HashMap hm = (HashMap)vs.elementAt(j);
						writeInt(ft3, ((Integer)hm.get(keys[12])).intValue(), littleEndian);
						ft3 += 4;
						writeInt(ft3, ((Integer)hm.get(keys[21])).intValue(), littleEndian);
						ft3 = ft3 + 4;
					}
				}
				break;
			case 11:  // FLOAT
				throw new FormatException(keys[20]);
			case 12:  // DOUBLE
				throw new FormatException(keys[14]);
			default:
					// if we don't know what it is, throw it
				throw new FormatException(keys[11]);
			}
		}

		if (typetable.equals(keys[6])) {
			writeInt(ft, ft2-pos0, littleEndian);  // pos of next IFD
			ft += 4;
		} else {
			writeInt(ft, 0, littleEndian);   // no more
			ft += 4;
		}
		return ft2;
	}


	/**
	 * Converts a double precision value to a Rational
	 * as a <code>HashMap</code> holding the numerator,
	 * the denominator and the resulting double value.
	 * @param v Value to be converted
	 * @param itrs Max iterations
	 * @return HashMap representing the rational parts
	 */
 	protected HashMap toRational(double v, int itrs) {
 		long is;
		long ds;
		if (v == 0.0) {
			is = 0;
			ds = 1;
		} else {
				// work on the absolute value and restore the sign at the end;
				// scale by powers of ten until the fraction matches v exactly
				// or itrs attempts have failed
			boolean neg = false;
			if (v < 0) {
				neg = true;
				v = -v;
			}
			is = 0;
			ds = 0;
			int cnt = 0;
			boolean dn = false;
			while (!dn && (cnt <= itrs)) {
				if (ds == 0) {
					ds = 1;
				} else {
					ds = ds * 10;
				}
				is = Math.round(v * (double)ds - .5);
				double cv = (double)is/(double)ds;
				dn = (cv == v); 				// done
				if (!dn) {
					cnt++;
				}
			}
			if (neg) {
				is = -is;
			}
		}

		HashMap ns = new HashMap();
		ns.put(keys[12],   new Integer((int)is));
		ns.put(keys[21], new Integer((int)ds));
		double ds2 = is;
		ds2 = ds2 / (double)ds;
		ns.put(keys[0],  new Double(ds2));
		return ns;
	}
}
