/*
 * Registers the product by sending a key to a licence server and, once the server answers OK,
 * writing the key to a license file in the install directory. The file's existence alone counts as
 * registered. The dialog gathers the key and calls register through the shared instance.
 */
package com.tf.webtop.license;

import com.tf.common.debug.Debug;
import com.tf.common.manager.AppManager;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The product's registration: <install dir>/license holds a product key that the licence server
 * (tfo.license.url) accepted.
 */
public class LicenseManager {

	/**
	 * Made when the class loads, so tfo.license.url must be set before first use.
	 */
	private static final LicenseManager instance = new LicenseManager();

	private String licenseUrl = System.getProperty("tfo.license.url", "http://www.office-suite.example/license");

	public static LicenseManager getInstance() {
		return instance;
	}

	private static File getLicenseFile() {
		return new File(AppManager.getInstance().getInstallDirectory(), "license");
	}

	public boolean isRegistered() {
		return getLicenseFile().exists();
	}

	/**
	 * Sends the key to the licence server, whose answer OK accepts it, and keeps an accepted key.
	 */
	public boolean register(String key) throws IOException {
		// The key is URL-encoded, so AB CD is sent as AB+CD.
		URL url = new URL(licenseUrl + "?key=" + URLEncoder.encode(key, "UTF-8"));
		if (Debug.DEBUG)
			System.out.println("register: " + url);
		String answer;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
			answer = reader.readLine();
		}
		// Only a first line of exactly OK accepts the key; an empty answer gives null and is
		// refused. Network failures propagate as IOException.
		if (!"OK".equals(answer))
			return false;
		Files.write(getLicenseFile().toPath(), key.getBytes("UTF-8"));
		return true;
	}

	/**
	 * Builds a modal dialog with no owner but does not show it; the caller must make it visible.
	 */
	public static JDialog getRegistrationDialog() {
		final JDialog dialog = new JDialog((Frame) null, "Register", true);
		final JTextField keyField = new JTextField(24);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");

		ok.addActionListener(e -> {
			String key = keyField.getText().trim();
			// A blank key keeps the dialog open.
			if (key.length() == 0) {
				JOptionPane.showMessageDialog(dialog, "A product key is needed.");
				return;
			}
			String message;
			try {
				// register runs on the event thread, so the dialog waits for the server's answer.
				// Afterwards the dialog closes whatever the outcome.
				message = getInstance().register(key) ? "ThinkFree Office is registered." : "The product key was refused.";
			} catch (IOException ex) {
				message = "The licence server could not be reached: " + ex;
			}
			JOptionPane.showMessageDialog(dialog, message);
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());

		dialog.setLayout(new FlowLayout());
		dialog.add(new JLabel("Product key:"));
		dialog.add(keyField);
		dialog.add(ok);
		dialog.add(cancel);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		return dialog;
	}
}
