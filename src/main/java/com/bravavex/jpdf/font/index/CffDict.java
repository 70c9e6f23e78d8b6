/*
 * Holds parsed dictionary entries as a map and renders them as text. toString writes a space, the
 * entry count and messages[1], then one "/key value" line per entry in map iteration order, then
 * messages[0], and turns the collected bytes into a String through ByteFormat.
 */
package com.bravavex.jpdf.font.index;

import java.util.HashMap;

import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

import java.util.Iterator;
import java.util.Map;

class CffDict extends HashMap {
    public String toString() {
        ByteBuffer2 buffer = new ByteBuffer2();
        buffer.appendChar(' ').appendInt(size()).appendString(messages[1]);
        for (Iterator i = entrySet().iterator(); i.hasNext();) {
            Map.Entry namedValue = (Map.Entry) i.next();
            Object name = namedValue.getKey();
            buffer.appendChar('/').appendString(name.toString()).appendChar(' ').appendString(namedValue.getValue().toString()).appendString("\n");
        }
        buffer.appendString(messages[0]);
        return ByteFormat.bytesToString(buffer.toByteArray());
    }
    private static final String[] messages = {
        "",
        ""
    };
}
