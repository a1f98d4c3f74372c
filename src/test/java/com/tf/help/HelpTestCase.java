package com.tf.help;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Each subclass runs in a JVM of its own, since TFHelp finds its help folder once, when it loads.
 */
public abstract class HelpTestCase {

	/**
	 * Order matters: opensTheProductsWebPages pairs the entries from index 3 on with help types.
	 */
	static final String[] urlNames = { "writeWebHelp", "calcWebHelp", "showWebHelp", "help.thinkfreeOfficeOnline",
			"help.visitThinkfreeWebsite", "help.releaseNotes", "help.technicalSupport", "help.sendFeeback",
			"help.registerCustomer" };

	/**
	 * Without TMPDIR, the log lies in the working directory.
	 */
	static final File log = new File(System.getenv("TMPDIR"), "xdg-open.log");

	/** An install directory holding the given help folders, for TFHelp to load from. */
	static File install(String... helpFolders) throws Exception {
		for (String name : urlNames)
			System.setProperty("tfo." + name + ".url", "http://" + name + ".example");
		// A fixed locale, so the en folders match on any machine.
		Locale.setDefault(Locale.US);
		// Canonical, so the expected paths have no links or relative parts. The space in the name
		// must survive up to the opener.
		File dir = Files.createTempDirectory("install ").toFile().getCanonicalFile();
		for (String folder : helpFolders)
			new File(dir, "help/" + folder).mkdirs();
		System.setProperty("tfo.install.dir", dir.getPath());
		return dir;
	}

	/** What the help type handed to stubs/xdg-open, or null when nothing came within 3 seconds. */
	static String opened(int helpType) throws Exception {
		// Deleted first, so output from an earlier call can't satisfy this one.
		log.delete();
		TFHelp.getInstance().showHelp(null, helpType);
		// Polls for up to 30 × 100 ms = 3 s, since the opener runs as a process of its own.
		for (int i = 0; i < 30 && log.length() == 0; i++)
			Thread.sleep(100);
		return log.exists() ? new String(Files.readAllBytes(log.toPath())).trim() : null;
	}
}
