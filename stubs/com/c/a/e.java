// Stand-in for the obfuscated outside login library: an error of the login dialog.
package com.c.a;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
