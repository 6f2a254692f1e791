/*
 * Converts a Serializable object to Base64 text through Java serialization, and back. encodeObject
 * serializes into memory and then encodes the bytes. decodeToObject undoes both steps in reverse
 * order. Any failure in either direction is rethrown as IllegalArgumentException with the cause
 * attached.
 */
package com.beltetor.sdk.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects as Base64 text, so they can be kept in a text column.
 */
public class Base64 {
	public static String encodeObject(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream's buffered bytes, so toByteArray sees the whole
			// object.
			out.close();
			return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (Exception e) {
			throw new IllegalArgumentException("Can not serialize " + object, e);
		}
	}

	public static Object decodeToObject(String encoded) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(encoded))).readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException("Can not deserialize the given text", e);
		}
	}
}
