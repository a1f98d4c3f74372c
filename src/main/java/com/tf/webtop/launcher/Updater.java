/*
 * Compares the update site's version file with the installed one and, when they differ, downloads
 * update.zip and then the new version into the update folder. restart later unpacks that zip over
 * the install directory, moves the version file in and relaunches the process with its own command
 * line. The version file in the update folder links the two steps: it exists only after a whole
 * download and is moved away once the update is installed.
 */
package com.tf.webtop.launcher;

import com.tf.common.debug.Debug;
import com.tf.common.manager.AppManager;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JOptionPane;

/**
 * Fetches a newer version from the update site (tfo.update.url, a folder holding version and update.zip) into
 * <install dir>/update/, and installs it when the office restarts.
 */
public class Updater {

	/**
	 * Read when an instance is made; file names are appended to it directly, so it must end with a
	 * slash.
	 */
	private String updateUrl = System.getProperty("tfo.update.url", "https://www.office-suite.example/update/");

	private static File getInstallDirectory() {
		return new File(AppManager.getInstance().getInstallDirectory());
	}

	private static File getUpdateDirectory() {
		return new File(getInstallDirectory(), "update");
	}

	public boolean isUpdateDownloaded() {
		return new File(getUpdateDirectory(), "version").exists();
	}

	public boolean isUpdateInstallable() {
		return getInstallDirectory().canWrite();
	}

	public void checkForUpdates(Component parent) {
		JOptionPane.showMessageDialog(parent, check());
	}

	public void checkForUpdatesWithoutDialog() {
		System.out.println(check());
	}

	private String check() {
		try {
			String version = readVersion(new URL(updateUrl + "version").openStream());
			File installed = new File(getInstallDirectory(), "version");
			// Only the first lines are compared, and any difference, not just a higher number,
			// counts as new: installed 1.0 against 2.0 downloads. With no installed version file
			// it always downloads.
			if (installed.exists() && version.equals(readVersion(new FileInputStream(installed))))
				return "ThinkFree Office " + version + " is up to date.";

			File update = getUpdateDirectory();
			// Files.copy does not create parent folders.
			update.mkdirs();
			if (Debug.DEBUG)
				System.out.println("download " + updateUrl + "update.zip");
			try (InputStream in = new URL(updateUrl + "update.zip").openStream()) {
				Files.copy(in, new File(update, "update.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// the version last, so that only a whole download counts
			Files.write(new File(update, "version").toPath(), (version + "\n").getBytes());
			return "ThinkFree Office " + version + " was downloaded. It is installed when the office restarts.";
		} catch (IOException e) {
			return "Could not check for updates: " + e;
		}
	}

	private static String readVersion(InputStream in) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			return reader.readLine();
		}
	}

	/**
	 * Installs the downloaded update, then starts the office again with the same command line and exits.
	 */
	public static void restart() {
		File install = getInstallDirectory();
		File update = getUpdateDirectory();
		try {
			File zipFile = new File(update, "update.zip");
			// The trailing separator stops a sibling folder from passing the prefix test: with
			// install /opt/tfo, an entry ../tfo2/x resolves to /opt/tfo2/x, which does not start
			// with /opt/tfo/.
			String installPath = install.getCanonicalPath() + File.separator;
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					File file = new File(install, entry.getName());
					// A rejected entry stops the install, and entries copied before it stay. The
					// version file is not moved, so the update remains pending.
					if (!file.getCanonicalPath().startsWith(installPath))
						throw new IOException(entry.getName() + " lies outside " + install);
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						// An archive may list a file before its folder.
						file.getParentFile().mkdirs();
						Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			// Moving the version file last marks the install as done, so check then reports up to
			// date and isUpdateDownloaded turns false.
			Files.move(new File(update, "version").toPath(), new File(install, "version").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			zipFile.delete();
			// Succeeds only once the folder is empty.
			update.delete();

			ProcessHandle.Info info = ProcessHandle.current().info();
			Vector command = new Vector(Arrays.asList(info.arguments().orElse(new String[0])));
			command.add(0, info.command().get());
			if (Debug.DEBUG)
				System.out.println("restart: " + command);
			new ProcessBuilder(command).inheritIO().start();
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not install the update: " + e);
		}
	}
}
