package com.tf.common.util;

import java.io.IOException;

public class TFSystemUtil {

	/**
	 * Hands a web address or a local file's path to the desktop's opener.
	 */
	public static void openBrowser(String url) throws IOException {
		String[] command;
		if (OSUtil.isWindows())
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		else if (OSUtil.isMac())
			command = new String[] { "open", url };
		else
			command = new String[] { "xdg-open", url };
		// Starts the opener without waiting for it. The url stays one argument, with no shell to
		// split it.
		Runtime.getRuntime().exec(command);
	}
}
