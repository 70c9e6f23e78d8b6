package com.bravavex.jpdf.layout;

import java.util.LinkedHashMap;

/**
 * The XML form description of a form (/XFA): its packets by name, in document order.
 */
public class PageSpace {

	private final LinkedHashMap packets = new LinkedHashMap();

	public void addPacket(String name, byte[] data) {
		packets.put(name, data);
	}

	public String[] getPacketNames() {
		return (String[]) packets.keySet().toArray(new String[packets.size()]);
	}

	/**
	 * @return the bytes of the packet, or null
	 */
	public byte[] getPacket(String name) {
		return (byte[]) packets.get(name);
	}
}
