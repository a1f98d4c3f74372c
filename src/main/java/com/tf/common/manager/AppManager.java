package com.tf.common.manager;

public class AppManager {

	private static final AppManager instance = new AppManager();

	public static AppManager getInstance() {
		return instance;
	}

	/**
	 * Read on each call. Without tfo.install.dir, the working directory is used.
	 */
	public String getInstallDirectory() {
		return System.getProperty("tfo.install.dir", System.getProperty("user.dir"));
	}

	/**
	 * Whether the office runs inside a web page, so that its help comes from the web.
	 */
	public static boolean isOnlineMode() {
		return Boolean.parseBoolean(System.getProperty("tfo.onlineMode", "false"));
	}
}
