/*
 * Reads and writes a segment made of tagged resource records that follow a fixed 14-byte header.
 * parse() walks the records: the one with opcode 1028 is decoded by readValues() into the
 * key/value map `values`, and every other record is kept as a raw map in `entries`. serialize()
 * writes the header, rebuilds the 1028 record from `values` through writeValues(), then writes the
 * `entries` back out. The mutators clear `clean`, and serialize() sets it again.
 */
package com.bravavex.jpeg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PropertyStore extends BaseStore
{

	public static final int UNDEFINED = -1;

	/**
	 * Raw records, each a HashMap holding an Integer id, a String name and a byte[] payload under
	 * keys from the string table.
	 */
	protected Vector entries;
	/**
	 * Values are a String for one occurrence and become a Vector of Strings once a key repeats.
	 */
	protected HashMap values;

	public PropertyStore()
	{
		this(null);
	}

	public PropertyStore(JpegFile jpeg)
	{
		super(237, jpeg);
		entries = new Vector();
		values = new HashMap();
		// A new, empty store starts out not clean.
		clean = false;
	}

	public PropertyStore(byte bytes[], JpegFile jpeg) throws FormatException
	{
		super(237, bytes, jpeg);
		// Makes sure `values` is non-null after construction, whatever the base constructor left
		// behind.
		if(values == null)
		{
			values = new HashMap();
		}
	}

	public HashMap toMap()
	{
		// The base map is extended with a fixed pair, then every value is copied under its
		// stringified key. Two keys, if present, are then overwritten with a fixed string.
		HashMap result = super.toMap();
		result.put(strings[8], strings[10]);
		for(Iterator iter = values.keySet().iterator(); iter.hasNext();)
		{
			Object element = iter.next();
			result.put(element.toString(), values.get(element));
		}

		if(result.containsKey(strings[11]))
		{
			result.put(strings[11], strings[12]);
		}
		if(result.containsKey(strings[9]))
		{
			result.put(strings[9], strings[12]);
		}
		return result;
	}

	public HashMap getValues()
	{
		// Returns the live map, so changes made through it do not clear `clean`.
		return values;
	}

	public Object getValue(String key)
	{
		try
		{
			return values.get(key);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public String getString(String key)
	{
		try
		{
			// A missing key makes toString() throw, and the catch turns that into null.
			return values.get(key).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public Vector getList(String key)
	{
		try
		{
			Object obj = values.get(key);
			// A missing key gives null here, so the result is a one-element list holding null
			// rather than null.
			if(!(obj instanceof Vector))
			{
				Vector res = new Vector();
				res.add(obj);
				return res;
			} else
			{
				return (Vector)obj;
			}
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public void remove(String key)
	{
		if(values == null)
		{
			values = new HashMap();
		}
		values.remove(key);
		clean = false;
	}

	public void putString(String key, String value)
	{
		if(values == null)
		{
			values = new HashMap();
		}
		values.put(key, value);
		clean = false;
	}

	public void addValue(String key, String addthis)
	{
		if(values == null)
		{
			values = new HashMap();
		}
		Object thisone = values.get(key);
		// The first value is stored as a plain String. The second turns it into a Vector of both,
		// and later values are appended.
		if(thisone == null)
		{
			values.put(key, addthis);
		} else
		if(!(thisone instanceof Vector))
		{
			Vector res = new Vector();
			res.add(thisone);
			res.add(addthis);
			values.put(key, res);
		} else
		{
			((Vector)thisone).add(addthis);
		}
		clean = false;
	}

	public Vector getEntries()
	{
		return entries;
	}

	public HashMap findEntryByName(String findname)
	{
		try
		{
			for(int i = 0; i < entries.size(); i++)
			{
				HashMap entry = (HashMap)entries.elementAt(i);
				String entryname = (String)entry.get(strings[0]);
				// Exceptions such as an entry without a name are swallowed, so lookups return null
				// instead of failing.
				if(entryname.equals(findname))
				{
					return entry;
				}
			}

		}
		catch(Exception e) { }
		return null;
	}

	public HashMap findEntryById(int findid)
	{
		try
		{
			for(int i = 0; i < entries.size(); i++)
			{
				HashMap entry = (HashMap)entries.elementAt(i);
				int entryid = ((Integer)entry.get(strings[1])).intValue();
				if(entryid == findid)
				{
					return entry;
				}
			}

		}
		catch(Exception e) { }
		return null;
	}

	public void addEntry(HashMap entry)
	{
		// Entries lacking an id, a name or a payload are ignored without error.
		if(entry.get(strings[1]) != null && entry.get(strings[0]) != null && entry.get(strings[2]) != null)
		{
			entries.add(entry);
		}
	}

	public void createEntry(int id, String name, byte value[])
	{
		HashMap entry = new HashMap();
		entry.put(strings[1], new Integer(id));
		entry.put(strings[0], name);
		entry.put(strings[2], value);
		addEntry(entry);
	}

	public void removeEntry(HashMap entry)
	{
		// HashMap equality compares contents, so this removes the first entry with equal keys and
		// values.
		entries.remove(entry);
	}

	public void parse() throws FormatException
	{
		if(!readString(0, 14).equals(strings[7]))
		{
			throw new FormatException(strings[5]);
		}
		if(entries == null)
		{
			entries = new Vector();
		} else
		{
			// Reparsing replaces any earlier entries.
			entries.clear();
		}
		for(int c = 14; c < data.length;)
		{
			String infoString = readString(c, 4);
			c += 4;
			if(!infoString.equals(strings[6]))
			{
				throw new FormatException(strings[4]);
			}
			int opcode = readShort(c);
			c += 2;
			int num = readByte(c);
			c++;
			// Both lengths are checked against the remaining bytes before reading.
			if(num < 0 || num > data.length - c)
			{
				throw new FormatException(strings[4]);
			}
			String name = readString(c, num);
			// Pads the length byte plus the name to an even size: with num=4, c advances 5
			// (1+4+1=6); with num=3, it advances 3 (1+3=4).
			c += num + 1 - num % 2;
			int values_length = readInt(c);
			c += 4;
			if(values_length < 0 || values_length > data.length - c)
			{
				throw new FormatException(strings[4]);
			}
			int offset = c;
			switch(opcode)
			{
			case 1028: 
				// The returned position is discarded, because c is recomputed from the declared
				// length below.
				c = readValues(c, values_length);
				break;

			default:
				HashMap entry = new HashMap();
				entry.put(strings[1], new Integer(opcode));
				entry.put(strings[0], name);
				entry.put(strings[2], readBytes(c, values_length));
				entries.add(entry);
				break;
			}
			// Payloads are padded to even length: with values_length=5, c moves 6 past the length
			// field.
			c = offset + values_length + values_length % 2;
		}

	}

	public void serialize() throws FormatException
	{
		beginWrite();
		int c = 0;
		writeString(c, strings[7]);
		c += 14;
		if(values != null && values.size() > 0)
		{
			writeString(c, strings[6]);
			c += 4;
			writeShort(c, 1028);
			c += 2;
			writeByte(c, 7);
			c++;
			writeString(c, strings[13]);
			// The fixed name is 7 characters, so with its length byte it totals 8 and needs no
			// pad.
			c += 7;
			int offset = c;
			// Reserves 4 bytes for the length, which is back-patched once the value records are
			// written.
			c += 4;					
			c = writeValues(c);
			writeInt(offset, c - offset - 4);
			// c - offset includes the 4-byte length field, so its parity matches that of the data.
			if((c - offset) % 2 == 1)
			{
				c++;
			}
		}
		if(entries != null)
		{
			for(int i = 0; i < entries.size(); i++)
			{
				HashMap entry = (HashMap)entries.elementAt(i);
				writeString(c, strings[6]);
				c += 4;
				writeShort(c, ((Integer)entry.get(strings[1])).intValue());
				c += 2;
				String name = (String)entry.get(strings[0]);
				writeByte(c, name.length());
				c++;
				writeString(c, name);
				c += name.length();
				// Mirrors parse(): an even name length plus the length byte is odd, so one pad
				// byte is added.
				if(name.length() % 2 == 0)
				{
					c++;
				}
				byte value[] = (byte[])entry.get(strings[2]);
				writeInt(c, value.length);
				c += 4;
				writeBytes(c, value);
				c += value.length;
				if(value.length % 2 == 1)
				{
					c++;
				}
			}

		}
		endWrite();
		// Marks the store as clean again after the full rewrite.
		clean = true;
	}

	public int readValues(int offset, int data_length) throws FormatException
	{
		values = new HashMap();
		EntryList dict = new EntryList();
		int c = offset;
		// Each value record needs at least a 2-byte marker, a 1-byte tag and a 2-byte length,
		// hence the 5-byte margin.
		while(c < offset + data_length - 5)
		{
			// every value record starts with the 7170 marker
			if(readShort(c) != 7170)
			{
				return c;
			}
			c += 2;
			int tag = readByte(c);
			c++;
			int value_length = readShort(c);
			c += 2;
			if(value_length < 0 || value_length > data.length - c)
			{
				throw new FormatException(strings[4]);
			}
			String value = "";
			EntryInfo einfo = dict.findByTag(tag);
			// Tags not listed in EntryList are named from a prefix plus the TagNames name for the
			// tag.
			String name= einfo != null
				? einfo.name 
				: strings[3] + TagNames.nameOf(tag);
			value = readString(c, value_length);
			c += value_length;
			// Repeated tags accumulate into a Vector in read order.
			if(values.containsKey(name))
			{
				Object first = values.get(name);
				if(!(first instanceof Vector))
				{
					Vector res = new Vector();
					res.add(first);
					res.add(value);
					values.remove(name);
					values.put(name, res);
				} else
				{
					((Vector)first).add(value);
				}
			} else
			{
				values.put(name, value);
			}
		}

		return c;
	}

	protected int writeValues(int offset) throws FormatException
	{
		EntryList dict = new EntryList();
		// Writes values in EntryList order, repeating a record for each Vector element. Keys that
		// match no dictionary name, and values that are neither String nor Vector, are not
		// written.
		for(int i = 0; i < dict.size(); i++)
		{
			EntryInfo einfo = dict.get(i);
			Object valobj = values.get(einfo.name);
			if(valobj == null)
			{
				continue;
			}
			if(valobj instanceof String)
			{
				String s = (String)valobj;
				writeShort(offset, 7170);
				offset += 2;
				writeByte(offset, einfo.code);
				offset++;
				writeShort(offset, s.length());
				offset += 2;
				writeString(offset, s);
				offset += s.length();
			} else
			if(valobj instanceof Vector)
			{
				Vector v = (Vector)valobj;
				for(int j = 0; j < v.size(); j++)
				{
					String s = (String)v.elementAt(j);
					writeShort(offset, 7170);
					offset += 2;
					writeByte(offset, einfo.code);
					offset++;
					writeShort(offset, s.length());
					offset += 2;
					writeString(offset, s);
					offset += s.length();
				}

			}
		}

		return offset;
	}

	/**
	 * Built once by the static block below, each element run through decode().
	 */
	private static final String strings[];

	static 
	{
		String s[] = {
				"", "", "", "", "", "", "", "", "", "", 
				"", "", "", ""
			};
			for(int n = 0; n < s.length; n++)
			{
				s[n]= decode(s[n]);
			}
			strings= s;
	}

	private static String decode(String encoded)
	{
		// XORs each character with one of five keys chosen by its position mod 5, and returns the
		// interned result.
		char chars[] = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 124;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
