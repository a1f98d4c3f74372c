/*
 * Holds one switch, read from the tfo.debug system property, that turns on debug printing.
 */
package com.tf.common.debug;

public class Debug {

	public static final boolean DEBUG = Boolean.parseBoolean(System.getProperty("tfo.debug", "false"));
}
