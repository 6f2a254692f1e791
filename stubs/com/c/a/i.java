// Stand-in for the obfuscated outside login library: an error the login service reports.
package com.c.a;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
