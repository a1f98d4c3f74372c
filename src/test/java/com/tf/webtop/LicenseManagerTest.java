/*
 * Registers a key with a fresh install directory and expects it to be refused, leaving no license
 * file, so isRegistered stays false.
 */
package com.tf.webtop;

import static org.junit.Assert.assertFalse;

import com.tf.webtop.license.LicenseManager;
import java.nio.file.Files;
import org.junit.Test;

public class LicenseManagerTest {

	@Test
	public void standInRefusesAKey() throws Exception {
		System.setProperty("tfo.install.dir", Files.createTempDirectory("install").toString());
		assertFalse(LicenseManager.getInstance().register("ABCD-1234"));
		assertFalse(LicenseManager.getInstance().isRegistered());
	}
}
