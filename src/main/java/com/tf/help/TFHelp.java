/*
 * Resolves where the product's local help lives and opens either that help or related web pages. A
 * static initializer runs once when the class loads. It searches the install directory's help
 * folder for a directory that matches the locale and platform. If none is found it marks local
 * help unavailable, and if the resolved name ends in "win" it switches to CHM help. It then fixes
 * the Write, Show and Calc index paths. showHelp maps an integer help type to a local file, a web
 * URL, registration or an update check, and openHelp chooses the program that opens it.
 */
package com.tf.help;

import com.tf.common.debug.Debug;
import com.tf.common.help.Help;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.LanguageManager;
import com.tf.common.manager.AppManager;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.OSUtil;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.Updater;
import com.tf.webtop.license.LicenseManager;

import java.awt.Component;
import java.io.File;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class TFHelp extends Help {

	/**
	 * Each URL is read from a system property once, at class load, and falls back to the same
	 * default, so setting a property later has no effect.
	 */
	private static String officeOnlineUrl = System.getProperty("tfo.help.thinkfreeOfficeOnline.url",
			"http://www.office-suite.example");
	private static String visitWebsiteUrl = System.getProperty("tfo.help.visitThinkfreeWebsite.url", "http://www.office-suite.example");
	private static String releaseNotesUrl = System.getProperty("tfo.help.releaseNotes.url", "http://www.office-suite.example");
	private static String technicalSupportUrl = System.getProperty("tfo.help.technicalSupport.url", "http://www.office-suite.example");
	private static String registerProductUrl = System.getProperty("tfo.help.registerThinkfreeOffice.url",
			"http://www.office-suite.example");
	private static String sendFeedbackUrl = System.getProperty("tfo.help.sendFeeback.url", "http://www.office-suite.example");
	private static String checkForUpdatesUrl = System.getProperty("tfo.help.checkForUpdates.url", "http://www.office-suite.example");
	private static String registerCustomerUrl = System.getProperty("tfo.help.registerCustomer.url", "http://www.office-suite.example");

	private static String webHelpUrl = System.getProperty("tfo.webHelp.url", "http://www.office-suite.example");
	private static String calcWebHelpUrl = System.getProperty("tfo.calcWebHelp.url", "http://www.office-suite.example");
	private static String showWebHelpUrl = System.getProperty("tfo.showWebHelp.url", "http://www.office-suite.example");
	private static String writeWebHelpUrl = System.getProperty("tfo.writeWebHelp.url", "http://www.office-suite.example");

	/**
	 * Set only by the static initializer when no localized help directory exists; it sends help
	 * types 0 to 2 to their web URLs.
	 */
	private static boolean helpUnavailable = false;

	/**
	 * True when the resolved help directory name ends with "win"; it selects the ".chm" extension
	 * and the hh.exe launch in openHelp.
	 */
	private static boolean chmHelp = false;

	private static String writeHelpPath;
	private static String showHelpPath;
	private static String calcHelpPath;

	static {
		String helpContentsDirectoryName = null;

		// AppManager must already report its install directory when this class first loads,
		// because the search depends on it.
		final String helpDirectory = AppManager.getInstance().getInstallDirectory() + File.separator + "help";
		if (Debug.DEBUG)
			System.out.println("packageDir = " + helpDirectory);
		// On any other OS the platform stays empty, so buildCandidatePaths adds no
		// platform-suffixed candidates.
		String platform = "";
		if (OSUtil.isMac())
			platform = "mac";
		else if (OSUtil.isLinux())
			platform = "linux";
		else if (OSUtil.isWindows())
			platform = "win";

		// try to get the current helpContentsDirectoryName
		helpContentsDirectoryName = findHelpDirectory(helpDirectory + "/helpContents", platform);

		if (Debug.DEBUG)
			System.out.println("helpContentsDirectoryName=" + helpContentsDirectoryName);
		// If unlocated, fall back to the default directory and use web help
		if (helpContentsDirectoryName == null) {
			// This fallback path may not exist, but while help is unavailable, types 0 to 2 use
			// web URLs instead of it.
			helpContentsDirectoryName = helpDirectory + "/helpContents";
			setHelpUnavailable(true);
		}

		// For example, a resolved "/opt/app/help/helpContents_ko_win" matches here because the
		// platform suffix comes last in every suffixed candidate.
		if (helpContentsDirectoryName.endsWith("win")) {
			setChmHelp(true);
		}

		// This must run after setChmHelp, because getHelpExtension reads chmHelp to choose between
		// ".chm" and ".htm".
		String helpExtension = getHelpExtension();
		writeHelpPath = helpContentsDirectoryName + "/Write/index" + helpExtension;
		showHelpPath = helpContentsDirectoryName + "/Show/index" + helpExtension;
		calcHelpPath = helpContentsDirectoryName + "/Calc/index" + helpExtension;

		if (Debug.DEBUG) {
			System.out.println("_writeHelp=" + writeHelpPath);
			System.out.println("_showHelp=" + showHelpPath);
			System.out.println("_calcHelp=" + calcHelpPath);
		}
	}

	/**
	 * Creates a TFHelp on the first call, while the inherited instance field is null, and returns
	 * that object on later calls.
	 */
	public static Help getInstance() {
		if (instance == null) {
			instance = new TFHelp();
		}

		return instance;
	}

	/**
	 * Passes -1 as the location, which the three-argument overload ignores.
	 */
	public void showHelp(Component parent, int helpType) {
		showHelp(parent, helpType, -1);
	}

	/**
	 * Loads an appropriate web page for the product.
	 * 
	 * @param helpType
	 *            the kind of help to show.
	 * @param location
	 *            not used.
	 */
	public void showHelp(Component parent, int helpType, int location) {

		// Types 0, 1 and 2 open Write, Calc and Show help, types 100 to 107 open web pages or run
		// actions, and any other value does nothing.
		switch (helpType) {
		case 0:
			// Online mode or missing local help sends the user to the web help URL instead of the
			// local index file.
			if (AppManager.isOnlineMode() || getHelpUnavailable())
				openHelp(writeWebHelpUrl, true);
			else
				openHelp(writeHelpPath, false);
			break;
		case 1:
			if (AppManager.isOnlineMode() || getHelpUnavailable())
				openHelp(calcWebHelpUrl, true);
			else
				openHelp(calcHelpPath, false);
			break;
		case 2:
			if (AppManager.isOnlineMode() || getHelpUnavailable())
				openHelp(showWebHelpUrl, true);
			else
				openHelp(showHelpPath, false);
			break;
		case 100:
			openHelp(officeOnlineUrl, true);
			break;
		case 101:
			openHelp(visitWebsiteUrl, true);
			break;
		case 102:
			openHelp(releaseNotesUrl, true);
			break;
		case 103:
			openHelp(technicalSupportUrl, true);
			break;
		case 104:
			registerProduct(parent);
			break;
		case 105:
			openHelp(sendFeedbackUrl, true);
			break;
		case 106:
			checkForUpdates(parent);
			break;
		case 107:
			openHelp(registerCustomerUrl, true);
			break;
		default:
			break;
		}
	}

	/**
	 * A URL always goes to the browser. A local path opens in hh.exe on Windows with CHM help, in
	 * the help viewer application on Mac OS X when it exists, and otherwise in the browser.
	 * Failures are printed and swallowed.
	 */
	private static void openHelp(String arg, boolean isUrl) {
		try {
			if(Debug.DEBUG) System.out.println("arg = " +  arg);
			if (isUrl) {
				TFSystemUtil.openBrowser(arg);
			} else if (OSUtil.isWindows() && getChmHelp()) {
				Runtime.getRuntime().exec(new String[] { "hh.exe", arg });
			} else if (OSUtil.isMacOSX() && getMacHelpViewer().exists()) {
				Runtime.getRuntime().exec(new String[] { "open", "-a", getMacHelpViewer().getCanonicalPath(), arg });
			} else {
				TFSystemUtil.openBrowser(arg);
			}
		} catch (Exception ex) {
			System.out.println(arg);
			ex.printStackTrace();
		}
	}

	private static void checkForUpdates(Component parent) {
		Updater updater = new Updater();

		// When an update is already downloaded, the app restarts only if that update is
		// installable and the app is standalone; otherwise nothing happens.
		if (updater.isUpdateDownloaded()) {
			if (updater.isUpdateInstallable() && ThinkfreeOffice.isStandalone()) {
				Updater.restart();
			}
		} else
			try {
				updater.checkForUpdates(parent);
			} catch (NoSuchMethodError nsme) {
				// This branch runs when the Updater loaded at runtime lacks the dialog-based
				// method.
				updater.checkForUpdatesWithoutDialog();
			}
	}

	/**
	 * Shows the registration dialog if the product is not registered yet.
	 * 
	 * @param parent
	 *            not used.
	 */
	private static void registerProduct(Component parent) {
		if (!LicenseManager.getInstance().isRegistered())
			LicenseManager.getRegistrationDialog().show();
	}

	/**
	 * Search the most matching help directory.
	 */
	private static String findHelpDirectory(String helpPath, String platform) {
		// The default locale is tried first, then each document language in order, stopping at the
		// first match.
		String localHelpPath = null;

		// the first try, try in the my default locale
		try {
			// findLocalizedHelp throws when no candidate exists, so reaching the catch is the
			// ordinary not-found case and localHelpPath stays null.
			localHelpPath = findLocalizedHelp(helpPath, LocaleUtil.getDefaultLocale(), platform);
		} catch (Exception e) {
			System.out.println("helpContents exists=" + new File(helpPath).exists());
			e.printStackTrace();
		}

		if (localHelpPath == null) {
			Vector doclangs = LanguageManager.getInstance().getDocumentLanguages();

			if (doclangs != null)
				for (int i = 0; i < doclangs.size(); i++) {
					// Keeps the first two characters as the language code, so "ko_KR" becomes
					// "ko".
					String lang = ((String) doclangs.get(i)).substring(0, 2);
					try {
						Locale locale = new Locale(lang);
						localHelpPath = findLocalizedHelp(helpPath, locale, platform);

						// try in default locale's lang
						if (localHelpPath != null)
							break;
					} catch (Exception e) {
						System.out.println("helpContents exists=" + new File(helpPath).exists());
					}
				}

		}

		return localHelpPath;
	}

	/**
	 * Search the most matching help directory.
	 */
	private static String findLocalizedHelp(String resourceName, Locale locale, String platform) throws Exception {
		// Popping returns the most specific candidate first. For en_US on win, the order tried is
		// helpContents_en_US_win, helpContents_en_US, helpContents_en_win, helpContents_en,
		// helpContents_win, helpContents.
		Stack paths = buildCandidatePaths(resourceName, locale, platform);

		while (!paths.isEmpty()) {
			String path = (String) paths.pop();
			File file = new File(path);
			if (Debug.DEBUG)
				System.out.println("pop = " + path);
			if (file.exists())
				return file.getCanonicalPath();
		}

		// Thrown only when no candidate exists; both callers treat it as "not found".
		throw new Exception("Can't find resource.");
	}

	private static Stack buildCandidatePaths(String resourceName, Locale locale, String platform) {
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();

		final int languageLen = language.length();
		final int countryLen = country.length();
		final int variantLen = variant.length();

		final int platformLen = (platform != null) ? platform.length() : 0;

		Stack paths = new Stack();
		StringBuffer tempBuf = new StringBuffer(resourceName);

		// The bare name and its platform variant are pushed first, so they are tried last.
		paths.push(resourceName);
		if (platformLen > 0)
			paths.push(resourceName + "_" + platform);

		// Don't search no language + no country + no variant.
		if ((languageLen + countryLen + variantLen) == 0)
			return paths;

		// The separator is appended even when the language is empty, so a locale with only country
		// US yields "helpContents__US".
		tempBuf.append('_');
		tempBuf.append(language);
		if (languageLen > 0) {
			paths.push(tempBuf.toString());

			if (platformLen > 0)
				paths.push(tempBuf.toString() + "_" + platform);
		}

		// Don't search language + no country + no variant.
		if ((countryLen + variantLen) == 0)
			return paths;

		tempBuf.append('_');
		tempBuf.append(country);
		
		if (countryLen > 0) {
			paths.push(tempBuf.toString());

			if (platformLen > 0)
				paths.push(tempBuf.toString() + "_" + platform);
		}

		// Don't search language + country + no variant.
		if (variantLen == 0)
			return paths;

		tempBuf.append('_');
		tempBuf.append(variant);
		if (variantLen > 0) {
			paths.push(tempBuf.toString());

			if (platformLen > 0)
				paths.push(tempBuf.toString() + "_" + platform);
		}

		return paths;
	}

	private static void setHelpUnavailable(boolean unavailable) {
		helpUnavailable = unavailable;
	}

	private static boolean getHelpUnavailable() {
		return helpUnavailable;
	}

	private static void setChmHelp(boolean chm) {
		chmHelp = chm;
	}

	private static boolean getChmHelp() {
		return chmHelp;
	}

	/**
	 * The result is correct only after the static initializer has decided chmHelp.
	 */
	private static String getHelpExtension() {
		String extension = null;
		if (getChmHelp()) {
			extension = ".chm";
		} else {
			extension = ".htm";
		}
		return extension;
	}

	private static File getMacHelpViewer() {
		// The tfo.mac.help property, read on each call, overrides the default viewer location.
		String helpViewer = System.getProperty("tfo.mac.help");
		// The default help application to open html help files is
		// /System/Library/CoreServices/Help Viewer.app.
		if (helpViewer == null) {
			helpViewer = "/System/Library/CoreServices/Help Viewer.app";
		}
		return new File(helpViewer);
	}

	// for TEST
	public static void main(String[] args) {
		// Manual test entry point: the first argument is the help type, and the default is 2
		// (Show).
		TFHelp.getInstance().showHelp(null, args.length > 0 ? Integer.parseInt(args[0]) : 2);
	}
}
