package com.bravavex.jpdf.host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * The licence host of this machine: no licence is installed, so every check refuses.
 */
public class HostTest {

	@Test
	public void unlicensedHostRefuses() throws Exception {
		assertFalse(Host.getInstance().isAuthorized());
		assertTrue(HostEnvironment.getInstance().isRestricted());
		assertFalse(HostEnvironment.getInstance().getStatus().isShutdown());
		// no output option is granted: the save takes the unlicensed path
		assertFalse(Host.getInstance().getSettings().isForceUnstamp());
		PdfDocument doc = new PdfDocument();
		assertFalse(doc.getParser().isValid());
		doc.close();
	}

	@Test
	public void addressCacheMatchesTheLoopbackAddressAndSubnet() {
		HostAddressCache.initialize();
		String loopback = InetAddress.getLoopbackAddress().getHostAddress();
		assertTrue(HostAddressCache.isLocalAddress(loopback));
		assertTrue(HostAddressCache.sameSubnet(loopback, "255.0.0.0"));
		// an address of the documentation range is neither local nor in a local subnet
		assertFalse(HostAddressCache.isLocalAddress("192.0.2.1"));
		assertFalse(HostAddressCache.sameSubnet("192.0.2.1", "255.255.255.0"));
	}
}
