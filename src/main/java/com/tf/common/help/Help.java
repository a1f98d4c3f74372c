package com.tf.common.help;

import java.awt.Component;

/**
 * The Help menu of an application; the subclass's getInstance() fills instance.
 */
public abstract class Help {

	/**
	 * One field shared by every subclass, so the program holds a single Help.
	 */
	protected static Help instance;

	public abstract void showHelp(Component parent, int helpType);

	public abstract void showHelp(Component parent, int helpType, int location);
}
