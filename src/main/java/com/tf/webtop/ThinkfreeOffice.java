package com.tf.webtop;

import com.tf.common.manager.AppManager;

public class ThinkfreeOffice {

	/**
	 * Whether the office runs as its own process, not inside a web page, and so can restart itself.
	 */
	public static boolean isStandalone() {
		// Read on each call, so it follows tfo.onlineMode as that changes.
		return !AppManager.isOnlineMode();
	}
}
