package com.swarmconnect;

/** Names of the call classes as the log shows them. */
class ClassNames {
	static String nameOf(Class<?> c) {
		return c.getSimpleName();
	}
}
