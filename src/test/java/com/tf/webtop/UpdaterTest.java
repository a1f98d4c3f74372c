/*
 * Runs Updater against a local site folder reached through a file URI and an install folder
 * holding version 1.0. It checks when a download happens and how failures are reported.
 */
package com.tf.webtop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.webtop.launcher.Updater;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File site;

	@Before
	public void setUp() throws Exception {
		File install = folder.newFolder("install");
		Files.write(new File(install, "version").toPath(), "1.0\n".getBytes());
		System.setProperty("tfo.install.dir", install.getPath());
		site = folder.newFolder("site");
		Files.write(new File(site, "update.zip").toPath(), "zip".getBytes());
		// toURI gives an existing directory a trailing slash, which Updater relies on when it
		// appends names.
		System.setProperty("tfo.update.url", site.toURI().toString());
	}

	boolean downloads(String siteVersion) throws Exception {
		Files.write(new File(site, "version").toPath(), siteVersion.getBytes());
		// A new Updater each time picks up the current tfo.update.url.
		Updater updater = new Updater();
		updater.checkForUpdatesWithoutDialog();
		return updater.isUpdateDownloaded();
	}

	@Test
	public void downloadsANewerVersionOnly() throws Exception {
		// An equal version downloads nothing; 2.0 differs, so update/version appears.
		assertFalse(downloads("1.0\n"));
		assertTrue(downloads("2.0\n"));
	}

	@Test
	public void reportsAMissingSite() throws Exception {
		System.setProperty("tfo.update.url", new File(site, "missing/").toURI().toString());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The failure message goes to standard output, so it is captured here and restored
		// afterwards.
		System.setOut(new PrintStream(out));
		try {
			assertFalse(downloads("2.0\n"));
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().startsWith("Could not check for updates"));
	}
}
