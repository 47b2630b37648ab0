/*
 * Writes debug text: errors to standard error with an "ERROR: " prefix, warnings and plain info to
 * standard output.
 */
package com.util;

/** Debug messages, written to the standard streams. */
public final class dDebug {

	public static void error(String msg) {
		System.err.println("ERROR: " + msg);
	}

	public static void warning(String msg) {
		System.out.println("WARNING: " + msg);
	}

	public static void debugInfo(String msg) {
		System.out.println(msg);
	}
}
