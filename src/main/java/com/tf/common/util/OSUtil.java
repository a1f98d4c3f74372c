/*
 * Tells the platform from os.name, which is read and lowercased once at class load. Each test is a
 * prefix match, so isMac also holds on Mac OS X.
 */
package com.tf.common.util;

public class OSUtil {

	private static final String osName = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindows() {
		return osName.startsWith("windows");
	}

	public static boolean isMac() {
		return osName.startsWith("mac");
	}

	public static boolean isMacOSX() {
		return osName.startsWith("mac os x");
	}

	public static boolean isLinux() {
		return osName.startsWith("linux");
	}
}
