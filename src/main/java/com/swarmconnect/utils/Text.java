/*
 * Checks an email address against Android's built-in pattern; null is invalid.
 */
package com.swarmconnect.utils;

import android.util.Patterns;

public class Text {
	public static boolean isEmailValid(String s) {
		return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}
}
