/*
 * Builds, once per process, a static list of InetAddress entries for this machine and answers
 * questions against it. The entries come from interface addresses enumerated through reflection
 * and from the local host, and each name and address is also looked up the other way. initialize
 * must run first, because every query reads the static list, which stays null until then.
 * addAddress is the only place entries are appended. matchesLocalHost splits the entries into a
 * same-domain group and an other group and applies count limits to both, and it can add an entry
 * to the shared list.
 */
package com.bravavex.jpdf.host;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

public final class HostAddressCache {

	/**
	 * Seven decoded strings, each used by role: [0] joins name and address in getHostEntries, [1]
	 * is an address tested in several methods and resolved in addLocalHost, [3] is a host name
	 * that classifyAddresses skips, and [4] to [6] name the reflected class and methods.
	 */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Stays null until initialize runs. Entries keep insertion order, and no two entries share
	 * both host name and address, ignoring case.
	 */
	private static ArrayList addresses = null;

	// disable this constructor
	private HostAddressCache() {
	}

	// XOR-decodes an embedded string with a repeating 5-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with index mod 5. Index 0 uses 103, index 6 uses 113 (6 % 5 = 1), and
			// index 9 falls to the default and uses 1.
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 1;
				break;
			}
			// XOR with the same key undoes itself, so running decode twice gives back the original
			// chars.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static final void initialize() {
		// Makes later calls do nothing. The list is never rebuilt, so interface changes after the
		// first call are not seen.
		if (addresses != null) {
			return;
		}
		addresses = new ArrayList();
		// Interface addresses are appended before the local host's, so getFirstAddress finds them
		// first.
		loadInterfaceAddresses();
		addLocalHost();
	}

	public static String getFirstAddress() {
		// Scans in insertion order and skips addresses equal to strings[1] or strings[2]. Returns
		// null if the list holds only such entries or is empty.
		for (int i = 0; i < addresses.size(); i++) {
			String address = ((InetAddress) addresses.get(i)).getHostAddress();
			if (!address.equals(strings[1]) && !address.equals(strings[2])) {
				return address;
			}
		}
		return null;
	}

	public static String[] getHostEntries() {
		String ret[] = null;
		// An empty list gives null, not an empty array.
		if (addresses.size() <= 0) {
			return ret;
		}
		ret = new String[addresses.size()];
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress addr = (InetAddress) addresses.get(i);
			// Each text sits at the same index as its entry in the list, so the reverse fill order
			// does not change the result.
			ret[i] = addr.getHostName() + strings[0] + addr.getHostAddress();
		}

		return ret;
	}

	public static String getAddress2(int pos) {
		String address2 = null;

		// A negative or too-large position gives null instead of an exception.
		if (pos >= 0 && pos < addresses.size()) {
			address2 = ((InetAddress) addresses.get(pos)).getHostAddress();
		}

		return address2;
	}

	public static int getAddressCount() {
		return addresses.size();
	}

	public static boolean matchesLocalHost(String hostName,
			int primaryMatchCount, int secondaryMatchCount) {
		ArrayList sameDomainNames = new ArrayList(addresses.size());
		ArrayList otherNames = new ArrayList(addresses.size());

		// check if host name matches somehow with local name(s)
		int matchFlags = classifyAddresses(hostName, sameDomainNames,
				otherNames);

		// A result of 1 means some entry's short name is a prefix of hostName but no entry has
		// that exact name. Resolving hostName appends its address to the shared list for good, and
		// the entries are then classified again. A failed lookup makes the whole match false.
		if (matchFlags == 1) {
			try {
				InetAddress addr = InetAddress.getByName(hostName);
				addAddress(addr);
				sameDomainNames.clear();
				otherNames.clear();
				matchFlags = classifyAddresses(hostName, sameDomainNames,
						otherNames);
			} catch (Exception e) {
				return false;
			}
		}

		boolean hasEqualOnes = (matchFlags & 0x2) != 0;
		boolean hasSameDomain = (matchFlags & 0x1) != 0;
		// Both bits are needed, so only a result of 3 goes on.
		if (!hasEqualOnes || !hasSameDomain) {
			return false;
		}

		// Both counters count entry 0 itself, which sets the reference address, so the loop stops
		// before index 0.
		int matches = 1;
		int counter = 1;

		InetAddress address = (InetAddress) sameDomainNames.get(0);
		String localName = hostName.toLowerCase();
		String shortName = stripDomain(hostName);
		// count entries carrying the full or the short name with another address
		for (int i = sameDomainNames.size() - 1; i > 0; i--) {
			InetAddress addr = (InetAddress) sameDomainNames.get(i);
			if (addr.getHostName().compareToIgnoreCase(localName) == 0
					&& address.getHostAddress().compareTo(
							addr.getHostAddress()) != 0) {
				matches++;
			}
			if (addr.getHostName().compareToIgnoreCase(shortName) == 0
					&& address.getHostAddress().compareTo(
							addr.getHostAddress()) != 0) {
				counter++;
			}
		}
		// Example with primaryMatchCount 2: entries [X@A, X@B, x@B], where x is X's short name,
		// give matches 2 and counter 2, so the check passes. Adding X@C makes matches 3 while
		// counter stays 2, so the result is false.
		if (matches != counter || matches > primaryMatchCount
				|| counter > primaryMatchCount) {
			return false;
		}
		for (int i = 0; i < sameDomainNames.size(); i++) {
			address = (InetAddress) sameDomainNames.get(i);
			int count = 1;
			// For each same-domain entry, counts the other-group entries with the identical
			// address text, starting at 1. With secondaryMatchCount 1, a single shared address
			// gives 2, which rejects the host.
			for (int j = otherNames.size() - 1; j >= 0; j--) {
				InetAddress addr = (InetAddress) otherNames.get(j);
				String addrStr = address.getHostAddress();
				if (addrStr.compareTo(addr.getHostAddress()) == 0) {
					count++;
				}
			}
			if (count > secondaryMatchCount) {
				return false;
			}
		}

		return true;
	}

	public static boolean matchesAnyHost(String hostName,
			int primaryMatchCount, int secondaryMatchCount) {
		// Each token is trimmed and tested, and the first match returns true. No tokens gives
		// false.
		StringTokenizer tok = new StringTokenizer(hostName, "");
		while (tok.hasMoreTokens()) {
			String host = tok.nextToken().trim();
			if (matchesLocalHost(host, primaryMatchCount, secondaryMatchCount)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isLocalAddress(String address) {
		StringTokenizer tok = new StringTokenizer(address, "");
		while (tok.hasMoreTokens()) {
			String addr = tok.nextToken().trim();
			// Test all known interface addresses
			for (int i = addresses.size() - 1; i >= 0; --i) {
				if (addr.equals(strings[1])) {
					return true;
				}
				String known = ((InetAddress) addresses.get(i)).getHostAddress();
				if (addr.equalsIgnoreCase(known)) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean sameSubnet(String host1Name, String host1Mask) {
		// An address equal to strings[1] counts as the same subnet without any lookup.
		if (host1Name != null) {
			if (host1Name.equals(strings[1])) {
				return true;
			}
		}

		byte addr1[] = null;
		byte mask[] = null;

		try {
			// Either argument may be a name or a literal address. A failed lookup of either one
			// gives false.
			addr1 = InetAddress.getByName(host1Name).getAddress();
			mask = InetAddress.getByName(host1Mask).getAddress();
		} catch (UnknownHostException e) {
			return false;
		}
		for (int i = addresses.size() - 1; i >= 0; --i) {
			InetAddress addr2 = (InetAddress) addresses.get(i);
			byte addr2bytes[] = addr2.getAddress();

			if (matchesMasked(addr1, addr2bytes, mask)) {
				return true;
			}
		}

		return false;
	}

	private static boolean matchesMasked(byte addr1[], byte addr2[], byte mask[]) {
		if (addr1.length != addr2.length) {
			return false;
		}

		if (addr1.length != mask.length) {
			return false;
		}
		// only the first four bytes are compared
		for (int i = 0; i < 4; i++) {
			byte j = (byte) (addr1[i] & mask[i]);
			if (j != (byte) (addr2[i] & mask[i])) {
				return false;
			}
		}

		return true;
	}

	private static String stripDomain(String orig) {
		// Cuts at the first dot, so "a.b.c" becomes "a". A name without a dot is returned
		// unchanged.
		int x = orig.indexOf('.');
		if (x == -1) {
			return orig;
		} else {
			return orig.substring(0, x);
		}
	}

	/**
	 * Entries named strings[3], or whose address is strings[1], go into neither list. A kept entry
	 * joins sameDomainNames when its name equals hostName or when hostName starts with its short
	 * name, so host "webserver" and entry "web.example" also count, because "web" is a prefix.
	 */
	private static int classifyAddresses(String hostName,
			ArrayList sameDomainNames, ArrayList otherNames) {
		boolean is_equal = false;
		boolean is_same_domain = false;

		String localName = hostName.toLowerCase();
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress addr = (InetAddress) addresses.get(i);
			String name = addr.getHostName().toLowerCase();
			String hostAddress = addr.getHostAddress();
			if (name.equalsIgnoreCase(strings[3])) {
				continue;
			}
			if (hostAddress.equals(strings[1])) {
				continue;
			}
			String strip = stripDomain(name);
			if (localName.compareTo(name) != 0) {
				if (!localName.startsWith(strip)) {
					otherNames.add(addr);
					continue;
				}
			}

			sameDomainNames.add(addr);

			// A name equal to hostName also has its short name as a prefix, so bit 2 never comes
			// without bit 1, and the result is 0, 1 or 3.
			is_equal |= (localName.compareTo(name) == 0);
			is_same_domain |= localName.startsWith(strip);
		}

		return (is_equal ? 2 : 0) + (is_same_domain ? 1 : 0);
	}

	private static boolean bothNonEmpty(String hostname, String value) {
		if (hostname == null || hostname.length() == 0) {
			return false;
		}
		if (value == null || value.length() == 0) {
			return false;
		}
		return true;
	}

	private static boolean addAddress(InetAddress addr) {
		String hostname = addr.getHostName();
		String hostaddr = addr.getHostAddress();
		// Entries with a null or empty name or address are never stored. Returns true only when
		// the entry is appended.
		if (bothNonEmpty(hostname, hostaddr)) {
			int inx = addresses.size() - 1;
			// The duplicate test compares name and address together, so one address under two
			// names is kept twice.
			while (inx >= 0) {
				// same host name and address already in array -> throw out
				InetAddress rec = (InetAddress) addresses.get(inx);
				if (hostname.equalsIgnoreCase(rec.getHostName())
						&& hostaddr.equalsIgnoreCase(rec.getHostAddress())) {
					return false;
				}
				--inx;
			}
			addresses.add(addr);
			return true;
		}

		return false;
	}

	private static boolean loadInterfaceAddresses() {
		try {
			// The class and method names come from strings[5], [4] and [6]. The list method is
			// called on a null receiver, as a static method, and the address method on each
			// element. Any failure returns false and keeps the entries added so far.
			Class clazz = Class.forName(strings[5]);
			Method getList = clazz.getMethod(strings[4], new Class[] {});
			Method getAddresses = clazz.getMethod(strings[6], new Class[] {});
			Enumeration faces = (Enumeration) getList.invoke(null,
					new Object[] {});
			while (faces.hasMoreElements()) {
				// Add next interface address
				Object key = faces.nextElement();
				Enumeration enm = (Enumeration) getAddresses.invoke(key,
						new Object[] {});
				while (enm.hasMoreElements()) {
					InetAddress addr = (InetAddress) enm.nextElement();
					if (addr == null) {
						continue;
					}

					addAddress(addr);
					// Each interface address starts forward and reverse lookups that can append
					// more entries.
					addHostByName(addr.getHostName(), true);
					addHostByAddress(addr.getHostAddress(), true);
				}
			}

			// Reports whether a usable address exists, but initialize ignores the result.
			return getFirstAddress() != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static void addHostByName(String hostName, boolean discover) {
		try {
			InetAddress[] addrList = InetAddress.getAllByName(hostName);

			// count holds the last index before this call appends anything, so the second loop
			// visits only new entries.
			int count = addresses.size() - 1;
			for (int inx = 0; inx < addrList.length; inx++) {
				addAddress(addrList[inx]);
			}

			// Each method calls the other with discover false, so the two recurse at most one
			// level deep.
			if (!discover) {
				return;
			}
			// resolve the addresses of newly added entries as well
			for (int inx = addresses.size() - 1; inx > count; inx--) {
				addHostByAddress(
						((InetAddress) addresses.get(inx)).getHostAddress(),
						false);
			}
		} catch (UnknownHostException e) {
		}
	}

	private static void addHostByAddress(String addr, boolean discover) {
		try {
			InetAddress[] addrList = InetAddress.getAllByName(addr);
			int count = addresses.size() - 1;

			for (int inx = 0; inx < addrList.length; inx++) {
				addAddress(addrList[inx]);
			}

			if (!discover) {
				return;
			}
			// resolve the host names of newly added entries as well
			for (int inx = addresses.size() - 1; inx > count; inx--) {
				addHostByName(
						((InetAddress) addresses.get(inx)).getHostName(),
						false);
			}
		} catch (UnknownHostException e) {
		}
	}

	private static void addLocalHost() {
		try {
			// The local host is looked up both ways, like the interface addresses, and strings[1]
			// is resolved and added last. A failed lookup skips the remaining steps, so that last
			// entry can be missing.
			InetAddress addr = InetAddress.getLocalHost();
			addAddress(addr);
			addHostByName(addr.getHostName(), true);
			addHostByAddress(addr.getHostAddress(), true);
			addr = InetAddress.getByName(strings[1]);
			addAddress(addr);
		} catch (UnknownHostException e) {
		}
	}

}
