/*
 * Supplies proxy credentials from system properties to java.net's default Authenticator. install
 * registers a lazily created single instance, and the networking code calls
 * getPasswordAuthentication when a connection asks for credentials. That method looks up a user
 * name and password under the requesting protocol plus fixed suffixes.
 */
package com.bravavex.jpdf.licensing;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator extends Authenticator {

	private static final String[] propertyKeys = { "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };
	
	private static ProxyAuthenticator instance = null;
	
	private ProxyAuthenticator(){}

	protected java.net.PasswordAuthentication getPasswordAuthentication() {
		boolean enabled = LicenseCipher.enabled;
		char[] password;
		String passwordPropertyKey = null;
		String usernamePropertyKey = null;
		String proxyType = getRequestingProtocol();
		
		String username = null;
		
		if (enabled) {
			usernamePropertyKey = proxyType;
			username = propertyKeys[4];
		}
		else if (proxyType.equals(propertyKeys[4]) || proxyType.equals(propertyKeys[5])) {
			usernamePropertyKey = proxyType + propertyKeys[2];
		    username = "";
		}
		else return null;
		
		username = System.getProperty(usernamePropertyKey, username);
		passwordPropertyKey = proxyType + propertyKeys[0];
		
		String p = System.getProperty(passwordPropertyKey, "");
		
		// Only the lengths of the user name and password reach standard error, not their values.
		System.err.println(propertyKeys[3] + username.length() + propertyKeys[1] + p.length());
		
		// A missing user name, or outside the enabled branch a missing password, returns null, so
		// no credentials are sent.
		if (username.length() == 0) return null;
		
		if (!enabled && p.length() == 0) return null;
		else password = p.toCharArray();
		
		return new PasswordAuthentication(username, password);
	}
	
	public static void install()
	{
		ProxyAuthenticator authenticator = instance;
		
		if (!LicenseCipher.enabled)
		{
			// The instance is created on the first install and reused afterwards.
			if (authenticator == null)
			{
				authenticator = new ProxyAuthenticator();
				instance = authenticator;
			}
		}
		Authenticator.setDefault(authenticator);
	}
}
