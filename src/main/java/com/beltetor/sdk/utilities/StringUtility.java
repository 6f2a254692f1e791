/*
 * True for null or zero-length strings; a string of spaces is not empty.
 */
package com.beltetor.sdk.utilities;

public class StringUtility {
	public static boolean isNullOrEmpty(String value) {
		return (value == null) || (value.length() == 0);
	}
}
